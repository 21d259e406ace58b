// Stand-in for the offer-wall SDK: the offer-wall screen. It shows a plain text naming the
// offer area it was opened for (intent extra "offer_id").
package com.dianzhuan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GaoDuanNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int offerId = getIntent().getIntExtra("offer_id", 0);
		TextView text = new TextView(this);
		text.setText("任务墙 #" + offerId);
		setContentView(text);
	}
}
