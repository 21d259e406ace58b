/*
 * Shows a paged table of records for the record type in FragmentManagerActivity.defaultIndex.
 * getNextPage sends a request whose from parameter is the last held record's key. onResult appends
 * the parsed records, updates footerPosition and hasMore, and sends MSG_UPDATE to RecordsHandler,
 * which installs or refreshes RecordsAdapter. The adapter draws a header row at position 0, the
 * records after it, and a "more" footer whose tap, through RecordsItemClickListener, fetches the
 * next page. items, loaded and adapter outlive the view, so a recreated view reuses them.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.bean.RecordItem;
import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.DialogUtil;

@SuppressLint("ValidFragment")
public class RecordsListFragment extends ApiFragment implements View.OnClickListener,ApiConfig {
	private static final int DEFAULT_TYPE = 0;
	private static final String TAG = RecordsListFragment.class.getSimpleName();
	AppPreferences prefs;
	
	ListView listView;
	LayoutInflater inflater;
	/**
	 * Every record fetched so far, in arrival order; the last one's key is the paging cursor.
	 */
	ArrayList<RecordItem> items = new ArrayList<RecordItem>();
	/**
	 * False once a page comes back shorter than pageSize; the footer then hides its more text.
	 */
	boolean hasMore = true;
	// list position of the "more" footer row (header row at 0, records after it)
	int footerPosition = 0;
	
	public RecordsListFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppPreferences.getMySharedPreferences(getActivity());
	}
	
	/**
	 * Set only by RecordsHandler once the first page has installed the adapter. While it stays
	 * false, every onCreateView asks for the first page again; after that a new list view gets
	 * the records already held.
	 */
	boolean loaded = false;
	/**
	 * Before the first page arrives, each call shows a loading dialog and requests from the start;
	 * afterwards the existing adapter and a new listener are bound to the new list view.
	 */
	private void initData() {
		if(!loaded){
			showLoading(getActivity());
			getNextPage(FragmentManagerActivity.defaultIndex);
		}else {
			listView.setAdapter(adapter);
			// handler is declared as Handler but is only ever built as RecordsHandler, so the cast
			// holds.
			listView.setOnItemClickListener(new RecordsItemClickListener((RecordsHandler) handler));
		}
	}
	
	/**
	 * Only page types 19, 20, 21 and 34 send anything, each with its own request constant and a
	 * type value from 1 to 4; any other value sends no request.
	 */
	public void getNextPage(int pageType){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", FragmentManagerActivity.getCurrentUserId());
		
		switch (pageType) {
		case 19:
			// An empty list sends from=0; otherwise the last record's key is sent, so a last key
			// of 57 sends from=57.
			if(items.size() == 0){//第一次请求
				params.put("from", "0");
			}else {
				params.put("from", items.get(items.size() - 1).key);
			}
			params.put("type", "1");
			startRequest(REQUEST_RECORDS, params);
			break;
		case 20:
			if(items.size() == 0){//第一次请求
				params.put("from", "0");
			}else {
				params.put("from", items.get(items.size() - 1).key);
			}
			params.put("type", "2");
			startRequest(REQUEST_RECORDS_NUMBERS, params);
			break;
		case 21:
			if(items.size() == 0){//第一次请求
				params.put("from", "0");
			}else {
				params.put("from", items.get(items.size() - 1).key);
			}
			params.put("type", "3");
			startRequest(REQUEST_RECORDS_PRODUCTS, params);
			break;
		case 34:
			if(items.size() == 0){//第一次请求
				params.put("from", "0");
			}else {
				params.put("from", items.get(items.size() - 1).key);
			}
			params.put("type", "4");
			startRequest(REQUEST_RECORDS_LOG, params);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_records_list, container, false);
		listView = (ListView) v.findViewById(R.id.lv_liebiao);
		
		this.inflater = inflater;
		
		initData();
		
		return v;
	}
	
	
	/**
	 * A page with fewer than this many records is taken as the last one.
	 */
	public int pageSize = 20;
	
	@Override
	protected void onResult(JSONObject json, int requestType) {
		// A null json is treated as a network failure and shows an error toast.
		if(json == null){
			DialogUtil.showToast(getActivity(), R.string.error_network);
			dismissLoading();
		}else {
			try {
				// Any status other than "1" leaves the list unchanged; the finally block still
				// closes the loading dialog.
				if("1".equals(json.getString("status"))){
					JSONArray array = json.getJSONArray("records");
					for (int i = 0; i < array.length(); i++) {
						JSONObject record = array.getJSONObject(i);
						RecordItem item = new RecordItem();
						item.key = record.getString("id");
						item.value = record.getString("arg1");
						item.label = record.getString("arg2");
						item.extra = record.getString("arg3");
						// A record missing any of id, arg1, arg2 or arg3 throws JSONException and
						// stops the loop, so records parsed before it stay in items and no update
						// message is sent.
						items.add(item);
					}
					// The header holds row 0 and the records hold rows 1 to n, so the footer is
					// row n+1: after 20 records it is row 21.
					footerPosition = items.size() + 1;
					if(array.length() < pageSize){
						hasMore = false;
					}else {
						hasMore = true;
					}
					// The list is changed through the handler rather than here, so RecordsHandler
					// decides between installing and refreshing the adapter.
					Message msg = new Message();
					msg.what = MSG_UPDATE;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				dismissLoading();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentManagerActivity.showMarquee();
		MobclickAgent.onPageStart(RecordsListFragment.class.getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RecordsListFragment.class.getSimpleName());
	}
	
	/**
	 * what value that RecordsHandler matches to refresh the list.
	 */
	public static final int MSG_UPDATE = 0x10;
	/**
	 * Created with the fragment, so it runs on the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new RecordsHandler(this);
	public RecordsAdapter adapter = null;
	
	class RecordsAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Two extra rows: the header at 0 and the footer at items.size() + 1.
			return items.size() + 2;
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordsViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.new_records_list_item, null);
						
				holder = new RecordsViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_arg1);
				holder.time = (TextView) convertView.findViewById(R.id.tv_arg2);
				holder.reward = (TextView) convertView.findViewById(R.id.tv_arg3);
				holder.more = (TextView) convertView.findViewById(R.id.tv_more);
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
				convertView.setTag(holder);
			}else {
				holder = (RecordsViewHolder) convertView.getTag();
			}
			
			// Column titles depend on the current record type; unknown types get the same titles
			// as 19.
			if(position == 0){
				switch (FragmentManagerActivity.defaultIndex) {
				case 19:
					holder.title.setText("任务区");
					holder.time.setText("时间");
					holder.reward.setText("元宝");
					break;
				case 20:
					holder.title.setText("ID");
					holder.time.setText("时间");
					holder.reward.setText("元宝");
					break;
				case 21:
					holder.title.setText("奖品");
					holder.time.setText("时间");
					holder.reward.setText("元宝");
					break;
				case 34:
					holder.title.setText("奖品");
					holder.time.setText("时间");
					holder.reward.setText("元宝");
					break;
				default:
					holder.title.setText("任务区");
					holder.time.setText("时间");
					holder.reward.setText("元宝");
					break;
				}
				holder.title.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_title_item1);
				holder.time.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_title_item2);
				holder.reward.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_title_item1);
				holder.title.setTextColor(getResources().getColor(R.color.dark_black));
				holder.time.setTextColor(getResources().getColor(R.color.dark_black));
				holder.reward.setTextColor(getResources().getColor(R.color.dark_black));
				holder.more.setVisibility(View.GONE);
				holder.container.setVisibility(View.VISIBLE);
			}else if(position == footerPosition){
				if(hasMore){
					holder.more.setVisibility(View.VISIBLE);
				}else {
					holder.more.setVisibility(View.GONE);
				}
				holder.container.setVisibility(View.GONE);
			}else {
				// Row positions are shifted by the header, so position 3 shows items.get(2).
				holder.title.setText(items.get(position - 1).value);//position - 1对应RecordItem
				holder.time.setText(items.get(position - 1).label);
				holder.reward.setText(items.get(position - 1).extra);
				holder.title.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_item1);
				holder.time.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_item2);
				holder.reward.setBackgroundResource(R.drawable.gray_reg_frame_whitebg_item1);
				holder.title.setTextColor(getResources().getColor(R.color.dark_gray));
				holder.time.setTextColor(getResources().getColor(R.color.dark_gray));
				holder.reward.setTextColor(getResources().getColor(R.color.dark_gray));
				holder.more.setVisibility(View.GONE);
				holder.container.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}
	
	static class RecordsViewHolder{
		TextView title;
		TextView time;
		TextView reward;
		TextView more;
		LinearLayout container;
	}
	
}
