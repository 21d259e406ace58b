/*
 * Shows the account menu as a list of five entries, each with a key, a title and a short
 * description, built once in the constructor. onCreateView inflates the layout and wires the list
 * to an AccountNavAdapter and an AccountNavClickListener, both given this fragment. onResume and
 * onPause bracket an analytics page visit under the class's simple name, and onResume also asks
 * the hosting activity to show its marquee.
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

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.bean.ItemGroup;

/**
 * Lint is suppressed because the only constructor takes an activity, while the framework recreates
 * fragments through a no-argument constructor, which this class does not have.
 */
@SuppressLint("ValidFragment")
public class AccountNavFragment extends ApiFragment implements View.OnClickListener, ApiConfig {
    
    ListView navList;
    
    /**
     * Filled in the constructor in display order, keys "1" to "5"; nothing in this class adds or
     * removes entries later.
     */
    ArrayList<ItemGroup> navItems = new ArrayList<ItemGroup>();
    
    public AccountNavFragment(FragmentManagerActivity activity) {
        super(activity);
        
        ItemGroup group0 = new ItemGroup();
        group0.key = "1";
        group0.value = "个人信息";
        group0.label = "完善个人信息资料，便于元宝兑换。";
        
        ItemGroup group1 = new ItemGroup();
        group1.key = "2";
        group1.value = "我的等级";
        group1.label = "升级不同等级，获得更多元宝奖励哦。";
        
        ItemGroup group2 = new ItemGroup();
        group2.key = "3";
        group2.value = "元宝记录";
        group2.label = "所有元宝变化记录一目了然。";
        
        ItemGroup group3 = new ItemGroup();
        group3.key = "4";
        group3.value = "意见反馈";
        group3.label = "给91赚一些意见，我们会做的更好！";
        
        ItemGroup group4 = new ItemGroup();
        group4.key = "5";
        group4.value = "我的元宝券";
        group4.label = "元宝券上的元宝在您兑换时可以使用。";
        
        navItems.add(group0);
        navItems.add(group1);
        navItems.add(group2);
        navItems.add(group3);
        navItems.add(group4);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_account_nav, container, false);
        
        navList = (ListView) root.findViewById(R.id.lv_navType);
        navList.setAdapter(new AccountNavAdapter(this, inflater));
        navList.setOnItemClickListener(new AccountNavClickListener(this));
        
        return root;
    }
    
    /**
     * Row taps go through the item click listener set in onCreateView; this handler does nothing.
     */
    @Override
    public void onClick(View v) {
    }
    
    /**
     * This fragment starts no requests, so results are ignored.
     */
    @Override
    protected void onResult(JSONObject json, int requestType) {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        FragmentManagerActivity.showMarquee();
        
        // Paired with onPageEnd in onPause under the same name; dropping either side leaves the
        // page visit unbalanced in analytics.
        MobclickAgent.onPageStart(AccountNavFragment.class.getSimpleName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AccountNavFragment.class.getSimpleName());
    }
    
    static class NavViewHolder {
        NetworkImageView thumbnail;
        TextView titleView;
        TextView descView;
        ImageView bottomLine;
        ImageView topLine;
    }
    
}
