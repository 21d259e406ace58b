/*
 * Hosts a JavaScript-enabled web page for the signed-in user. onCreateView loads the "url"
 * argument in one of two ways: a POST carrying the user id, "type" and device id, or a GET with
 * the user id appended. JsBridgeWebViewClient then watches the page's navigations and calls
 * showResultDialog, which picks one of three dialogs by status. onResult does nothing; results
 * reach this fragment through the page.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.DeviceInfo;
import cn.lanmenex.view.CustomDialog;

@SuppressLint("ValidFragment")
public class WebSiteFragment extends ApiFragment {
	WebView webView;
	/**
	 * Also read by JsBridgeWebViewClient to check that bridge URLs come from the same host.
	 */
	String url;
	String userId;

	public WebSiteFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_site, container, false);

		url = getArguments().getString("url");
		String type = getArguments().getString("type");

		userId = FragmentManagerActivity.getCurrentUserId();

		// Without a user id and url accepted by CommonUtils.isAvailable, no web view is set up and
		// a null view is returned, so the fragment shows nothing.
		if (CommonUtils.isAvailable(userId) && CommonUtils.isAvailable(url)) {
			webView = (WebView) view.findViewById(R.id.wb_myWebView);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new JsBridgeWebViewClient(this));
			webView.setOnTouchListener(new WebViewTouchListener(this));
			webView.getSettings().setJavaScriptEnabled(true);
			// Network images stay blocked until JsBridgeWebViewClient.onPageFinished lifts the
			// block.
			webView.getSettings().setBlockNetworkImage(true);
			// Passing false clears only the in-memory cache and leaves disk files.
			webView.clearCache(false);

			if (CommonUtils.isAvailable(type)) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("user_id", userId);
				params.put("type", type);
				params.put("device_id", DeviceInfo.getIMEI(getActivity()));

				// CommonUtils joins the three parameters, and the result is sent as the POST body.
				String data = CommonUtils.generateGetParameter(params,
						getActivity());
				webView.postUrl(url, EncodingUtils.getBytes(data, "base64"));
			} else {
				// Without a type, a plain GET appends "?user_id=" and the id to the url.
				webView.loadUrl(url + "?" + "user_id=" + userId);
			}
		} else {
			view = null;
		}

		return view;
	}

	@Override
	protected void onResult(JSONObject result, int api) {}
	
	/**
	 * Status "1" refreshes the activity and shows a dismiss-only dialog. "-1" relabels OK to
	 * go_to_offer and opens the offer wall for jumpId. Any other status shows a dismiss-only
	 * dialog. All three use my_lottery_dialog with des as their text.
	 */
	final void showResultDialog(String des, String status, String jumpId) {
		if ("1".equals(status)) {
			activity.refresh();
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView okButton = (TextView) dialog.findViewById(R.id.tv_ok);
			okButton.setOnClickListener(new DialogDismissListener(
					this, dialog));

			TextView descript = (TextView) dialog.findViewById(R.id.iv_des);
			descript.setText(des);
			dialog.show();
		} else if ("-1".equals(status)) {
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView okButton = (TextView) dialog.findViewById(R.id.tv_ok);
			okButton.setText(R.string.go_to_offer);
			okButton.setOnClickListener(new OfferJumpListener(this,
					dialog, jumpId));
			TextView descript = (TextView) dialog.findViewById(R.id.iv_des);
			descript.setText(des);
			dialog.show();
		} else {
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView okButton = (TextView) dialog.findViewById(R.id.tv_ok);
			okButton.setOnClickListener(new DialogCancelListener2(
					this, dialog));

			TextView descript = (TextView) dialog.findViewById(R.id.iv_des);
			descript.setText(des);
			dialog.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentManagerActivity.showMarquee();
		MobclickAgent.onPageStart(WebSiteFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(WebSiteFragment.class.getSimpleName());
	}
}
