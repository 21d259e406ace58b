/*
 * Lets the user send one piece of advice per day. The view greys the post button when the stored
 * "advice_date" equals today. A server reply with status "1" or "-3" records today's date and also
 * greys the button. The post click and the character counter go to AdvicePostClickListener and
 * AdviceTextWatcher, each given this fragment. Each reply arrives in onResult, which hides the
 * loading indicator before showing its message dialog.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.view.CustomDialog;

@SuppressLint("ValidFragment")
public class AdviceFragment extends ApiFragment {
	EditText contentEdit;
	TextView postButton;
	AppPreferences preferences;
	/**
	 * Tracks whether "advice_date" matches today; set in onCreateView and again on a qualifying
	 * reply.
	 */
	boolean adviceSubmittedToday = false;
	/**
	 * Upper bound shown in the counter text, which starts as "0/140".
	 */
	public static final int MAX_LENGTH = 140;
	TextView numberText;

	public AdviceFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate so that onCreateView, which runs after it, can read the stored date.
		preferences = AppPreferences.getMySharedPreferences(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advice, container, false);

		contentEdit = (EditText) view.findViewById(R.id.et_content);
		postButton = (TextView) view.findViewById(R.id.tv_post_advice);
		numberText = (TextView) view.findViewById(R.id.tv_num);

		postButton.setOnClickListener(new AdvicePostClickListener(this));
		String advice_date = preferences.getValue("advice_date", "");
		String today = getTodayDate();
		// Both strings use getTodayDate's format, so plain equality means the same calendar day.
		if (today.equals(advice_date)) {
			adviceSubmittedToday = true;
			disablePostButton();
		} else {
			adviceSubmittedToday = false;
		}

		numberText.setText("0/" + MAX_LENGTH);
		contentEdit.addTextChangedListener(new AdviceTextWatcher(this));

		return view;
	}

	@Override
	protected void onResult(JSONObject result, int api) {
		if (result == null) {
			dismissLoading();
			showMessageDialog(getResources().getString(R.string.error_data));
			return;
		}
		// Status "1" and "-3" both mark the day's advice as used; any other status only shows the
		// server's "des" text.
		try {
			if ("1".equals(result.getString("status"))
					|| "-3".equals(result.getString("status"))) {
				adviceSubmittedToday = true;
				preferences.setValue("advice_date", getTodayDate());
				disablePostButton();
			}
			dismissLoading();
			showMessageDialog(result.getString("des"));
		} catch (JSONException e) {
			dismissLoading();
			showMessageDialog(getResources().getString(R.string.error_data));
			e.printStackTrace();
		}
	}

	/**
	 * Changes only the background drawable; the click listener stays attached.
	 */
	private void disablePostButton() {
		postButton.setBackgroundResource(R.drawable.corners_bg_gray);
	}

	/**
	 * Formats the current time in the device's default time zone as a zero-padded four-digit year,
	 * month and day joined by hyphens, so equal strings mean the same local calendar day.
	 */
	public static String getTodayDate() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dataformat;
		dataformat = new SimpleDateFormat("yyyy-MM-dd");
		return dataformat.format(c.getTime());
	}

	/**
	 * Builds a one-button dialog on the shared my_lottery_dialog layout; its OK view only
	 * dismisses it.
	 */
	private void showMessageDialog(String message) {
		final CustomDialog dialog = new CustomDialog(getActivity(),
				R.style.MyDialog);
		dialog.setContentView(R.layout.my_lottery_dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_ok);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView descript = (TextView) dialog.findViewById(R.id.iv_des);
		descript.setText(message);

		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page start here pairs with onPageEnd in onPause under the same class name, so
		// the page's visible time is recorded.
		FragmentManagerActivity.showMarquee();
		MobclickAgent.onPageStart(AdviceFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AdviceFragment.class.getSimpleName());
	}
}
