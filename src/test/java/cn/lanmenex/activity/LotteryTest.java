package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lanmenex.bean.CouponInfo;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	/** Opens the lottery from the home screen's button and waits for its grid to settle. */
	static LotteryFragment openLottery(FragmentManagerActivity activity) throws Exception {
		activity.findViewById(R.id.tv_lottery).performClick();
		TestDevice.idle(100);
		LotteryFragment lottery = (LotteryFragment) activity.currentFragment;
		TestDevice.idleUntil(() -> lottery.gridView.getAdapter() != null);
		TestDevice.idle(1200);
		return lottery;
	}

	/** Lets the spin, the flip and the money animation run to their end (the fades are random). */
	static void spinToEnd() {
		for (int i = 0; i < 60 && !FragmentManagerActivity.isCanClick(); i++) {
			TestDevice.idle(500);
		}
		TestDevice.idle(1500);
	}

	static String total(FragmentManagerActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_total)).getText().toString();
	}

	static String coupons(List<CouponInfo> list) {
		String all = "";
		for (CouponInfo b : list) {
			all += b.value + ":" + b.num + " ";
		}
		return all;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void drawTakesCostSpinsAndShowsPrize() throws Exception {
		String imei = "860000000030101";
		FragmentManagerActivity activity = TestDevice.mainScreen(imei);
		TestDevice.server().award(TestDevice.server().userIdForImei(imei), "1", 300);
		activity.findViewById(R.id.iv_refresh).performClick();
		TestDevice.idleUntil(() -> "300".equals(activity.getTotalMoney()));
		LotteryFragment lottery = openLottery(activity);
		assertEquals(9, lottery.gridView.getChildCount());
		// the draw button shows whole above the tabs on the default screen
		Rect shown = new Rect();
		assertTrue(lottery.lotteryButton.getGlobalVisibleRect(shown));
		assertEquals(lottery.lotteryButton.getHeight(), shown.height());
		assertEquals("提示：抽奖一次将会消耗您100个元宝，100%中奖！", lottery.tipsView.getText().toString());

		lottery.lotteryButton.performClick();
		assertEquals("200", activity.getTotalMoney());
		assertFalse(FragmentManagerActivity.isCanClick());
		activity.onBackPressed();
		View exchangeTab = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1);
		MainScreenTest.tap(exchangeTab);
		assertSame(lottery, activity.currentFragment);
		TestDevice.idleUntil(() -> lottery.resultStatus != 0);
		spinToEnd();
		assertTrue(FragmentManagerActivity.isCanClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		int won = lottery.indexOfPrizeId(lottery.goal);
		assertEquals(lottery.prizeItems.get(won).note, TestDevice.text(dialog, R.id.iv_des));
		// the server's total and coupons after the draw, as the next start gets them
		Intent start = TestDevice.startApp();
		assertEquals(start.getStringExtra("total_money"), total(activity));
		assertEquals(coupons((List<CouponInfo>) start.getSerializableExtra("juan")), coupons(activity.juanItems));

		// closing shows every prize, the won one in its cell
		dialog.findViewById(R.id.tv_ok).performClick();
		TestDevice.idle(100);
		ImageView cell = (ImageView) lottery.gridView.getChildAt(won).findViewById(R.id.niv_prize);
		assertEquals(lottery.localImageResource(lottery.prizeItems.get(won).value),
				shadowOf(cell.getDrawable()).getCreatedFromResId());
		// a draw that gets no answer ends its spin with a toast
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		lottery.lotteryButton.performClick();
		spinToEnd();
		assertTrue(FragmentManagerActivity.isCanClick());
		assertEquals(activity.getString(R.string.error_lottery), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		MainScreenTest.tap(exchangeTab);
		assertEquals("兑换", TestDevice.text(activity, R.id.tv_title));
	}

	@Test
	public void shortBalanceLeadsToOfferArea() throws Exception {
		String user = ExchangeTest.newUser("860000000030102");
		TestDevice.server().award(user, "1", 100);
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000030102");
		// the yuanbao go elsewhere after the start: the server answers "-1" to the app's draw
		spend(user);
		String left = TestDevice.startApp().getStringExtra("total_money");
		LotteryFragment lottery = openLottery(activity);
		lottery.lotteryButton.performClick();
		assertEquals("0", activity.getTotalMoney());
		TestDevice.idleUntil(() -> lottery.resultStatus != 0);
		spinToEnd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("积分不足，赶快去挖宝吧", TestDevice.text(dialog, R.id.iv_des));
		assertEquals("去挖宝", TestDevice.text(dialog, R.id.tv_ok));
		assertEquals(left, total(activity));
		assertTrue(FragmentManagerActivity.isCanClick());
		dialog.findViewById(R.id.tv_ok).performClick();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyNativeView.class.getName(), wall.getComponent().getClassName());
		assertEquals(1, wall.getIntExtra("offer_id", 0));

		// now the shown total is short: no draw, the same dialog at once
		lottery.lotteryButton.performClick();
		assertEquals("积分不足，请刷新积分或去挖宝挣积分", TestDevice.text(ShadowDialog.getLatestDialog(), R.id.iv_des));
		assertEquals(left, activity.getTotalMoney());
		assertTrue(FragmentManagerActivity.isCanClick());
	}

	/** Draws on the server, as another device would, until the balance is below the cost. */
	static void spend(String user) throws Exception {
		while (!"-1".equals(TestDevice.post("get_lottery.php", "user_id=" + user).getString("status"))) {
		}
	}

	/** Awards the tasks of areas from..to, as many as each has today, one yuanbao each. */
	static void finishTasks(String user, int from, int to) throws Exception {
		int[] daily = {0, 10, 8, 8, 6, 5, 5};
		for (int area = from; area <= to; area++) {
			for (int i = 0; i < daily[area]; i++) {
				TestDevice.server().award(user, String.valueOf(area), 1);
			}
		}
	}

	/** Taps the short-balance dialog's button; returns the offer wall it opened, or null. */
	static Intent goToOffer(FragmentManagerActivity activity) throws Exception {
		LotteryFragment lottery = openLottery(activity);
		lottery.lotteryButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_ok).performClick();
		assertFalse(dialog.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void offerButtonSearchesAnAreaWithTasks() throws Exception {
		String user = ExchangeTest.newUser("860000000030103");
		// area 1, the one the grid names, has no tasks left: the next area with tasks opens
		finishTasks(user, 1, 1);
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000030103");
		assertEquals(2, goToOffer(activity).getIntExtra("offer_id", 0));

		// no area has tasks left: only a toast
		finishTasks(user, 2, 6);
		for (int type = 1; type <= 4; type++) {
			TestDevice.post("share_task.php", "user_id=" + user + "&type=" + type);
		}
		spend(user);
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, TestDevice.startApp()).setup().get();
		assertNull(goToOffer(activity));
		assertEquals("今日已经没有可做的任务了，请明天再来！", ShadowToast.getTextOfLatestToast());
	}
}
