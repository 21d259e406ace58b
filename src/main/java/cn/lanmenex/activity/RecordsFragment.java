/*
 * Shows the user's record totals, a reward and a count per category, as underlined, tappable texts
 * that lead to a detail list. Values come from the activity's recordsSummary when the view is
 * built; API results are not used. Each tap sets the static FragmentManagerActivity.defaultIndex
 * and then hands a RecordsListFragment, built with only the activity, to changeFragment. Resume
 * and pause report the page to analytics, and resume also shows the activity's marquee.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmenex.callback.ApiCallback;
import cn.lanmenex.util.AppPreferences;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Shows totals from activity.recordsSummary. Tapping a figure opens RecordsListFragment for its
 * category.
 */
@SuppressLint("ValidFragment")
public class RecordsFragment extends ApiFragment	
implements View.OnClickListener, ApiCallback  {
    private static final String TAG = RecordsFragment.class.getSimpleName();
    AppPreferences prefs;
    
	TextView wabaoRewardText;
	TextView wabaoCountText;
	TextView referRewardText;
	TextView referCountText;
	TextView exchangeRewardText;
	TextView exchangeCountText;
	TextView otherRewardText;
    /**
     * Takes the owning activity, which gives access to recordsSummary and changeFragment; the
     * class-level ValidFragment suppression covers this constructor.
     */
    public RecordsFragment(FragmentManagerActivity activity) {
        super(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getMySharedPreferences(getActivity());
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.new_records, container, false);
		wabaoRewardText = (TextView) root.findViewById(R.id.tv_wabaojiangli);
		// Underlining marks each figure as tappable, but the listeners are only attached in
		// updateCounts.
		wabaoRewardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		wabaoCountText = (TextView) root.findViewById(R.id.tv_wabaocishu);
		wabaoCountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		referRewardText = (TextView) root.findViewById(R.id.tv_tuijianjiangli);
		referRewardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		referCountText = (TextView) root.findViewById(R.id.tv_tuijianrenshu);
		referCountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		exchangeRewardText = (TextView) root.findViewById(R.id.tv_duihuanjiangli);
		exchangeRewardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		exchangeCountText = (TextView) root.findViewById(R.id.tv_duihuancishu);
		exchangeCountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		otherRewardText = (TextView) root.findViewById(R.id.tv_qitajiangli);
		otherRewardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Fills the texts once at view creation, so later changes to recordsSummary appear only
		// when the view is rebuilt.
		updateCounts();
		return root;
	}
	private void updateCounts() {
		// Without a summary no listeners are set and the texts keep their layout values, so the
		// figures cannot be tapped.
		if (activity.recordsSummary != null) {
			wabaoRewardText.setOnClickListener(this);
			wabaoCountText.setOnClickListener(this);//没此句，不调用onClick；
			referRewardText.setOnClickListener(this);
			referCountText.setOnClickListener(this);
			exchangeRewardText.setOnClickListener(this);
			exchangeCountText.setOnClickListener(this);
			otherRewardText.setOnClickListener(this);
			
			wabaoRewardText.setText(activity.recordsSummary.wabaoReward + "元宝");
			wabaoCountText.setText(activity.recordsSummary.wabaoCount + "次");
			referRewardText.setText(activity.recordsSummary.referReward + "元宝");
			referCountText.setText(activity.recordsSummary.referCount + "次");
			exchangeRewardText.setText(activity.recordsSummary.exchangeReward + "元宝");
			exchangeCountText.setText(activity.recordsSummary.exchangeCount + "次");
			otherRewardText.setText(activity.recordsSummary.otherReward + "元宝");
		}
	}
	@Override
	protected void onResult (JSONObject result, int api) {
		// Results are not handled; the screen depends only on recordsSummary.
		return;
	}

	@Override
	public void onClick(View v) {
		// A reward and its count open the same category. The static defaultIndex is set before the
		// new RecordsListFragment is built.
		switch (v.getId()) {
		case R.id.tv_wabaojiangli:
		{
			// For 19, 20 and 21, the same number serves as the default index and as the
			// changeFragment index for that category. Every case passes false and 3 as the last
			// two arguments.
			FragmentManagerActivity.defaultIndex = 19;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 19, 3);
			break;
		}
		case R.id.tv_wabaocishu:
		{
			FragmentManagerActivity.defaultIndex = 19;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 19, 3);
			break;
		}
		case R.id.tv_tuijianjiangli:
		{
			FragmentManagerActivity.defaultIndex = 20;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 20, 3);
			break;
		}
		case R.id.tv_tuijianrenshu:
		{
			FragmentManagerActivity.defaultIndex = 20;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 20, 3);
			break;
		}
		case R.id.tv_duihuanjiangli:
		{
			FragmentManagerActivity.defaultIndex = 21;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 21, 3);

			break;
		}
		case R.id.tv_duihuancishu:
		{
			FragmentManagerActivity.defaultIndex = 21;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 21, 3);
			break;
		}
		case R.id.tv_qitajiangli:
		{
			FragmentManagerActivity.defaultIndex = 34;
    		RecordsListFragment inChildFragment = new RecordsListFragment(activity);
    		activity.changeFragment(inChildFragment,
    				false, 22, 3);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the activity's marquee each time this screen returns. onPageStart pairs with
		// onPageEnd in onPause under the same name.
		FragmentManagerActivity.showMarquee();
	    MobclickAgent.onPageStart(RecordsFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(RecordsFragment.class.getSimpleName());
	}

}
