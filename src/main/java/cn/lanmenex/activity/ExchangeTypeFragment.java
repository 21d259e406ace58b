/*
 * Shows the exchange tab: an optional rules text read from the stored preferences, and a list of
 * exchange types whose rows come from ExchangeTypeAdapter and whose taps go to
 * ExchangeTypeClickListener. onCreate loads the preferences before onCreateView reads the rules
 * from them, and each resume shows the marquee in FragmentManagerActivity's title bar.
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

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.CommonUtils;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

@SuppressLint({"ValidFragment"})
public class ExchangeTypeFragment extends ApiFragment implements View.OnClickListener, ApiConfig {
    // Read once in onCreate from the stored "exchange_url", and empty when none is stored.
    String exchangeUrl;
    ListView typeList;
    AppPreferences preferences;
    TextView rulesView;

    static class ViewHolder {
        NetworkImageView icon;
        ImageView bottomLine;
        ImageView topLine;
        TextView title;
        TextView subtitle;

        ViewHolder() {
        }
    }

    public ExchangeTypeFragment(FragmentManagerActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to be set here, because onCreateView reads "ex_ru" through it and would fail on
        // null.
        this.preferences = AppPreferences.getMySharedPreferences(getActivity());
        this.exchangeUrl = this.preferences.getValue("exchange_url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange, container, false);
        String ruleStr = this.preferences.getValue("ex_ru", "");
        this.rulesView = (TextView) view.findViewById(R.id.tv_exchange_rules);
        if (CommonUtils.isAvailable(ruleStr)) {
            this.rulesView.setVisibility(View.VISIBLE);
            // Rules are stored space-separated; show one per line
            String[] rules = ruleStr.split(" ");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rules.length; i++) {
                sb.append(rules[i] + "\n");
            }
            this.rulesView.setText(sb.toString());
        } else {
            // GONE rather than INVISIBLE, so an empty or missing rules value takes no room in the
            // layout.
            this.rulesView.setVisibility(View.GONE);
        }
        this.typeList = (ListView) view.findViewById(R.id.lv_exchangeType);
        this.typeList.setAdapter(new ExchangeTypeAdapter(this, inflater));
        this.typeList.setOnItemClickListener(new ExchangeTypeClickListener(this));
        return view;
    }

    int getIconResource(String type) {
        // The type string is parsed as a number from index 6 on. If that tail is "4" the icon is
        // exchange_zfb_2, and any number other than 2 to 5 gets exchange_qq_2. A string of six
        // characters or fewer, or a tail that isn't a number, throws instead of reaching the
        // default.
        switch (Integer.valueOf(type.substring(6))) {
            case 2:
                return R.drawable.exchange_hf_2;
            case 3:
                return R.drawable.exchange_cft_2;
            case 4:
                return R.drawable.exchange_zfb_2;
            case 5:
                return R.drawable.exchange_bank_2;
            default:
                return R.drawable.exchange_qq_2;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // showMarquee changes a view that FragmentManagerActivity holds in a static field, so it
        // needs that activity's onCreate to have run.
        FragmentManagerActivity.showMarquee();
        MobclickAgent.onPageStart(ExchangeTypeFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ExchangeTypeFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onResult(JSONObject result, int requestType) {
    }
}
