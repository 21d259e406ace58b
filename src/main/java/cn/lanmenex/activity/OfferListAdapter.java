/*
 * Builds offer-list rows from the owning fragment's offers list. Each inflated row keeps an
 * OfferViewHolder as its tag, so findViewById runs once per inflated row and not on every recycle.
 */
package cn.lanmenex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class OfferListAdapter extends BaseAdapter{
	final OfferListFragment owner;
	
	private final LayoutInflater inflater;
	
	OfferListAdapter(OfferListFragment owner, LayoutInflater inflater){
		this.owner = owner;
		this.inflater = inflater;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfferListFragment.OfferViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.offerlist_item, null);
			holder = new OfferListFragment.OfferViewHolder();
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.niv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tipText = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.counts = (TextView) convertView.findViewById(R.id.tv_counts);
			convertView.setTag(holder);
		}else {
			holder = (OfferListFragment.OfferViewHolder) convertView.getTag();
		}
		
		// Icons repeat cyclically: with ten drawables, position 12 takes icons[2].
		holder.icon.setDefaultImageResId(owner.icons[position % owner.icons.length]);
		holder.icon.setImageUrl("", null);
		// Every field is set on each call because a recycled view still shows the previous row's
		// text.
		holder.name.setText(owner.offers.get(position).label);
		holder.tipText.setText(owner.offers.get(position).extra);
		holder.counts.setText(owner.offers.get(position).note);
		
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the DetailInfo; callers read owner.offers directly.
		return position;
	}
	
	@Override
	public int getCount() {
		// Row count follows the shared offers list, so that list must be non-null whenever the
		// adapter is queried.
		return owner.offers.size();
	}
	
}
