/*
 * Shows one exchange type's prizes as five tabs, collects the target account (for bank cards also
 * the holder name, card number and bank), asks for confirmation and displays the server's reply.
 * onCreateView reads the type from the "type_index" argument, fills the tabs and inputs, and wires
 * the helper listeners, which read and write package-level fields such as selectedIndex, bankIndex
 * and accountInput. Tapping the exchange button checks the input and opens the confirmation
 * dialog, whose confirm listener sends the request. onResult then refreshes the activity's coupon
 * list and picks a result dialog by status.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.bean.CouponInfo;
import cn.lanmenex.bean.ExchangePrize;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

@SuppressLint("ValidFragment")
public class ExchangeFragment extends ApiFragment implements View.OnClickListener {

	/**
	 * Five prize tabs; tab N shows the title of exchangeItems index N-1, and updateTabs highlights
	 * the one at selectedIndex.
	 */
	TextView tab1, tab2, tab3, tab4, tab5;
	TextView tipsText;
	ImageView desImage;
	TextView desText;
	TextView exchangeButton;
	EditText accountInput;
	EditText bankCardInput;

	private static final String TAG = ExchangeFragment.class.getSimpleName();
	private static final String qqQueryTip = "Q币查询方法：点击QQ上的“我的钱包”图标，弹出框里点击“查询余额”按钮，输入验证码后即可查询。";
	private static final String phoneQueryTip = "话费查询方法：移动用户拨打10086，联通用户拨打10010，电信用户拨打10000。";
	private static final String tenpayQueryTip = "财付通查询方法：登录财付通官方网站，点击右侧的交易查询，然后查看充值记录即可查询。";
	private static final String bankQueryTip = "银行查询方法：";
	private static final String alipayQueryTip = "支付宝卡查询方法：在电脑上登陆支付宝，在账户资产 —> 支付宝卡选项中查询，在购物结算页面使用支付宝支付时可抵用现金。";

	/**
	 * Bank names in the same order as FragmentManagerActivity.bankCards, so a spinner position can
	 * be used directly as an index into bankCards.
	 */
	private List<String> bankNames = new ArrayList<String>();
	private Spinner bankSpinner;
	private ArrayAdapter<String> bankAdapter;
	/**
	 * Index into activity.exchangeTypes, read from the "type_index" argument in onCreateView and
	 * checked again on each exchange tap to choose the bank-card path.
	 */
	int typeIndex;
	/**
	 * Prizes of the current type; null until onCreateView runs, after which the tabs, tips, cost
	 * check and request all index it by selectedIndex.
	 */
	ArrayList<ExchangePrize> exchangeItems = null;
	/**
	 * Selected tab, 0 to 4; reset to 0 on every onCreateView.
	 */
	int selectedIndex;
	/**
	 * Spinner position written by BankSelectListener and read by ConfirmClickListener for the
	 * bankId parameter; stays 0 until a selection is reported.
	 */
	int bankIndex = 0;

	public ExchangeFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	AppPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate so it is ready before onCreateView reads the saved account.
		prefs = AppPreferences.getMySharedPreferences(getActivity());
	}

	/**
	 * Account remembered for the current type; bank-card and unrecognized types never assign it,
	 * so it stays null there unless an earlier onCreateView set it. AccountTextWatcher compares
	 * the input against it to choose the text color.
	 */
	String savedAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		typeIndex = this.getArguments().getInt("type_index");
		exchangeItems = activity.exchangeTypes.get(typeIndex).prizes;

		View root = inflater.inflate(R.layout.qq_exchange, container, false);
		accountInput = (EditText) root.findViewById(R.id.et_qq);
		desImage = (ImageView) root.findViewById(R.id.iv_des);
		desText = (TextView) root.findViewById(R.id.tv_des_text);
		bankCardInput = (EditText) root.findViewById(R.id.et_bank_card);

		// The five tabs read prizes 0 to 4, so the type must list at least five prizes or get
		// throws IndexOutOfBoundsException.
		tab1 = (TextView) root.findViewById(R.id.tv_1);
		tab1.setText(exchangeItems.get(0).title);
		tab1.setOnClickListener(this);
		tab2 = (TextView) root.findViewById(R.id.tv_2);
		tab2.setText(exchangeItems.get(1).title);
		tab2.setOnClickListener(this);
		tab3 = (TextView) root.findViewById(R.id.tv_3);
		tab3.setText(exchangeItems.get(2).title);
		tab3.setOnClickListener(this);
		tab4 = (TextView) root.findViewById(R.id.tv_4);	
		tab4.setText(exchangeItems.get(3).title);
		tab4.setOnClickListener(this);
		tab5 = (TextView) root.findViewById(R.id.tv_5);
		tab5.setText(exchangeItems.get(4).title);
		tab5.setOnClickListener(this);

		tipsText = (TextView) root.findViewById(R.id.tv_tips);

		// tipsText has to be found before this call, because updateTabs writes the selected
		// prize's tip into it.
		selectedIndex = 0;
		updateTabs();

		// The type's extra string picks the hint, help image, query tip and preference key for the
		// saved account.
		String type = activity.exchangeTypes.get(typeIndex).extra;
		if ("qq".equals(type)) {/* Q币 */
			savedAccount = prefs.getValue("account_qq", "");
			accountInput.setHint("请输入QQ号码");
			desImage.setImageResource(R.drawable.exchange_des_qq);
			SpannableString tip = new SpannableString(qqQueryTip);
			// Colors characters 0 to 7 exclusive, exactly the seven-character label ending in the
			// full-width colon; each branch below uses its own label length.
			tip.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.shit_yellow)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			desText.setText(tip);
		} else if ("alipay".equals(type)) {/* 支付宝 */
			savedAccount = prefs.getValue("account_alipay", "");
			accountInput.setHint("请输入支付宝账号");
			desImage.setImageResource(R.drawable.exchange_des_zfb);
			SpannableString tip = new SpannableString(alipayQueryTip);
			// End 9 covers this nine-character label through its colon.
			tip.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.shit_yellow)), 0, 9,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			desText.setText(tip);
		} else if ("tenpay".equals(type)) {/* 财付通 */
			savedAccount = prefs.getValue("account_tenpay", "");
			accountInput.setHint("请输入财付通账号");
			desImage.setImageResource(R.drawable.exchange_des_cft);
			SpannableString tip = new SpannableString(tenpayQueryTip);
			// End 8 covers this eight-character label through its colon.
			tip.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.shit_yellow)), 0, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			desText.setText(tip);
		} else if ("phone".equals(type)) {/* 手机话费 */
			savedAccount = prefs.getValue("account_phone", "");
			accountInput.setHint("请输入手机号码");
			desImage.setImageResource(R.drawable.exchange_des_hf);
			SpannableString tip = new SpannableString(phoneQueryTip);
			tip.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.shit_yellow)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			desText.setText(tip);
		} else if ("bankcard".equals(type)) {/* 银行卡 */
			desImage.setImageResource(R.drawable.exchange_des_bank);
			accountInput.setHint("请输入开户姓名 如：张三");
			bankCardInput.setVisibility(View.VISIBLE);
			bankCardInput.setHint("请输入银行卡号 如：6222020211111111");
			bankSpinner = (Spinner) root.findViewById(R.id.spinner_bank);
			bankSpinner.setVisibility(View.VISIBLE);
			// Cleared first so recreating the view does not append the bank list twice.
			bankNames.clear();
			for (int i = 0; i < FragmentManagerActivity.bankCards.size(); i++) {
				bankNames.add(FragmentManagerActivity.bankCards.get(i).name);
			}
			bankAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, bankNames);
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);
			bankSpinner.setOnItemSelectedListener(new BankSelectListener(this));
			bankSpinner.setOnTouchListener(new SpinnerTouchListener(this));
			bankSpinner.setOnFocusChangeListener(new NoOpFocusListener(this));

		} else {
			accountInput.setHint("请输入账号");
			desImage.setVisibility(View.INVISIBLE);
		}

		// A saved account is prefilled in light gray; the watcher is added afterwards, so this
		// setText does not trigger it, and editing switches to dark black once the text differs.
		if (CommonUtils.isAvailable(savedAccount)) {
			accountInput
					.setTextColor(getResources().getColor(R.color.light_gray));
			accountInput.setText(savedAccount);
		}
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		exchangeButton = (TextView) root.findViewById(R.id.tv_exchange);
		exchangeButton.setOnClickListener(this);
		return root;
	}

	/**
	 * Restyles all five tabs so only the one at selectedIndex has white text on the selected
	 * shape, the rest #dd9922 on the normal shape, then shows that prize's tip.
	 */
	private void updateTabs() {
		if (selectedIndex == 0) {
			tab1.setTextColor(Color.parseColor("#FFFFFF"));
			tab1.setBackgroundResource(R.drawable.shape_circle_selected);
		} else {
			tab1.setTextColor(Color.parseColor("#dd9922"));
			tab1.setBackgroundResource(R.drawable.shape_circle_normal);
		}
		if (selectedIndex == 1) {
			tab2.setTextColor(Color.parseColor("#FFFFFF"));
			tab2.setBackgroundResource(R.drawable.shape_circle_selected);
		} else {
			tab2.setTextColor(Color.parseColor("#dd9922"));
			tab2.setBackgroundResource(R.drawable.shape_circle_normal);
		}
		if (selectedIndex == 2) {
			tab3.setTextColor(Color.parseColor("#FFFFFF"));
			tab3.setBackgroundResource(R.drawable.shape_circle_selected);
		} else {
			tab3.setTextColor(Color.parseColor("#dd9922"));
			tab3.setBackgroundResource(R.drawable.shape_circle_normal);
		}
		if (selectedIndex == 3) {
			tab4.setTextColor(Color.parseColor("#FFFFFF"));
			tab4.setBackgroundResource(R.drawable.shape_circle_selected);
		} else {
			tab4.setTextColor(Color.parseColor("#dd9922"));
			tab4.setBackgroundResource(R.drawable.shape_circle_normal);
		}
		if (selectedIndex == 4) {
			tab5.setTextColor(Color.parseColor("#FFFFFF"));
			tab5.setBackgroundResource(R.drawable.shape_circle_selected);
		} else {
			tab5.setTextColor(Color.parseColor("#dd9922"));
			tab5.setBackgroundResource(R.drawable.shape_circle_normal);
		}
		tipsText.setText(exchangeItems.get(selectedIndex).tip);
	}

	/**
	 * Builds the warning text with the account emphasized, decides from the prize cost and
	 * activity.juanItems whether to offer the coupon checkbox, and wires confirm and cancel;
	 * nothing is sent until confirm is tapped.
	 */
	protected void showConfirmDialog(String exchangeAccount) {
		boolean isHasQuan = false;
		String confirmString = "请". concat("再次确认您将为")
				.concat(exchangeAccount).concat("进行兑换操作，一经兑换，不可撤销");
		SpannableString ss = new SpannableString(confirmString);
		// The account starts after the one-character and seven-character prefixes, at offset 8;
		// for account "12345" the red, bold and 1.5x spans all cover 8 to 13.
		ss.setSpan(
				new ForegroundColorSpan(Color.RED),
				"请".length() + "再次确认您将为".length(),
				"请".length() + "再次确认您将为".length() + exchangeAccount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new StyleSpan(android.graphics.Typeface.BOLD),
				"请".length() + "再次确认您将为".length(),
				"请".length() + "再次确认您将为".length() + exchangeAccount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new RelativeSizeSpan(1.5f), 
				"请".length() + "再次确认您将为".length(),
				"请".length() + "再次确认您将为".length() + exchangeAccount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Cost is parsed as an integer; above 1800 any coupon with a positive count qualifies,
		// from 801 to 1800 only coupons whose value is "30", and at 800 or less the option never
		// shows.
		Integer coin = Integer.valueOf(exchangeItems.get(selectedIndex).cost);
		if (coin > 1800) {
			if (activity.juanItems != null && activity.juanItems.size() != 0) {
				for (int i = 0; i < activity.juanItems.size(); i++) {
					int num = Integer.parseInt(activity.juanItems.get(i).num);
					if (num > 0) {
						isHasQuan = true;
						break;
					}
				}
			}
		} else if (coin > 800 ) {
			if (activity.juanItems != null && activity.juanItems.size() != 0) {
				for (int i = 0; i < activity.juanItems.size(); i++) {
					if ("30".equals(activity.juanItems.get(i).value)) {
						int num = Integer.parseInt(activity.juanItems.get(i).num);
						if (num > 0) {
							isHasQuan = true;
							break;
						}
					}
				}
			}
		} else {
			isHasQuan = false;
		}
		
		final CustomDialog dialog = new CustomDialog(getActivity(),
				R.style.MyDialog);
		dialog.setContentView(R.layout.warning_dialog);
		TextView dialog_content = (TextView) dialog
				.findViewById(R.id.tv_content);
		dialog_content.setText(ss);
		LinearLayout ll_select = (LinearLayout) dialog
				.findViewById(R.id.ll_select);
		final CheckBox quanCheckBox = (CheckBox) dialog
				.findViewById(R.id.rb_isUserQuan);
		// Unchecked every time the dialog opens, so is_use_quan is "1" only when the user ticks
		// the visible box.
		quanCheckBox.setChecked(false);
		if (isHasQuan) {
			ll_select.setVisibility(View.VISIBLE);
		} else {
			ll_select.setVisibility(View.GONE);
		}
		
		TextView confirm = (TextView) dialog.findViewById(R.id.tv_sure);
		// Confirm sends the exchange request with the current inputs and closes the dialog; cancel
		// only closes it.
		confirm.setOnClickListener(new ConfirmClickListener(this, quanCheckBox, dialog));
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new CancelClickListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onResult(JSONObject result, int requestCode) {
		if (result == null) {
			DialogUtil.showToast(getActivity(), "网络异常，请检查网络");
			dismissLoading();
			return;
		}

		try {
			if (result.has("juan")) {
				JSONArray juan = result.getJSONArray("juan");
				ArrayList<CouponInfo> tmpJuan = new ArrayList<CouponInfo>();
				for (int i = 0; i < juan.length(); i++) {
					JSONObject juanRow = juan.getJSONObject(i);
					CouponInfo juanItem = new CouponInfo();
					juanItem.id = juanRow.getString("id");
					juanItem.value = juanRow.getString("value");
					juanItem.num = juanRow.getString("num");
					tmpJuan.add(juanItem);
				}
				// When the list already exists its contents are replaced in place, so any holder
				// of activity.juanItems sees the new coupons.
				if (activity.juanItems == null) {
					activity.juanItems = new ArrayList<CouponInfo>();
					activity.juanItems.addAll(tmpJuan);
				} else {
					activity.juanItems.clear();
					activity.juanItems.addAll(tmpJuan);
				}
			}
			// All four fields are required; if any is missing the JSONException skips the dialog,
			// though coupons parsed above are already stored.
			String des = result.getString("des");
			String status = result.getString("status");
			String offerId = result.getString("offer_id");
			String totalMoney = result.getString("total_money");
			showResultDialog(des, status, offerId, totalMoney);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after success or a JSON error, so every non-null result dismisses the loading
		// indicator.
		dismissLoading();
	}

	/**
	 * Status "1" and "-1" dialogs pass total_money to a dismiss listener; any other status shows
	 * des with a plain OK button and leaves the total unchanged.
	 */
	private void showResultDialog(String des, String status, String offerId, String totalMoney) {
		if ("1".equals(status)) {
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
			ok.setOnClickListener(new OkClickListener(this, dialog));
			TextView content = (TextView) dialog.findViewById(R.id.iv_des);
			content.setText(des);
			dialog.setOnDismissListener(new MoneyDismissListener(this, totalMoney));
			dialog.show();
		} else if ("-1".equals(status)) {
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView goButton = (TextView) dialog.findViewById(R.id.tv_ok);
			goButton.setText(R.string.go_to_offer);
			goButton.setOnClickListener(new OfferClickListener(this, dialog, offerId));
			TextView content = (TextView) dialog.findViewById(R.id.iv_des);
			content.setText(des);
			dialog.setOnDismissListener(new ExchangeDismissListener(this, totalMoney));
			dialog.show();
		} else {
			final CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
			ok.setOnClickListener(new DialogDismissClickListener2(this, dialog));
			TextView content = (TextView) dialog.findViewById(R.id.iv_des);
			content.setText(des);
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking starts here and ends in onPause, both keyed by the class name.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_1:
			selectedIndex = 0;
			updateTabs();
			break;
		case R.id.tv_2:
			selectedIndex = 1;
			updateTabs();
			break;
		case R.id.tv_3:
			selectedIndex = 2;
			updateTabs();
			break;
		case R.id.tv_4:
			selectedIndex = 3;
			updateTabs();
			break;
		case R.id.tv_5:
			selectedIndex = 4;
			updateTabs();
			break;
		case R.id.tv_exchange:
			if ("bankcard".equals(activity.exchangeTypes.get(typeIndex).extra)) {
				if (CommonUtils.isAvailable(accountInput.getText().toString()
						.trim())
						&& CommonUtils.isAvailable(bankCardInput.getText()
								.toString().trim())) {
					// Bank exchanges confirm as name[card]; name "A" and card "123" give "A[123]",
					// both parts trimmed.
					String exchangeAccount = accountInput.getText().toString()
							.trim()
							+ "["
							+ bankCardInput.getText().toString().trim() + "]";
					showConfirmDialog(exchangeAccount);
				}
			} else {
				// Other types check and display the text untrimmed, while ConfirmClickListener
				// trims it when sending.
				if (CommonUtils.isAvailable(accountInput.getText().toString())) {
					showConfirmDialog(accountInput.getText().toString());
				}
			}
			break;
		}
	}
}
