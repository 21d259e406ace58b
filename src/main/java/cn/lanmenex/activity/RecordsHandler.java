/*
 * Receives MSG_UPDATE from RecordsListFragment.onResult after a page of records is parsed, and
 * refreshes that fragment's list.
 */
package cn.lanmenex.activity;

import android.os.Handler;
import android.os.Message;

class RecordsHandler extends Handler{
	
	final RecordsListFragment fragment;
	
	RecordsHandler(RecordsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RecordsListFragment.MSG_UPDATE:
			// The first update installs the adapter and click listener and sets loaded; later
			// pages only notify the existing adapter.
			if(!fragment.loaded){
				fragment.loaded = true;
				fragment.adapter = fragment.new RecordsAdapter();
				fragment.listView.setAdapter(fragment.adapter);
				
				fragment.listView.setOnItemClickListener(new RecordsItemClickListener(this));
			}else {
				if(fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
