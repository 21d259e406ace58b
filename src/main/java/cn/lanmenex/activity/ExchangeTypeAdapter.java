/*
 * Fills the exchange type list from the activity's exchangeTypes, showing each item's value as the
 * title, its label as the tip and an icon chosen from its key. Keys containing "local" pick a
 * bundled drawable through the fragment's getIconResource. Any other key is loaded as an image URL
 * through Volley. Rows are recycled through a holder kept in the view tag.
 */
package cn.lanmenex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmenex.bean.ItemGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

class ExchangeTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final ExchangeTypeFragment exchangeFragment;

    ExchangeTypeAdapter(ExchangeTypeFragment exchangeFragment, LayoutInflater inflater) {
        this.exchangeFragment = exchangeFragment;
        this.inflater = inflater;
    }

    @Override
    public int getCount()
    {
        // Reads the activity's list on every call, so it must match the list that getView indexes.
        return exchangeFragment.activity.exchangeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ExchangeTypeFragment.ViewHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.exchange_type_item, null);
            holder = new ExchangeTypeFragment.ViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.niv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_buttomLine);
            holder.topLine = (ImageView) convertView.findViewById(R.id.iv_topLine);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeTypeFragment.ViewHolder) convertView.getTag();
        }

        ItemGroup itemGroup=exchangeFragment.activity.exchangeTypes.get(position);
        holder.title.setText(itemGroup.value);
        holder.subtitle.setText(itemGroup.label);
        // The key doubles as the icon source: a substring match on "local" selects a bundled icon,
        // and anything else is passed to Volley as a URL. A null key would throw here.
        String key = itemGroup.key;
        if(key.contains("local")) {
            holder.icon.setDefaultImageResId(exchangeFragment.getIconResource(key));
            holder.icon.setImageUrl("", null);
        } else{
            holder.icon.setDefaultImageResId(R.drawable.default_gray_background);
            holder.icon.setErrorImageResId(R.drawable.default_gray_background);
            // Gray is set as both the default and the error image, so the row shows a placeholder
            // while loading and after a failed request. The loader is built from the activity's
            // shared request queue and cache.
            holder.icon.setImageUrl(key, new ImageLoader(exchangeFragment.activity.requestQueue, exchangeFragment.activity.dataCache));
        }
        // Both views are set in each branch because recycled rows keep their old visibility; only
        // row 0 shows the top line.
        if(0 != position){
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
