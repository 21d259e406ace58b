/*
 * Shows the user's coupons in a list whose adapter reads the activity's juanItems. The fragment
 * sends no request itself and only sets up that list when its view is built. Its holder class
 * caches each row's image and count views for the adapter, and resume and pause report page start
 * and end to analytics.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmenex.callback.ApiCallback;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.DialogUtil;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class QuanFragment extends ApiFragment	
implements View.OnClickListener, ApiCallback  {
    private static final String TAG = QuanFragment.class.getSimpleName();
    AppPreferences prefs;
    ListView quanList;
    /**
     * One holder per recycled row, filled by QuanAdapter on inflate and read back from the row
     * tag.
     */
    static class QuanViewHolder{
    	ImageView icon;
    	TextView numText;
    }
    public QuanFragment(FragmentManagerActivity activity) {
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
		View root = inflater.inflate(R.layout.my_quan, container, false);
        quanList = (ListView) root.findViewById(R.id.lv_quan);
        quanList.setAdapter(new QuanAdapter(this, inflater));
		return root;
	}

	@Override
	protected void onResult (JSONObject result, int api) {
		// A null result counts as a network failure, so a toast is shown and loading is dismissed.
		if (result == null) {
			DialogUtil.showToast(getActivity(),R.string.error_network);
			dismissLoading();
			return;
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
	    MobclickAgent.onPageStart(QuanFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(QuanFragment.class.getSimpleName());
	}
}
