/*
 * Fills the coupon list from the activity's juanItems. Each row shows a count as "x" plus the
 * number and a coupon image picked by the item's face value, and rows are reused through a holder
 * kept in the view tag.
 */
package cn.lanmenex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

//优惠券列表adapter 
class QuanAdapter extends BaseAdapter {
    final QuanFragment fragment;
	private final LayoutInflater inflater;
    QuanAdapter(QuanFragment quanFragment, LayoutInflater inflater) {
		fragment = quanFragment;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuanFragment.QuanViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.juan_item, null);
    		holder = new QuanFragment.QuanViewHolder();
    		holder.icon = (ImageView) convertView.findViewById(R.id.iv_juan);
    		holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (QuanFragment.QuanViewHolder) convertView.getTag();
        }
		// num holds the count and value the denomination. Both must parse as integers or
		// Integer.valueOf throws. A num of "3" shows "x3".
		int num = Integer.valueOf(fragment.activity.juanItems.get(position).num);
		holder.numText.setText("x" + num);
		// Values 30, 100 and 200 map to their own images; any other value falls back to the image
		// used for 30.
		switch (Integer.valueOf(fragment.activity.juanItems.get(position).value)) {
		case 30:
			holder.icon.setImageResource(R.drawable.quan_1);
			break;
		case 100:
			holder.icon.setImageResource(R.drawable.quan_2);
			break;
		case 200:
			holder.icon.setImageResource(R.drawable.quan_3);
			break;
		default:			
			holder.icon.setImageResource(R.drawable.quan_1);
			break;
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the coupon item.
		return position;
	}

	@Override
	public int getCount() {
		// Counts activity.juanItems directly, the same list that getView indexes.
		return fragment.activity.juanItems.size();
	}
}
