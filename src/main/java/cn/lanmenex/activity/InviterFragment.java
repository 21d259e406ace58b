/*
 * Edits the user's inviter and payout accounts (QQ, phone, AliPay, TenPay), which are kept in
 * shared preferences and synced with the server. onResume fills the inputs from preferences and
 * picks the submit button mode. A click sends REQUEST_USER_INFO or REQUEST_INVITER directly. For a
 * changed inviter in edit mode, it instead opens a confirmation dialog whose InviteSureListener
 * sends REQUEST_MODIFY_INVITER. onResult handles all three replies, writing accepted values back
 * to preferences and fields and, for inviter requests, updating the activity's total money. Each
 * request path shows a loading indicator that onResult dismisses.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

/**
 * My account. Phone, QQ, AliPay, TenPay number.<br/>
 * Also can input inviter ID.
 */
@SuppressLint("ValidFragment")
public class InviterFragment extends ApiFragment implements View.OnClickListener, ApiConfig {

    private static final String TAG = InviterFragment.class.getSimpleName();

    /**
     * Submit button modes: MODE_ADD sends a first inviter and MODE_EDIT asks to confirm a change;
     * buttonMode starts at -1, which matches neither until loadInviter runs in onResume.
     */
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;
    
	AppPreferences prefs;
	
    EditText inviterInput;
    TextView submitButton;
    TextView userInfoButton;

    EditText qqInput;
    EditText phoneInput;
    EditText alipayInput;
    EditText tenpayInput;

    /**
     * Last values saved in preferences; they are replaced from the inputs only after the server
     * accepts a user info post.
     */
    String qq;
    String phone;
    String alipay;
    String tenpay;
    /**
     * Saved inviter id; MODE_EDIT compares the input against it, and it is set wherever MODE_EDIT
     * is chosen, from preferences or from a reply.
     */
    String inviterId;
    
    private int buttonMode = -1;

    public InviterFragment(FragmentManagerActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are obtained here, before onResume reads them.
        prefs = AppPreferences.getMySharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_account, container, false);

        inviterInput = (EditText) root.findViewById(R.id.et_inviter);
        submitButton = (TextView) root.findViewById(R.id.tv_post_invited);
        
        userInfoButton = (TextView) root.findViewById(R.id.tv_post_userinfo);
        
        qqInput = (EditText) root.findViewById(R.id.et_qq);
        phoneInput = (EditText) root.findViewById(R.id.et_phone);
        alipayInput = (EditText) root.findViewById(R.id.et_alipay);
        tenpayInput = (EditText) root.findViewById(R.id.et_tenpay);
        
        submitButton.setOnClickListener(this);
        userInfoButton.setOnClickListener(this);

