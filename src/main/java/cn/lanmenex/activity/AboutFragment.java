/*
 * Builds a static help page: onCreateView inflates the about layout, fills each title and body
 * view with a constant string passed through ToDBC, colours the label at the start of each
 * exchange note with a ForegroundColorSpan, and shows the installed package's version name. No
 * request is made here, so onResult has nothing to handle. onResume and onPause bracket the
 * visible period with MobclickAgent page start and end calls under the class's simple name, and
 * onResume also hides the host activity's marquee.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Suppresses the lint check for fragments whose only constructor takes arguments; this one needs
 * the FragmentManagerActivity to pass on to ApiFragment.
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends ApiFragment {
    /**
     * Each view is looked up and filled once in onCreateView and is not read anywhere else in this
     * class.
     */
    private TextView titleView1, titleView2, titleView3, titleView4, contentView1, contentView2;
    private TextView contentView3_1, contentView3_2, contentView3_3, contentView3_4, contentView3_5, contentView3_6, contentView3_7, contentView3_8, contentView3_9, contentView3_10;
    private TextView contentView4, versionView;

    /**
     * Every string below is displayed only after ToDBC; section 3 alternates an exchange note with
     * its matching query note across contentView3_1 to contentView3_10.
     */
    public static final String sectionTitle1 = "1、91赚APP可以做什么？";
    public static final String sectionBody1 = "使用91赚免费下载APP应用，在您试用的同时可以赚取元宝，元宝可以用来兑换Q币、话费、支付宝卡等。您只需10分钟就能赚到10元以上。所有功能均免费。";
    public static final String sectionTitle2 = "2、怎么获得元宝？";
    public static final String sectionBody2 = "通过APP指引，进入挖宝区做挖宝任务，每个任务都有一定的任务要求，如您按要求完成任务，将获得元宝奖励。如您做完任务没有获得元宝奖励，请仔细检查是否已按要求完成任务。部分任务奖励可能会有延迟发放，如5分钟后、次日等，请您仔细阅读任务要求即可。每个任务只能完成一次有效，重复无效！";
    public static final String sectionTitle3 = "3、兑换说明";
    public static final String coinExchangeNote = "Q币：1Q币起兑，实时到账。";
    public static final String coinQueryNote = "Q币查询方法：点击QQ上的“我的钱包”，再点“查询余额”按钮。";
    public static final String phoneBillNote = "话费：10元起兑，5分钟内到账。";
    public static final String phoneBillQueryNote = "话费查询方法：联通用户拨打10010，移动用户拨打10086，电信用户拨打10000。";
    public static final String alipayCardNote = "支付宝卡：5元起兑，5分钟内到账。";
    public static final String alipayCardQueryNote = "支付宝卡查询方法：在PC机器上登录支付宝账户，账户资产 —> 支付宝卡项中查看是否到账，支付宝卡可直接用于支付淘宝、天猫内的购物。";
    public static final String caifutongNote = "财付通：5元起兑，5分钟内到账。";
    public static final String caifutongQueryNote = "财付通查询方法：登录财付通官网即可查询是否到账。";
    public static final String bankCardNote = "银行卡：2-4小时到账户。";
    public static final String bankCardQueryNote = "银行卡查询方法：这个就不多说了！哈哈！";
    public static final String sectionTitle4 = "4、联系方式";
    public static final String contactInfo = "客服QQ：10000001  10000002\n"
            + "官方网址：http://www.sample-app.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResult(JSONObject response, int type) {
    }

    public AboutFragment(FragmentManagerActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.about, container, false);
        titleView1 = (TextView) view.findViewById(R.id.tv_title1);
        titleView1.setText(ToDBC(sectionTitle1));
        contentView1 = (TextView) view.findViewById(R.id.tv_content1);
        contentView1.setText(ToDBC(sectionBody1));
        titleView2 = (TextView) view.findViewById(R.id.tv_title2);
        titleView2.setText(ToDBC(sectionTitle2));
        contentView2 = (TextView) view.findViewById(R.id.tv_content2);
        contentView2.setText(ToDBC(sectionBody2));

        titleView3 = (TextView) view.findViewById(R.id.tv_title3);
        titleView3.setText(ToDBC(sectionTitle3));
        // ToDBC replaces characters one for one, so span offsets still match the source text: in
        // "Q币：" the full-width colon becomes ':' and 0..3 covers "Q币:". Each end offset is the
        // label length plus its colon (3, 3, 5, 4, 4), so changing a label's text means changing
        // its end index too.
        SpannableString coinSpan = new SpannableString(ToDBC(coinExchangeNote));
        // getResources() needs the fragment attached to an activity, which holds while
        // onCreateView runs; EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted
        // at either edge.
        coinSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString phoneBillSpan = new SpannableString(ToDBC(phoneBillNote));
        phoneBillSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString alipayCardSpan = new SpannableString(ToDBC(alipayCardNote));
        alipayCardSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString caifutongSpan = new SpannableString(ToDBC(caifutongNote));
        caifutongSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString bankCardSpan = new SpannableString(ToDBC(bankCardNote));
        bankCardSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView3_1 = (TextView) view.findViewById(R.id.tv_content3_1);
        contentView3_1.setText(coinSpan);
        contentView3_2 = (TextView) view.findViewById(R.id.tv_content3_2);
        contentView3_2.setText(ToDBC(coinQueryNote));

        contentView3_3 = (TextView) view.findViewById(R.id.tv_content3_3);
        contentView3_3.setText(phoneBillSpan);
        contentView3_4 = (TextView) view.findViewById(R.id.tv_content3_4);
        contentView3_4.setText(ToDBC(phoneBillQueryNote));

        contentView3_5 = (TextView) view.findViewById(R.id.tv_content3_5);
        contentView3_5.setText(alipayCardSpan);
        contentView3_6 = (TextView) view.findViewById(R.id.tv_content3_6);
        contentView3_6.setText(ToDBC(alipayCardQueryNote));

        contentView3_7 = (TextView) view.findViewById(R.id.tv_content3_7);
        contentView3_7.setText(caifutongSpan);
        contentView3_8 = (TextView) view.findViewById(R.id.tv_content3_8);
        contentView3_8.setText(ToDBC(caifutongQueryNote));

        contentView3_9 = (TextView) view.findViewById(R.id.tv_content3_9);
        contentView3_9.setText(bankCardSpan);

        contentView3_10 = (TextView) view.findViewById(R.id.tv_content3_10);
        contentView3_10.setText(ToDBC(bankCardQueryNote));

        titleView4 = (TextView) view.findViewById(R.id.tv_title4);
        titleView4.setText(ToDBC(sectionTitle4));
        contentView4 = (TextView) view.findViewById(R.id.tv_content4);
        contentView4.setText(ToDBC(contactInfo));
        versionView = (TextView) view.findViewById(R.id.tv_version);
        // Looks up this app's own package, so NameNotFoundException is not expected; if it is
        // thrown, the label falls back to the bare prefix.
        try {
            versionView.setText("version:" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText("version:");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the marquee stays
        // hidden while this page shows; the name passed to onPageStart must match the one in
        // onPause.
        FragmentManagerActivity.hideMarquee();
        MobclickAgent.onPageStart(AboutFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened in onResume, using the same simple class name so the two
        // calls pair up.
        MobclickAgent.onPageEnd(AboutFragment.class.getSimpleName());
    }

    // 全角转化为半角。
    public static String ToDBC(String str) {
        // Works on a copy of the characters and builds a new String, so the argument is left
        // untouched; a null argument throws NullPointerException at toCharArray.
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // 12288 is the ideographic space U+3000; the other branch covers U+FF01..U+FF5E, whose
            // characters sit exactly 65248 (0xFEE0) above ASCII 33..126, e.g. '？' 65311 - 65248 =
            // 63 '?'. Anything else, such as Chinese characters or '、', passes through unchanged.
            if (charArray[i] == 12288)
                charArray[i] = (char) 32; // 全角space
            else if (charArray[i] > 65280 && charArray[i] < 65375)
                charArray[i] = (char) (charArray[i] - 65248); // 其他全角字符
        }
        return new String(charArray);
    }
}
