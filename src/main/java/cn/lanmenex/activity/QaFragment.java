/*
 * Shows a fixed FAQ as an expandable list, where each group row is a question and expanding it
 * reveals one child row holding the answer at the same index. onCreateView inflates the layout,
 * keeps the inflater for the inner adapter and attaches that adapter, which reads the two arrays
 * directly. onResult and onClick are empty, so neither server replies nor clicks change the list.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.lanmenex.config.ApiConfig;

/**
 * Suppresses the lint rule that fragments need a public no-argument constructor, since this class
 * only has the one taking the hosting activity.
 */
@SuppressLint("ValidFragment")
public class QaFragment extends ApiFragment implements View.OnClickListener, ApiConfig {
	ExpandableListView listView;
	LayoutInflater inflater;
	/**
	 * Questions and answers are paired by index. Answers must have at least as many entries as
	 * questions, because the group count comes from questions.length and each child reads
	 * answers[groupPosition].
	 */
	private String [] questions = new String[]{
        "如何获得元宝？", "试用了APP没有得到元宝？",  "怎么获得元宝券？如何使用元宝券",
        "兑换Q币没到帐？", "兑换手机话费没到帐？", "兑换支付宝卡没到帐？","如何邀请他人使用91赚？",
        "换手机了元宝怎么办？", "元宝有效期是多久?", "如果有疑难怎么办？"};
	private String [] answers = new String[]{
		"选择任务区，进入后下载试用APP，按要求试用，可获得元宝。注：以前安装过的APP元法获得。"
		+ "小提示：很多APP，无需注册试玩，只要启动APP，手机不黑屏，放着够时间就能得元宝呦！",
		"有的元宝是延迟发放，可在第二天查收元宝记录。也有可能是手机型号或网络不被识别，"
		+ "如果遇到不给元宝情况，建议第二天换个网络再试。",
		"在活动期间及抽奖中可获得元宝券。30元宝券使用条件是兑换10元面值的奖品时可使用，"
		+ "100、200元宝券是兑换20元面值的奖品时可使用。",
		"请在兑换时确认QQ是否正确，如果兑换失败系统将稍后返还元宝。",
		"请在兑换时确认手机号是否正常，同时个别地区不提供小面值话费冲值，"
		+ "如果兑换失败系统将稍后返还元宝。",
		"可以把”支付宝卡”理解是阿里提供的代金券，可在淘宝、天猫中购物使用，"
		+ "缴纳电费、水费也是可以的。查询方法，电脑登录支付宝->账户资产->支付宝卡项中查收。"
		+ "如果兑换失败系统将稍后返还元宝。",
		"让他安装91赚后，在我的账号中有个邀请人ID，填写上你的ID，这样他下载试用APP得到的元宝数，"
		+ "系统将增加额外的10%送给你呦。",
        "91赚是绑定IMEI号的，换手机前建议先把原ID上的元宝兑换掉。",
        "只要不兑换永久有效，所以不用担心。建议赚到5000以上再兑换，这样比较划算",
        "A：可直接联系QQ客服，QQ号 10000001  10000002 。",
	};
	@Override
	protected void onResult(JSONObject obj, int requestId) {}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the inner adapter can inflate rows later. The adapter depends on this being set
		// before the list asks for views.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.qa, container, false);
		listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		listView.setAdapter(new ExpandableAdapter());
		listView.setGroupIndicator(null);// hide the default group indicator
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	
	public QaFragment(FragmentManagerActivity act) {
		super(act);
	}
	
	
	
	public class ExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return answers[groupPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Each group has only one child, so this id is always 0.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call builds a new row.
			View view=inflater.inflate(R.layout.expand_child_item, null);
			TextView tv =(TextView)view.findViewById(R.id.tv_content);
			tv.setText(answers[groupPosition]);
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every question has exactly one answer row beneath it.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return questions[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return questions.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.expand_group_item, null);
			TextView tv=(TextView)view.findViewById(R.id.tv_content);
			tv.setText(questions[groupPosition]);
			ImageView iv=(ImageView)view.findViewById(R.id.iv_arrow);
			// The list redraws the group row when it expands or collapses, so the arrow flips
			// between the up and down drawables.
			if (isExpanded)
				 iv.setBackgroundResource(R.drawable.qa_up);
			else
				 iv.setBackgroundResource(R.drawable.qa_down);
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}



	

}