        return root;
    }

    /**
     * Chooses the button mode from the stored inviter id: an id CommonUtils.isAvailable accepts
     * goes into the input and the field and selects MODE_EDIT, anything else selects MODE_ADD.
     */
    private void loadInviter() {
        String id = prefs.getValue("inviter_id", "");

        if (CommonUtils.isAvailable(id)) {
            inviterInput.setText(id);
            inviterId = id;
            
            setButtonState(MODE_EDIT);
        } else {
            setButtonState(MODE_ADD);
        }
    }

    /**
     * Copies the four stored account values into both the fields and the inputs, using an empty
     * string when a key is missing.
     */
    private void loadAccounts() {
        qq = prefs.getValue("account_qq", "");
        qqInput.setText(qq);

        phone = prefs.getValue("account_phone", "");
        phoneInput.setText(phone);

        alipay = prefs.getValue("account_alipay", "");
        alipayInput.setText(alipay);

        tenpay = prefs.getValue("account_tenpay", "");
        tenpayInput.setText(tenpay);
    }

    @Override
    protected void onResult(JSONObject json, int requestType) {
        // A null reply is reported as a network error; loading is dismissed here because the
        // dismissLoading below sits in the other branch.
        if (json == null) {
            DialogUtil.showToast(getActivity(), R.string.error_network);
            dismissLoading();
        } else {
            switch (requestType) {
            // submit inviter
            case REQUEST_INVITER:
                try {
                    // Status "1" means accepted: the trimmed input becomes the stored inviter, the
                    // button switches to MODE_EDIT and the activity's total money is set from
                    // "total_money".
                    if ("1".equals(json.getString("status"))) {
                        setButtonState(MODE_EDIT);
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                        inviterId = inviterInput.getText().toString().trim();
                        prefs.setValue("inviter_id", inviterId);
                        activity.setTotalMoney(json.getString("total_money"));
                        
                    } else if ("-3".equals(json.getString("status"))) {
                        // Status "-3" carries an inviter id in "exist", which replaces the input
                        // and the stored value and switches to MODE_EDIT without a toast.
                        inviterId = json.getString("exist");
                        inviterInput.setText(inviterId);
                        prefs.setValue("inviter_id", inviterId);
                        setButtonState(MODE_EDIT);
                        
                    } else {
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key lands here; loading is still dismissed after the switch.
                    DialogUtil.showToast(getActivity(), R.string.error_data);
                }
                
                break;
            // post user info
            case REQUEST_USER_INFO:
                try {
                    if ("1".equals(json.getString("status"))) {
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                        // Fields and preferences take the current, untrimmed input text.
                        qq = qqInput.getText().toString();
                        phone = phoneInput.getText().toString();
                        alipay = alipayInput.getText().toString();
                        tenpay = tenpayInput.getText().toString();
                        
                        prefs.setValue("account_qq", qq);
                        prefs.setValue("account_phone", phone);
                        prefs.setValue("account_alipay", alipay);
                        prefs.setValue("account_tenpay", tenpay);
                    } else {
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast(getActivity(), R.string.error_data);
                }
                break;
                
            // change inviter
            case REQUEST_MODIFY_INVITER:
                try {
                    if ("1".equals(json.getString("status"))) {
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                        // Same as REQUEST_INVITER success, except the button mode is left as it
                        // is.
                        inviterId = inviterInput.getText().toString().trim();
                        prefs.setValue("inviter_id", inviterId);
                        activity.setTotalMoney(json.getString("total_money"));
                    } else {
                        DialogUtil.showToast(getActivity(), json.getString("des"));
                    }
                } catch (JSONException e) {
                    DialogUtil.showToast(getActivity(), R.string.error_data);
                }
                
                break;
            }
            // Runs after every request type, including unmatched ones and JSON errors, so the
            // loading shown before each request is closed.
            dismissLoading();
        }
    }

    /**
     * Both modes show the button with the same label, so the mode only changes what onClick does;
     * any other value hides it.
     */
    private void setButtonState(int mode) {
        buttonMode = mode;
        
        switch (mode) {
        case MODE_ADD:
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("提交");
            break;
        case MODE_EDIT:
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("提交");
            break;
            
        default:
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        switch (v.getId()) {
        // Posts all four account inputs as typed; preferences are updated only when the reply has
        // status "1".
        case R.id.tv_post_userinfo:
            showLoading(getActivity());
            param.put("user_id", FragmentManagerActivity.getCurrentUserId());
            param.put("qq", qqInput.getText().toString());
            param.put("phone", phoneInput.getText().toString());
            param.put("alipay", alipayInput.getText().toString());
            param.put("tenpay", tenpayInput.getText().toString());
            startRequest(REQUEST_USER_INFO, param);
            break;
            
        case R.id.tv_post_invited:
            String inviter = inviterInput.getText().toString().trim();
            
            // An input CommonUtils.isAvailable rejects, or one equal to the current user id, sends
            // nothing; the latter also shows a toast.
            if (CommonUtils.isAvailable(inviter)) {
                if (inviter.equals(FragmentManagerActivity.getCurrentUserId())) {
                    DialogUtil.showToast(getActivity(), "邀请人不能是自己");
                    return;
                }
                
                // While buttonMode is still -1, neither case matches and the click is ignored.
                switch (buttonMode) {
                case MODE_ADD:
                    showLoading(getActivity());
                    param.put("user_id", FragmentManagerActivity.getCurrentUserId());
                    param.put("inviter_id", inviter);
                    startRequest(REQUEST_INVITER, param);
                    break;
                case MODE_EDIT:
                    // Unchanged input does nothing: for example, stored "1001" and input " 1001 "
                    // are equal after trimming, so no dialog appears.
                    if (!inviterId.equals(inviterInput.getText().toString().trim())) {
                        showModifyInviterDialog(inviter);
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a dialog asking the user to confirm paying the modify cost to change the inviter.
     * 
     * @param clickedInviterId
     *            the new inviter id
     */
    protected void showModifyInviterDialog(String clickedInviterId) {
        // Falls back to "100" when no cost has been stored.
        String modifyCost = prefs.getValue("modify_cost", "100");
        
        // highlight the inviter id (after the 7-character prefix) and the cost (after the next 5 characters)
        int idLength = clickedInviterId.length();
        // The prefix is 7 characters and the text between id and cost is 5, so the cost starts at
        // idLength + 12; for example, id "1001" gets the span 7 to 11 and cost "100" the span 16
        // to 19.
        int costStart = idLength + 12;
        int costLength = modifyCost.length();
        
        SpannableString spannableString = new SpannableString("修改推荐人为:" + clickedInviterId + "，需要花费" + modifyCost + "元宝，确定要修改吗？");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 7, 7 + idLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 7, 7 + idLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 7 + idLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), costStart, costStart + costLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), costStart, costStart + costLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), costStart, costStart + costLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.warning_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        textView.setText(spannableString);
        
        TextView txtSure = (TextView) dialog.findViewById(R.id.tv_sure);
        // Confirm sends REQUEST_MODIFY_INVITER with this id and dismisses the dialog; cancel only
        // dismisses it.
        txtSure.setOnClickListener(new InviteSureListener(this, clickedInviterId, dialog));

        TextView txtCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        txtCancel.setOnClickListener(new DialogCancelListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accounts and inviter reload on every resume, so the inputs reflect preferences and any
        // unsaved edits are replaced.
        loadAccounts();
        loadInviter();
        
        FragmentManagerActivity.showMarquee();
        
        // Balanced by onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart(InviterFragment.class.getSimpleName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(InviterFragment.class.getSimpleName());
    }
}
