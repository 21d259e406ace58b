/*
 * Builds the home screen. When the view is created it reads stored preference flags to decide
 * whether the message icon rocks, whether check-in shows as done and whether the red packet
 * appears, and it wires a click listener to each entry. Each resume rebuilds the share button from
 * the activity's static offer list and starts page analytics, and pause ends them. Server replies
 * to the check-in and red-packet requests come back through onResult, which saves the flags,
 * refreshes the buttons and opens a result dialog whose dismiss listener receives the total money.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmenex.bean.DetailInfo;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppressed because this fragment is built through a constructor that takes the activity, not
 * only through a no-argument one.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends ApiFragment{
    public HomeFragment(FragmentManagerActivity activity){
        super(activity);
    }

    ImageView messageIcon;
    ImageView moneyView;
    TextView lotteryText;
    TextView debugText;
    TextView checkInText;
    TextView qaText;
    TextView shareText;
    ImageView redPackageView;
    ImageView handIcon;

    int repeatCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        moneyView = (ImageView) view.findViewById(R.id.gv_money);
        handIcon = (ImageView) view.findViewById(R.id.iv_hand);
        messageIcon = (ImageView) view.findViewById(R.id.iv_message);
        // Preference values are strings: only "1" shows the message icon, and a missing key
        // defaults to "0", which hides it.
        boolean isShowMessage = AppPreferences.getMySharedPreferences(getActivity())
                .getValue("isneedtoshowmessage", "0").equals("1");
        if(isShowMessage){
            // Rocks the icon between -15 and 15 degrees about its centre, 300 ms per swing.
            // Reverse mode with a repeat count of Integer.MAX_VALUE makes it sway back and forth
            // with no practical end.
            RotateAnimation anim = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setFillAfter(false);
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.setRepeatMode(Animation.REVERSE);
            messageIcon.startAnimation(anim);
            messageIcon.setOnClickListener(new SiteMessageClickListener(this));
            messageIcon.setVisibility(View.VISIBLE);
        } else {
            messageIcon.setVisibility(View.GONE);
        }

        // Pulses the money image between 95% and 105% of its size around its centre, 500 ms per
        // half-cycle, repeating in reverse like the message icon.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setAnimationListener(new BlinkAnimationListener(this));
        moneyView.startAnimation(scaleAnimation);

        moneyView.setOnClickListener(new OpenOfferListClickListener(this));
        lotteryText = (TextView) view.findViewById(R.id.tv_lottery);
        lotteryText.setOnClickListener(new OpenLotteryClickListener(this));
        checkInText = (TextView) view.findViewById(R.id.tv_checkIn);
        checkInText.setOnClickListener(new CheckInClickListener(this));
        // "1" under "check_in_status" means check-in is done, so the button starts as done and
        // cannot be clicked. A missing value ("0") shows the active button.
        if("1".equals(AppPreferences.getMySharedPreferences(getActivity())
                .getValue("check_in_status", "0"))){
            showCheckedIn();
        } else {
            showCheckInButton();
        }
        redPackageView = (ImageView) view.findViewById(R.id.iv_redPackage);
        redPackageView.setOnClickListener(new RedPackClickListener(this));
        // The default here is "1", so with nothing stored the red packet stays hidden. Only a
        // stored value other than "1" shows it.
        if("1".equals(AppPreferences.getMySharedPreferences(getActivity())
                .getValue("red_pack", "1"))){
            hideRedPacket();
        } else {
            showRedPacket();
        }
        shareText = (TextView) view.findViewById(R.id.tv_share);
        qaText = (TextView) view.findViewById(R.id.tv_qa);
        qaText.setOnClickListener(new OpenQaClickListener(this));
        debugText = (TextView)view.findViewById(R.id.tv_debug);
        hideDebugText();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Share availability is read again from the activity's static offer list each time the
        // page returns.
        updateShareButton();
        FragmentManagerActivity.showMarquee();
        MobclickAgent.onPageStart(HomeFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeFragment.class.getSimpleName());
    }

    @Override
    protected void onResult(JSONObject jsonObject, int requestType) {
        // A null reply is treated as a network failure: the loading indicator closes and a
        // network-error toast appears.
        if (jsonObject == null) {
            dismissLoading();
            DialogUtil.showToast(getActivity(), R.string.error_network);
        } else {
            try {
                switch (requestType) {
                    case REQUEST_CHECKIN:
                        // Status "1" shows the total money and saves the checked-in flag. "-1"
                        // also saves the flag but shows the dialog with no amount. Any other
                        // status only shows the server's message and leaves the button active.
                        if ("1".equals(jsonObject.getString("status"))) {
                            String money = jsonObject.getString("total_money");
                            showLotteryDialog(jsonObject.getString("des"), money);
                            AppPreferences.getMySharedPreferences(getActivity())
                                    .setValue("check_in_status", "1");
                            showCheckedIn();
                        }else if("-1".equals(jsonObject.getString("status"))){
                            AppPreferences.getMySharedPreferences(getActivity())
                                    .setValue("check_in_status", "1");
                            showCheckedIn();
                            showLotteryDialog(jsonObject.getString("des"), "");
                        }else{
                            showLotteryDialog(jsonObject.getString("des"), "");
                        }
                        break;
                    case REQUEST_RED_PACK:
                        // Only status "1" saves "red_pack" as "1". On any other status the packet
                        // is hidden for now, but the flag is left as it was, so the packet can
                        // show again the next time the view is built.
                        if ("1".equals(jsonObject.getString("status"))) {
                            String money = jsonObject.getString("total_money");
                            showLotteryDialog(jsonObject.getString("des"), money);
                            AppPreferences.getMySharedPreferences(getActivity())
                                    .setValue("red_pack", "1");
                            hideRedPacket();
                        } else {
                            hideRedPacket();
                            showLotteryDialog(jsonObject.getString("des"), "");
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtil.showToast(getActivity(), R.string.error_data);
                dismissLoading();
            }
            dismissLoading();
        }
    }

    /**
     * Shows the server's message in a dialog whose OK button closes it. The dismiss listener gets
     * totalMoney, which is an empty string when no amount came back.
     */
    private void showLotteryDialog(String des, String totalMoney){
        CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.my_lottery_dialog);
        TextView view = (TextView) dialog.findViewById(R.id.tv_ok);
        view.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setOnDismissListener(new TotalMoneyDismissListener(this, totalMoney));
        view = (TextView) dialog.findViewById(R.id.iv_des);
        view.setText(des);
        dialog.show();
    }

    private void hideRedPacket(){
        redPackageView.setVisibility(View.GONE);
        // Stops the frame animation only if one exists and is running, so hiding the packet when
        // it was never shown does not call stop.
        AnimationDrawable drawable = (AnimationDrawable) redPackageView.getBackground();
        if(drawable!= null && drawable.isRunning()){
            drawable.stop();
        }
    }

    private void showRedPacket(){
        redPackageView.setVisibility(View.VISIBLE);
        // The background is set to the animation resource before getBackground is called, so the
        // cast gets the frame animation to start.
        redPackageView.setBackgroundResource(R.drawable.red_pack_anim);
        AnimationDrawable anim = (AnimationDrawable) redPackageView.getBackground();
        anim.start();
    }

    private void updateShareButton(){
        // Scans from the end, so if several entries have key "12" the last one decides. Its note
        // is parsed as an integer: "3" enables the share button with its listener, while "0" or a
        // negative value greys it out and disables it.
        for (int i = FragmentManagerActivity.offerItems.size() - 1; i >=0; i--) {
            DetailInfo info = FragmentManagerActivity.offerItems.get(i);
            if("12".equals(info.key)){
                if(Integer.valueOf(info.note) > 0){
                    shareText.setBackgroundResource(R.drawable.home_bt_unchecked);
                    shareText.setClickable(true);
                    shareText.setOnClickListener(new OpenShareClickListener(this));
                } else {
                    shareText.setBackgroundResource(R.drawable.home_bt_checked);
                    shareText.setClickable(false);
                }
                return;
            }
        }
        // no share entry found
        shareText.setClickable(false);
        shareText.setBackgroundResource(R.drawable.home_bt_checked);
    }

    /**
     * Done state: "has checked" label, checked background, and clicks off, so the check-in request
     * cannot be sent again from this button.
     */
    private void showCheckedIn(){
        checkInText.setText(getResources().getString(R.string.has_checked));
        checkInText.setBackgroundResource(R.drawable.home_bt_checked);
        checkInText.setClickable(false);
    }

    /**
     * Active state: check-in label on the background with the red dot, and clickable so
     * CheckInClickListener can fire.
     */
    private void showCheckInButton(){
        checkInText.setText(getResources().getString(R.string.check_in));
        checkInText.setBackgroundResource(R.drawable.home_bt_unchecked_redpt);
        checkInText.setClickable(true);
    }

    private void hideDebugText(){
        debugText.setVisibility(View.GONE);
    }
}
