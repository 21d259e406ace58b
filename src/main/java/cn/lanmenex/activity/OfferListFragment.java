/*
 * Shows the offer-wall list. onCreate takes the activity's static offerItems list, and
 * onCreateView colours the tip and attaches an OfferListAdapter and an OfferItemClickListener,
 * which both read offers, icons and getLocalId from this fragment. onResume and onPause bracket
 * the page for Umeng analytics, and onResume also shows the activity marquee; no API results are
 * handled.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.lanmenex.bean.DetailInfo;
import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.util.Logger;

@SuppressLint("ValidFragment")
public class OfferListFragment extends ApiFragment{

	public OfferListFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	ListView listView;
	/**
	 * Ten row icons; OfferListAdapter picks one by position modulo the array length.
	 */
	int[] icons = new int[] {
		R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,
		R.drawable.f,R.drawable.g,R.drawable.h,R.drawable.i,R.drawable.j
	};
	
	String[] titles = {"元宝开采A区","元宝开采B区","元宝开采C区",
		"元宝开采D区","元宝开采E区","元宝开采F区","元宝开采G区",
		"元宝开采H区","元宝开采I区","元宝开采J区"};
	String[] descriptions = {"速度快，元宝多","免费精品应用持续更新","最给力开采区，元宝返得最多",
			"免费精品应用持续更新","多样得元宝方式，目不转睛","返元宝速度快，额度小","免费精品应用持续更新",
			"免费精品应用持续更新","免费精品应用持续更新","免费精品应用持续更新",};
	String tip = "提示：任务区每天都有更新，记得经常来看看哟！\n* 请务必插入sim卡，否则可能会得不到元宝！\n* 部分挖宝区开放深度及签到任务，可获得更多元宝！所以在您试用完APP后请不要卸载！";
	
	/**
	 * Same list object as FragmentManagerActivity.offerItems, not a copy, so changes made through
	 * either name are seen by both.
	 */
	ArrayList<DetailInfo> offers;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offers = FragmentManagerActivity.offerItems;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.offerlist, container, false);
		TextView tv_tips = (TextView) v.findViewById(R.id.tv_tips);
		SpannableString sp = new SpannableString(tip);
		// Everything from character index 23 to the end of tip is drawn red; editing the text
		// before that point moves where the red begins.
		sp.setSpan(new ForegroundColorSpan(Color.RED), 23, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tips.setText(sp);
		
		listView = (ListView) v.findViewById(R.id.lv_offer_list);
		listView.setAdapter(new OfferListAdapter(this, inflater));
		
		listView.setOnItemClickListener(new OfferItemClickListener(this));
		
		return v;
	}
	
	/**
	 * Converts the row's server key into the id OfferWallHelper.showOffers expects.
	 */
	protected int getLocalId(int position) {
		return OfferWallHelper.caseServerIdToLocalId(offers.get(position).key);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.v("test", "offerlist onstart");
	}
	@Override
	public void onStop() {
		super.onStop();
		Logger.v("test", "offerlist onStop");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.v("test", "offerlist onResume");
		FragmentManagerActivity.showMarquee();
		MobclickAgent.onPageStart(OfferListFragment.class.getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.v("test", "offerlist onPause");
		MobclickAgent.onPageEnd(OfferListFragment.class.getSimpleName());
	}
	
	/**
	 * Left empty: no request results are processed here.
	 */
	@Override
	protected void onResult(JSONObject json, int requestType) {
	}
	
	static class OfferViewHolder{
		NetworkImageView icon;
		TextView name;
		TextView tipText;
		TextView counts;
	}
	
}
