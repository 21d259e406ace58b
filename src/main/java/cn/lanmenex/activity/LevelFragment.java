/*
 * Shows the level screen: a table of every level with its threshold and reward, plus texts naming
 * the user's current level and how many units remain to the next. All data comes from the
 * activity's levelItems and userIntegral, read once in onCreateView; the fragment sends no request
 * of its own. Table rows are built in code, one header plus one row per LevelInfo in list order.
 * updateLevel then places userIntegral among the thresholds.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanmenex.callback.ApiCallback;
import cn.lanmenex.model.LevelInfo;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.DialogUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Silences the lint check that fragments have a public no-argument constructor, because this one
 * takes the owning activity.
 */
@SuppressLint("ValidFragment")
public class LevelFragment extends ApiFragment	
implements View.OnClickListener, ApiCallback  {
    private static final String TAG = LevelFragment.class.getSimpleName();
    AppPreferences prefs;
    TextView currentLvText;
    TextView nextLvText;
    TextView lvDesText;
    ListView listView;
    TableLayout table;
    
    private final int unsetLevel = -2;
    private final int noLevel = -1;
    public LevelFragment(FragmentManagerActivity activity) {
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
		View root = inflater.inflate(R.layout.my_level, container, false);
        currentLvText = (TextView) root.findViewById(R.id.tv_current_lv);
        nextLvText = (TextView) root.findViewById(R.id.tv_next_lv);
        lvDesText = (TextView) root.findViewById(R.id.tv_lv_des);
        lvDesText.setOnClickListener(this);
        // Underlines the description so it reads as a link; tapping it shows a toast.
        lvDesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        table = (TableLayout) root.findViewById(R.id.tbl);
		table.setStretchAllColumns(true);
		// With no levels, the table stays empty and updateLevel is skipped, so the level texts
		// keep their layout defaults.
		if (activity.levelItems == null || activity.levelItems.size()==0) {
			return root;
		}
		// The header columns line up with the key, value and note of each LevelInfo row below.
		table.addView(createTableTitle(getActivity(), "等级", "下载元宝", "送元宝"), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < activity.levelItems.size(); i++) {
			LevelInfo ri = activity.levelItems.get(i);
			table.addView(
					createTableRow(getActivity(), ri.key, ri.value, ri.note),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Runs after the table is built. A userIntegral that is not an integer throws here, and
		// the view is never returned.
		updateLevel(activity.levelItems, activity.userIntegral);
		return root;
	}

	/**
	 * Expects items in ascending order of value (the threshold), and value must parse as an int.
	 * userIntegral is parsed before the empty check, so a non-numeric one throws
	 * NumberFormatException even when items is empty.
	 */
	private void updateLevel(ArrayList<LevelInfo> items, String userIntegral) {
		boolean isLvInLevelItems = false;
		int lvIndex = 0;
		int integral = Integer.parseInt(userIntegral);
		if (items == null || items.size() == 0) {
			currentLvText.setText("未知");
			nextLvText.setText("未知");
			return;
		}
		// Below the first threshold the user is shown as Lv0. For example, with thresholds 100,
		// 500 and 1000 and an integral of 50, the text shows a gap of 50 and the first item's note
		// as the reward.
		int lv0integral = Integer.valueOf(items.get(0).value);
		if (integral < lv0integral) {
			currentLvText.setText("Lv0");
			nextLvText.setText("升到下一级还需要" + (lv0integral-integral) + "个元宝"
		+ "，可获奖励" + items.get(0).note + "元宝" + "。");
			return;
		}
		int currentLvIntegral;
		// Finds the highest threshold not above integral: an equal value stops at that index, a
		// greater one moves on, and a smaller one takes the index before it. With 100, 500 and
		// 1000 and an integral of 600, the loop stops at i = 2 and picks index 1, leaving a gap of
		// 400.
		for (int i = 0; i < items.size(); i++) {
			currentLvIntegral = Integer.parseInt(items.get(i).value);
			if (integral == currentLvIntegral) {
				lvIndex = i;
				isLvInLevelItems = true;
				break;
			} else if (integral >= currentLvIntegral) {
				continue;
			} else {
				if (i == 0) {
					lvIndex = i;
				} else {
					lvIndex = i-1;
				}
				isLvInLevelItems = true;	
				break;
			}
		}
		// Running past every threshold (e.g. 2000) and landing on the last one (1000) both mean
		// the top level, so no next-level gap is shown.
		if (!isLvInLevelItems || lvIndex == items.size() - 1) {
			lvIndex = items.size() - 1;
			currentLvText.setText(items.get(lvIndex).key);
			nextLvText.setText("恭喜您！您已经满级！");
			return;
		}
		currentLvText.setText(items.get(lvIndex).key);
		nextLvText.setText("升到下一级还需要" + (Integer.parseInt(items.get(lvIndex+1).value)-integral) + "个元宝" 
				+ "，可获奖励" + items.get(lvIndex + 1).note + "元宝" + "。");
	}

	@Override
	protected void onResult (JSONObject result, int api) {
		// A null result is taken as a network failure: a toast is shown and the loading indicator
		// is dismissed.
		if (result == null) {
			DialogUtil.showToast(getActivity(),R.string.error_network);
			dismissLoading();
			return;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lv_des:
			Toast.makeText(getActivity(), "等级说明", Toast.LENGTH_SHORT).show();
			break;
        default:break;
        }
    } 
	public TableRow createTableTitle(Context context, String key,
			String value, String note) {
		TableRow row = new TableRow(context);
		TextView keyView = new TextView(context);
		keyView.setText(key);
		keyView.setGravity(Gravity.CENTER);
		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it twice.
		keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		keyView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_title_item1);
		TextView valueView = new TextView(context);
		valueView.setText(value);
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		valueView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_title_item2);
		TextView noteView = new TextView(context);
		noteView.setText(note);
		noteView.setGravity(Gravity.CENTER);
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		noteView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_title_item1);
		row.addView(keyView);
		row.addView(valueView);
		row.addView(noteView);
		
		return row;
	}
	/**
	 * Builds the same three cells as createTableTitle; the two differ only in their background
	 * drawables.
	 */
	public TableRow createTableRow(Context context, String key,
			String value, String note) {
		TableRow row = new TableRow(context);
		TextView keyView = new TextView(context);
		keyView.setText(key);
		keyView.setGravity(Gravity.CENTER);
		keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		keyView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_item1);
		TextView valueView = new TextView(context);
		valueView.setText(value);
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		valueView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_item2);
		TextView noteView = new TextView(context);
		noteView.setText(note);
		noteView.setGravity(Gravity.CENTER);
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this. getResources().getDimension(R.dimen.t30px_text_size));
		noteView.setBackgroundResource(R.drawable.shit_yellow_reg_frame_whitebg_item1);
		row.addView(keyView);
		row.addView(valueView);	
		row.addView(noteView);
		return row;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentManagerActivity.showMarquee();
	    // onPageStart here and onPageEnd in onPause use the same name, so the analytics can pair
	    // them into one page visit.
	    MobclickAgent.onPageStart(LevelFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(LevelFragment.class.getSimpleName());
	}
}
