/*
 * Shows four share buttons and runs the reward-for-sharing flow. A click first checks the offer
 * item keyed "12" in FragmentManagerActivity.offerItems. It then posts a randomly chosen share
 * text through the shared Umeng service with a ShareCallbackListener, which sends the reward
 * request. onResult shows the server's description in a dialog whose OK button passes the new
 * total to the activity.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

@SuppressLint("ValidFragment")
public class ShareFragment extends ApiFragment implements View.OnClickListener {
	LinearLayout wechatLayout;
	LinearLayout qqLayout;
	LinearLayout sinaLayout;
	LinearLayout tencentLayout;

	public ShareFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hides the marquee while this page is built; AdviceFragment and WebSiteFragment show it
		// again in their onResume.
		FragmentManagerActivity.hideMarquee();
		View view = inflater.inflate(R.layout.share, container, false);
		wechatLayout = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
		wechatLayout.setOnClickListener(this);

		qqLayout = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		qqLayout.setOnClickListener(this);

		sinaLayout = (LinearLayout) view.findViewById(R.id.ll_share_sina);
		sinaLayout.setOnClickListener(this);

		tencentLayout = (LinearLayout) view
				.findViewById(R.id.ll_share_tencent);
		tencentLayout.setOnClickListener(this);
		return view;
	}

	@Override
	protected void onResult(JSONObject result, int api) {
		// A null result is treated as a network failure, and only a toast is shown.
		if (result == null) {
			dismissLoading();
			DialogUtil.showToast(getActivity(), R.string.error_network);
			return;
		}
		// refresh runs right after the dialog opens, but the activity's total is set only when OK
		// is pressed.
		try {
			String totalMoney = result.getString("total_money");
			String description = result.getString("des");
			showShareDialog(description, totalMoney);
			activity.refresh();
			dismissLoading();
		} catch (JSONException e) {
			dismissLoading();
			e.printStackTrace();
		}
	}

	/**
	 * totalMoney is held by the OK button's listener rather than applied here.
	 */
	private void showShareDialog(String description, final String totalMoney) {
		final CustomDialog dialog = new CustomDialog(getActivity(),
				R.style.MyDialog);
		dialog.setContentView(R.layout.my_lottery_dialog);
		TextView okButton = (TextView) dialog.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(new ShareRewardClickListener(this, totalMoney,
				dialog));

		TextView descript = (TextView) dialog.findViewById(R.id.iv_des);
		descript.setText(description);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Scans from the end; a note of 0 on any item with key "12" stops the share with a toast
		// saying today's task in this area is done.
		int size = FragmentManagerActivity.offerItems.size();
		for (int i = size - 1; i >= 0; i--) {
			if ("12".equals(FragmentManagerActivity.offerItems.get(i).key)) {
				if (Integer.valueOf(FragmentManagerActivity.offerItems.get(i).note)
						.intValue() == 0) {
					DialogUtil.showToast(
							getActivity(),
							"此挖宝区今日任务已完成，去其他挖宝区看看或者明天再来！");
					return;
				}
			}
		}
		
		// This random pick sets the shared content for every platform. QZone then builds its own
		// content with a second pick, a fixed target URL, a title and the logo image.
		Random r = new Random();
		FragmentManagerActivity.shareService
				.setShareContent(FragmentManagerActivity.shareTexts.get(Math
						.abs(r.nextInt()) % FragmentManagerActivity.shareTexts.size()));
		ShareCallbackListener callbackListener = new ShareCallbackListener(this);
		switch (v.getId()) {
		case R.id.ll_share_wechat:
			FragmentManagerActivity.shareService.postShare(getActivity(),
					SHARE_MEDIA.WEIXIN_CIRCLE, callbackListener);
			break;
		case R.id.ll_share_qq:
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(
					FragmentManagerActivity.shareTexts.get(Math
							.abs(r.nextInt()) % FragmentManagerActivity.shareTexts.size()));
			qzone.setTargetUrl("http://www.rewardsite.example");
			qzone.setTitle("示例分享");
			qzone.setShareImage(new UMImage(getActivity(),
					R.drawable.logo));
			FragmentManagerActivity.shareService.setShareMedia(qzone);
			FragmentManagerActivity.shareService.postShare(getActivity(),
					SHARE_MEDIA.QZONE, callbackListener);
			break;
		case R.id.ll_share_sina:
			FragmentManagerActivity.shareService.postShare(getActivity(),
					SHARE_MEDIA.SINA, callbackListener);
			break;
		case R.id.ll_share_tencent:
			FragmentManagerActivity.shareService.postShare(getActivity(),
					SHARE_MEDIA.TENCENT, callbackListener);
			break;
		}
	}
}
