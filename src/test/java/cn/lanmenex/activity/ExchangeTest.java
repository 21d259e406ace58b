/*
 * Robolectric tests that drive the exchange tab against the test server reached through
 * TestDevice. Each test makes or starts a user, gives it yuanbao on the server, opens a prize
 * type, picks a prize tab, taps exchange and reads the confirm and result dialogs. The static
 * helpers are meant to be chained: openTypes before openType, confirm for the newest dialog, and
 * exchange to tap its sure button and wait for the result. The tests also change server state
 * behind the screen's back, through server() and post, so the total a screen shows and the
 * server's total can differ on purpose.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lanmenex.activity.LotteryTest.coupons;
import static cn.lanmenex.activity.TestDevice.text;
import static cn.lanmenex.activity.LotteryTest.total;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lanmenex.bean.CouponInfo;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {


	/** A new user made by a first start, before the main screen is reached. */
	static String newUser(String imei) throws Exception {
		// The IMEI is set before the start so the login sends it; the server can only map that
		// IMEI to a user id once this start has registered it.
		TestDevice.phone(imei);
		TestDevice.startApp();
		return TestDevice.server().userIdForImei(imei);
	}

	/** Opens the exchange tab; returns the types list shown. */
	static ListView openTypes(FragmentManagerActivity activity) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("exchange");
		// Idling lets the tab change's fragment work and layout run before typeList is read.
		TestDevice.idle(100);
		return activity.exchangeFragment.typeList;
	}

	/** Opens the exchange tab and the type in the given row. */
	static ExchangeFragment openType(FragmentManagerActivity activity, int row) {
		ListView list = openTypes(activity);
		// The row is scrolled into view first because a ListView has children only for visible
		// rows. The child index is therefore row minus the first visible position: row 4 with row
		// 2 first shown clicks child 2.
		list.setSelection(row);
		TestDevice.idle(100);
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		TestDevice.idle(100);
		// Read after the idle, once the click has replaced the current fragment with the opened
		// type.
		return (ExchangeFragment) activity.currentFragment;
	}

	/** Picks the prize tab and taps exchange: the latest dialog. */
	static Dialog confirm(ExchangeFragment exchange, TextView tab) {
		tab.performClick();
		exchange.exchangeButton.performClick();
		// If the tap opens nothing, this still returns the dialog shown before, which is how tests
		// use assertSame to prove that no confirm dialog appeared.
		return ShadowDialog.getLatestDialog();
	}

	static int couponBox(Dialog confirm) {
		// Reads whether the coupon box is shown, then cancels, so the next confirm call starts
		// with no confirm dialog open.
		int shown = confirm.findViewById(R.id.ll_select).getVisibility();
		confirm.findViewById(R.id.tv_cancel).performClick();
		return shown;
	}

	/** Confirms and waits for the result dialog. */
	static Dialog exchange(Dialog confirm) throws Exception {
		confirm.findViewById(R.id.tv_sure).performClick();
		// Polls because the exchange answer comes back asynchronously; the newest dialog having an
		// iv_des view is taken as the sign that the result dialog has appeared.
		TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_des) != null);
		return ShadowDialog.getLatestDialog();
	}

	static int icon(View row) {
		// Robolectric records the resource id a drawable was made from, so rows can be compared
		// directly with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(R.id.niv_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void exchangeWithRememberedAccount() throws Exception {
		String user = newUser("860000000031101");
		// 2500 on the server; the 2000 prize below leaves 2500 - 2000 = 500, which the final check
		// expects.
		TestDevice.server().award(user, "1", 2500);
		// Stores account 12345 in the user's server profile before the main screen starts, so the
		// exchange form comes up already filled with it.
		TestDevice.post("post_userinfo.php", "user_id=" + user + "&qq=12345&phone=&alipay=&tenpay=");
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000031101");
		ListView list = openTypes(activity);
		String[] rules = activity.exchangeFragment.rulesView.getText().toString().split("\n");
		assertEquals(5, rules.length);
		assertEquals("2.单笔兑换超过800元宝可使用一张30元宝券", rules[1]);
		// Checks the first row's icon, then scrolls to row 4 so that the last child on screen is
		// the last type.
		assertEquals(R.drawable.exchange_qq_2, icon(list.getChildAt(0)));
		list.setSelection(4);
		TestDevice.idle(100);
		assertEquals(R.drawable.exchange_bank_2, icon(list.getChildAt(list.getChildCount() - 1)));
		ExchangeFragment exchange = openType(activity, 0);

		assertEquals("50Q币", exchange.tab5.getText().toString());
		assertEquals("12345", exchange.accountInput.getText().toString());
		// A remembered account is drawn in grey, not in the default text color.
		assertEquals(Color.parseColor("#AAAAAA"), exchange.accountInput.getCurrentTextColor());
		Dialog confirm = confirm(exchange, exchange.tab4);
		assertEquals("20Q币需要消耗2000元宝", exchange.tipsText.getText().toString());
		assertEquals("请再次确认您将为12345进行兑换操作，一经兑换，不可撤销", text(confirm, R.id.tv_content));
		assertEquals(View.GONE, confirm.findViewById(R.id.ll_select).getVisibility());
		Dialog result = exchange(confirm);
		assertEquals("兑换成功，消耗2000元宝，1-3个工作日内到账", text(result, R.id.iv_des));
		result.findViewById(R.id.tv_ok).performClick();
		// Lets the money animation finish, because the total text changes only at its end.
		TestDevice.idle(1200);
		assertEquals("500", total(activity));
	}

	@Test
	public void emptyAccountDoesNothingAndBankNeedsNameAndCard() throws Exception {
		String user = newUser("860000000031102");
		TestDevice.server().award(user, "1", 5000);
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000031102");
		ExchangeFragment qq = openType(activity, 0);
		Dialog before = ShadowDialog.getLatestDialog();
		// An account of spaces only: confirm returns the same dialog as before, so the tap opened
		// nothing.
		qq.accountInput.setText("  ");
		assertSame(before, confirm(qq, qq.tab1));
		// Leaves the first type so that row 4, the bank type, can be opened from the types list.
		activity.onBackPressed();

		ExchangeFragment bank = openType(activity, 4);
		assertEquals(View.VISIBLE, bank.bankCardInput.getVisibility());
		Spinner banks = (Spinner) bank.getView().findViewById(R.id.spinner_bank);
		assertEquals(View.VISIBLE, banks.getVisibility());
		assertEquals("中国工商银行", banks.getAdapter().getItem(0));
		// back from the offer list, each bank is listed once
		MainScreenTest.tap(MainScreenTest.shortcut(activity));
		MainScreenTest.back(activity);
		// Looked up again after the round trip, since the fragment's view may have been rebuilt.
		banks = (Spinner) bank.getView().findViewById(R.id.spinner_bank);
		// Spinner count equal to the bankCards size means that rebuilding did not add the banks a
		// second time.
		assertEquals(FragmentManagerActivity.bankCards.size(), banks.getCount());
		banks.setSelection(2);
		TestDevice.idle(100);
		// The fragment's bankIndex follows the spinner's selection.
		assertEquals(2, bank.bankIndex);
		bank.accountInput.setText("张三");
		assertSame(before, confirm(bank, bank.tab1)); // no card
		bank.bankCardInput.setText("6222020211111111");
		Dialog confirm = confirm(bank, bank.tab1);
		// The card number appears in brackets after the name.
		assertEquals("请再次确认您将为张三[6222020211111111]进行兑换操作，一经兑换，不可撤销", text(confirm, R.id.tv_content));
		// The first bank prize costs the whole 5000 awarded.
		assertEquals("兑换成功，消耗5000元宝，1-3个工作日内到账", text(exchange(confirm), R.id.iv_des));
	}

	@Test
	public void shortBalanceOffersOfferArea() throws Exception {
		// The screen starts before the award below, so it shows 0 while the server holds 60.
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000031103");
		// earned after the start: the shown total is behind the server's
		TestDevice.server().award(TestDevice.server().userIdForImei("860000000031103"), "2", 60);
		ExchangeFragment qq = openType(activity, 0);
		qq.accountInput.setText("10001");
		// The screen's own check passes on a stale total, so the request goes out and the server
		// refuses it because the first prize costs more than 60.
		Dialog result = exchange(confirm(qq, qq.tab1));
		assertEquals("您的元宝不足，快去挖宝赚元宝吧", text(result, R.id.iv_des));
		assertEquals("去挖宝", text(result, R.id.tv_ok));
		result.findViewById(R.id.tv_ok).performClick();
		// The go button closes the dialog and starts MyNativeView on offer area 1.
		assertFalse(result.isShowing());
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyNativeView.class.getName(), wall.getComponent().getClassName());
		assertEquals(1, wall.getIntExtra("offer_id", 0));
		// After the money animation the shown total has caught up with the server's 60.
		TestDevice.idle(1200);
		assertEquals("60", total(activity));
	}

	/** Draws on the server until a coupon of 30 (or, with thirty false, another one) is held. */
	static void drawCoupon(String user, boolean thirty) throws Exception {
		// Draws until the held list matches. The test equals("30") == thirty is true for a 30
		// coupon when thirty is true, and for any other value when thirty is false ("50" gives
		// false == false). The loop has no bound, so the caller must have given enough yuanbao for
		// as many draws as it takes.
		for (boolean held = false; !held; ) {
			// optJSONArray gives null when "juan" is absent; the loop guard then skips the scan
			// for that draw.
			JSONArray juan = TestDevice.post("get_lottery.php", "user_id=" + user).optJSONArray("juan");
			for (int i = 0; juan != null && i < juan.length(); i++) {
				held |= "30".equals(juan.getJSONObject(i).getString("value")) == thirty;
			}
		}
	}

	/** Spends every 30 coupon held on the server, as another device would. */
	static void spendThirties(String user) throws Exception {
		// Repeats exchanges with is_use_quan=1 until the status is no longer "1", that is, until
		// the server refuses; the empty body is intended.
		while ("1".equals(TestDevice.post("exchange.php", "user_id=" + user + "&account=1&prize_id=3&is_use_quan=1")
				.getString("status"))) {
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void couponBoxFollowsCostThresholds() throws Exception {
		String user = newUser("860000000031104");
		// A large balance pays for the draws in drawCoupon and the exchanges in spendThirties.
		TestDevice.server().award(user, "1", 100000);
		drawCoupon(user, false);
		// After these two calls the user holds coupons, but none of them is worth 30.
		spendThirties(user);
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000031104");
		ExchangeFragment qq = openType(activity, 0);
		qq.accountInput.setText("10001");
		// only coupons above 30 held: none above 800, any above 1800
		assertEquals(View.GONE, couponBox(confirm(qq, qq.tab3)));
		// The fourth prize costs 2000, which is above 1800, so a coupon above 30 may be offered.
		Dialog confirm = confirm(qq, qq.tab4);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_select).getVisibility());
		((CheckBox) confirm.findViewById(R.id.rb_isUserQuan)).setChecked(true);
		// The result text says that a coupon was used.
		assertTrue(text(exchange(confirm), R.id.iv_des).contains("已使用"));
		// The next start's intent carries the server's coupon list; matching it against the
		// screen's juanItems checks that the screen took in the spent coupon.
		List<CouponInfo> held = (List<CouponInfo>) TestDevice.startApp().getSerializableExtra("juan");
		assertEquals(coupons(held), coupons(activity.juanItems));

		// a 30 coupon held: none up to 800, shown above 800
		drawCoupon(user, true);
		// A new screen from a new start, so that it knows about the 30 coupon just drawn.
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, TestDevice.startApp()).setup().get();
		qq = openType(activity, 0);
		qq.accountInput.setText("10001");
		// The second prize is not above 800, so the 30 coupon is not offered.
		assertEquals(View.GONE, couponBox(confirm(qq, qq.tab2)));
		confirm = confirm(qq, qq.tab3);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_select).getVisibility());
		// spent meanwhile elsewhere: the server's refusal is only shown
		spendThirties(user);
		// Records the shown total; the refused exchange must leave it unchanged.
		String shown = activity.getTotalMoney();
		((CheckBox) confirm.findViewById(R.id.rb_isUserQuan)).setChecked(true);
		Dialog result = exchange(confirm);
		assertEquals("没有可用的元宝券", text(result, R.id.iv_des));
		// After a coupon refusal the button is a plain confirm, not the go-to-offers button used
		// for a short balance.
		assertEquals("确定", text(result, R.id.tv_ok));
		result.findViewById(R.id.tv_ok).performClick();
		assertFalse(result.isShowing());
		assertEquals(shown, activity.getTotalMoney());
	}
}
