/*
 * Fills the account navigation list: each row shows a title and tip taken from the fragment's
 * navItems and an icon picked only by row position. Rows are recycled through a view holder stored
 * in the row's tag, so every bind must reset each view it touches. The adapter reads navItems from
 * the fragment on each call, so getCount and getView see the same list, and any change to that
 * list needs notifyDataSetChanged.
 */
package cn.lanmenex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmenex.bean.ItemGroup;

import com.android.volley.toolbox.NetworkImageView;

//账户导航列表adapter 
class AccountNavAdapter extends BaseAdapter {
    /**
     * Adapter for the account navigation list. Its row order must match the position switch in
     * AccountNavClickListener, because both map positions to destinations on their own.
     */
    final AccountNavFragment fragment;
	private final LayoutInflater inflater;
    /**
     * Keeps the fragment itself, so changes to its navItems appear on the next layout pass.
     */
    AccountNavAdapter(AccountNavFragment navFragment, LayoutInflater inflater) {
		fragment = navFragment;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountNavFragment.NavViewHolder holder;
        // With no row to recycle, the layout is inflated, its views are found once and the holder
        // is kept on the tag. Recycled rows read the holder back and skip findViewById.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.exchange_type_item, null);
        	holder = new AccountNavFragment.NavViewHolder();
        	holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.niv_icon);
        	holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
        	holder.descView = (TextView) convertView.findViewById(R.id.tv_tips);
        	holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_buttomLine);
        	holder.topLine = (ImageView) convertView.findViewById(R.id.iv_topLine);
            convertView.setTag(holder);
        } else {
            holder = (AccountNavFragment.NavViewHolder) convertView.getTag();
        }
        ItemGroup item = fragment.navItems.get(position);
        // value fills the title and label fills the tip line; key is not used in this adapter.
        holder.titleView.setText(item.value);
		holder.descView.setText(item.label);
		// Icons follow position, not item content: rows 0 to 4 get fixed drawables and any later
		// row gets a gray placeholder, so reordering items moves titles while the icons stay put.
		switch (position) {
		case 0:
			holder.thumbnail.setDefaultImageResId(R.drawable.my_account_nav_userinfo);
			holder.thumbnail.setImageUrl("", null);
			break;
		case 1:
			holder.thumbnail.setDefaultImageResId(R.drawable.my_account_nav_lv);
			holder.thumbnail.setImageUrl("", null);
			break;
		case 2:
			holder.thumbnail.setDefaultImageResId(R.drawable.my_account_nav_record);
			holder.thumbnail.setImageUrl("", null);
			break;
		case 3:
			holder.thumbnail.setDefaultImageResId(R.drawable.my_account_nav_advice);
			holder.thumbnail.setImageUrl("", null);
			break;
		case 4:
			holder.thumbnail.setDefaultImageResId(R.drawable.my_account_nav_quan);
			holder.thumbnail.setImageUrl("", null);
			break;
		default:
			holder.thumbnail.setDefaultImageResId(R.drawable.default_gray_background);
			holder.thumbnail.setImageUrl("", null);
			break;
		}
		// Both branches set both views so a recycled row never keeps another row's visibility.
		// Only row 0 shows topLine.
		if (position != 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the ItemGroup; callers needing the data must read
		// navItems.
		return position;
	}

	@Override
	public int getCount() {
		return fragment.navItems.size();
	}
}
