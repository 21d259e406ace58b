/*
 * Tap handler for a page of the loading guide pager. On the last page it stores the
 * sp_key_is_firstloading preference, forwards the data the loading activity was started with to
 * FragmentManagerActivity, and closes the loading activity.
 */
package cn.lanmenex.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import cn.lanmenex.bean.ContactInfo;
import cn.lanmenex.bean.RecordsSummary;

class LoadingEnterClickListener implements View.OnClickListener {

	final LoadingActivity.LoadingPagerAdapter adapter;
	private final int position;
	
	LoadingEnterClickListener(LoadingActivity.LoadingPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		LoadingActivity activity = adapter.activity;
		// Only the last guide page enters. The guideDone flag turns repeat taps into no-ops until
		// finish takes effect.
		if (position == activity.guideImages.length - 1 && !activity.guideDone) {
			activity.guideDone = true;
			activity.sharedPrefs.setValue("sp_key_is_firstloading", "not_first_loading");
			// Each extra is read from the intent that started the loading activity and copied
			// under the same key.
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("user_id", activity.getIntent()
					.getStringExtra("user_id"));
			intent.putExtra("total_money", activity.getIntent()
					.getStringExtra("total_money"));
			// Concatenating "" turns a missing extra into the text "null" rather than a null
			// extra.
			intent.putExtra("exchange_info", activity.getIntent()
					.getStringExtra("exchange_info") + "");
			// The casts select the Serializable overload of putExtra. A null value is copied as
			// null; a value of any other type would throw ClassCastException.
			intent.putExtra("offer_item",
					(ArrayList<?>) activity.getIntent()
							.getSerializableExtra("offer_item"));
			intent.putExtra("extra_info",
					(ContactInfo) activity.getIntent()
							.getSerializableExtra("extra_info"));
			intent.putExtra(
					"exchange_type",
					(ArrayList<?>) activity.getIntent()
							.getSerializableExtra("exchange_type"));
			intent.putExtra("share_text",
					(ArrayList<?>) activity.getIntent()
							.getSerializableExtra("share_text"));
			intent.putExtra("level_items",
					(ArrayList<?>) activity.getIntent()
							.getSerializableExtra("level_items"));
			intent.putExtra("records_summarize",
					(RecordsSummary) activity.getIntent()
							.getSerializableExtra("records_summarize"));
			intent.putExtra("juan",
					(ArrayList<?>) activity.getIntent()
							.getSerializableExtra("juan"));
			intent.putExtra("bankcardJson", (ArrayList<?>) activity.getIntent()
					.getSerializableExtra("bankcardJson"));

			activity.startActivity(intent);
			// finish follows startActivity, so going back does not return to the guide.
			activity.finish();
		}
	}

}
