/*
 * Handles taps on the records list; only the footer row reacts, by requesting the next page of the
 * current record type.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.widget.AdapterView;

class RecordsItemClickListener implements AdapterView.OnItemClickListener {
	final RecordsHandler handler;

	RecordsItemClickListener(RecordsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// footerPosition moves as pages arrive, so it is read at tap time.
		if(position == handler.fragment.footerPosition){
			handler.fragment.showLoading(handler.fragment.getActivity());
			handler.fragment.getNextPage(FragmentManagerActivity.defaultIndex);
		}
	}
	
}
