/*
 * Tests the main screen: tab switching and titles, the back stack and the press-again exit, the
 * total refresh animation, the marquee, start-up notices, the floating shortcut, rebuilding after
 * recreation and push alias registration. The click lock set by unClick and canClick is static on
 * FragmentManagerActivity, so any test that locks it unlocks it again. back and tap idle for 100
 * ms after their input so fragment work has run before the next check.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {


	/**
	 * iv_back is shown while a pushed screen is on top.
	 */
	static boolean backShown(FragmentManagerActivity a) {
		return a.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE;
	}

	static void back(FragmentManagerActivity a) {
		a.onBackPressed();
		TestDevice.idle(100);
	}

	@Test
	public void tabsSwitchFragmentsAndTitles() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("86000000091101");
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		FragmentManager fm = a.getSupportFragmentManager();
		String[] tags = { "exchange", "account", "about", "home" };
		String[] titles = { "兑换", "我的账户", "关于", "首页" };
		for (int i = 0; i < tags.length; i++) {
			tabs.setCurrentTabByTag(tags[i]);
			TestDevice.idle(100);
			assertEquals(titles[i], TestDevice.text(a, R.id.tv_title));
			for (String tag : tags) {
				Fragment f = fm.findFragmentByTag(tag);
				// Each tab's fragment must be visible exactly when its tab is current; the tag is
				// the failure message.
				assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
			}
		}
		// A tab change drops a pushed screen.
		a.findViewById(R.id.gv_money).performClick();
		TestDevice.idle(100);
		tabs.setCurrentTabByTag("about");
		TestDevice.idle(100);
		// The tab change emptied the back stack that the offer list had been pushed onto.
		assertEquals(0, fm.getBackStackEntryCount());
		assertEquals("关于", TestDevice.text(a, R.id.tv_title));
		assertFalse(backShown(a));
		assertTrue(fm.findFragmentByTag("about").isVisible());
	}

	@Test
	public void backPopsScreensThenAsksBeforeLeaving() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("86000000091102");
		a.findViewById(R.id.gv_money).performClick();
		TestDevice.idle(100);
		assertEquals("挖宝区", TestDevice.text(a, R.id.tv_title));
		assertTrue(backShown(a));
		// currentFragment is read through the class, since the test uses it as static here.
		ListView offers = ((OfferListFragment) FragmentManagerActivity.currentFragment).listView;
		// The last offer row opens the share screen.
		int share = offers.getCount() - 1;
		offers.performItemClick(offers.getChildAt(share), share, share);
		TestDevice.idle(100);
		assertEquals("分享", TestDevice.text(a, R.id.tv_title));

		a.findViewById(R.id.iv_back).performClick();
		TestDevice.idle(100);
		assertEquals("挖宝区", TestDevice.text(a, R.id.tv_title));
		assertTrue(backShown(a));
		// Held while the lottery spins.
		FragmentManagerActivity.unClick();
		// With clicks locked, back does nothing and the title stays.
		back(a);
		assertEquals("挖宝区", TestDevice.text(a, R.id.tv_title));
		FragmentManagerActivity.canClick();
		back(a);
		assertEquals("首页", TestDevice.text(a, R.id.tv_title));
		assertFalse(backShown(a));

		// The first back on the home screen only shows the press-again toast.
		back(a);
		assertEquals(a.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A real sleep of 2.1 s outlasts the press-again window, so the next back only warns
		// again.
		Thread.sleep(2100);
		back(a);
		assertFalse(a.isFinishing());
		// A second back soon after the warning finishes the activity.
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void refreshShowsServerTotalWhenMoneyAnimationEnds() throws Exception {
		final FragmentManagerActivity a = TestDevice.mainScreen("86000000091103");
		assertEquals("0", TestDevice.text(a, R.id.tv_total));
		TestDevice.server().award(TestDevice.server().userIdForImei("86000000091103"), "2", 150);
		a.findViewById(R.id.iv_refresh).performClick();
		// getTotalMoney takes the new value before the text does; the text changes only when the
		// animation ends about a second later.
		TestDevice.idleUntil(() -> "150".equals(a.getTotalMoney()));
		assertEquals("0", TestDevice.text(a, R.id.tv_total));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_money_bg).getVisibility());
		TestDevice.idle(1100);
		assertEquals("150", TestDevice.text(a, R.id.tv_total));
		assertEquals(View.GONE, a.findViewById(R.id.iv_money_bg).getVisibility());
	}

	@Test
	public void marqueeShowsAnotherUsersExchange() throws Exception {
		// Base URL of the local test server.
		String base = "http://127.0.0.1:" + TestDevice.server().port() + "/";
		// Another phone logs in, earns and exchanges 1 Q币 to its account.
		HttpUtil.connectToURLPost(base + "login.php", "", "type=android&imei=86000000091199");
		String other = TestDevice.server().userIdForImei("86000000091199");
		TestDevice.server().award(other, "1", 100);
		HttpUtil.connectToURLPost(base + "exchange.php", "",
				"user_id=" + other + "&device_id=86000000091199&account=987654321&prize_id=1&is_use_quan=0");
		FragmentManagerActivity a = TestDevice.mainScreen("86000000091104");
		assertTrue(TestDevice.text(a, R.id.tv_marquee).startsWith("987****  1Q币      "));
	}

	@Test
	public void startUpMessageDoesEachKind() throws Exception {
		// The finally block clears the notice so that later tests do not start with a dialog.
		try {
			// Kinds used here: "1" a plain message, "2" opens the lottery, "3" opens the offer
			// area given in the third argument, "4" opens the given web address.
			TestDevice.server().setNotice("1", "欢迎", "");
			FragmentManagerActivity a = TestDevice.mainScreen("86000000091105");
			assertEquals("欢迎", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_des)).getText());
			a = okOnNotice(a);
			assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

			TestDevice.server().setNotice("2", "抽奖", "");
			a = okOnNotice(null);
			assertTrue(FragmentManagerActivity.currentFragment instanceof LotteryFragment);
			assertEquals("抽奖", TestDevice.text(a, R.id.tv_title));

			TestDevice.server().setNotice("3", "去挖宝", "4");
			a = okOnNotice(null);
			Intent wall = shadowOf(a).getNextStartedActivity();
			assertEquals(MyNativeView.class.getName(), wall.getComponent().getClassName());
			assertEquals(4, wall.getIntExtra("offer_id", 0));

			TestDevice.server().setNotice("4", "活动", "http://127.0.0.1/act.html");
			a = okOnNotice(null);
			Fragment web = FragmentManagerActivity.currentFragment;
			assertTrue(web instanceof WebSiteFragment);
			assertEquals("http://127.0.0.1/act.html", web.getArguments().getString("url"));
			assertEquals("活动", TestDevice.text(a, R.id.tv_title));
		} finally {
			TestDevice.server().setNotice(null, "", null);
		}
	}

	/** A later start (or the one given) whose start-up dialog is answered. */
	static FragmentManagerActivity okOnNotice(FragmentManagerActivity a) throws Exception {
		// With null, a new screen is built from a later start so that it fetches the notice just
		// set.
		if (a == null) {
			a = Robolectric.buildActivity(FragmentManagerActivity.class, TestDevice.startApp()).setup().get();
			TestDevice.idle(100);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_ok).performClick();
		TestDevice.idle(100);
		assertFalse(dialog.isShowing());
		return a;
	}

	@Test
	public void floatingShortcutOpensOfferListOnce() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("86000000091106");
		View shortcut = shortcut(a);
		FragmentManager fm = a.getSupportFragmentManager();
		tap(shortcut);
		assertEquals("挖宝区", TestDevice.text(a, R.id.tv_title));
		tap(shortcut);
		// A second tap while the offer list is shown does not push it again.
		assertEquals(1, fm.getBackStackEntryCount());
		back(a);
		FragmentManagerActivity.unClick();
		tap(shortcut);
		// While clicks are locked the shortcut opens nothing.
		assertEquals(0, fm.getBackStackEntryCount());
		FragmentManagerActivity.canClick();
	}

	/** The floating shortcut to the offer list. */
	static View shortcut(FragmentManagerActivity a) {
		WindowManager wm = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
		View shortcut = null;
		// Scans the views added to the window manager for a ViewGroup whose first child carries
		// the shortcut's description; the last match wins and null is returned if none matches.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof ViewGroup && "挖宝".equals(((ViewGroup) v).getChildAt(0).getContentDescription())) {
				shortcut = v;
			}
		}
		return shortcut;
	}

	/** Turned or restored by the system, the screen is built again from its start. */
	@Test
	public void recreatedScreenRebuildsFromItsStart() throws Exception {
		Intent start = TestDevice.mainScreen("86000000091108").getIntent();
		ActivityController<FragmentManagerActivity> screen = Robolectric
				.buildActivity(FragmentManagerActivity.class, start).setup();
		TestDevice.idle(100);
		AccountTest.open(screen.get(), 0);
		Bundle saved = new Bundle();
		// State is saved before the screen is destroyed, and the new screen is set up from that
		// bundle.
		screen.saveInstanceState(saved).pause().stop().destroy();
		FragmentManagerActivity a = Robolectric.buildActivity(FragmentManagerActivity.class, start).setup(saved).get();
		TestDevice.idle(100);
		// The rebuilt screen shows the total carried in the start intent.
		assertEquals(start.getStringExtra("total_money"), TestDevice.text(a, R.id.tv_total));
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("about");
		TestDevice.idle(100);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("about").isVisible());
	}

	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at (5, 5), 50 ms apart, make a tap through the touch path rather than
		// performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		TestDevice.idle(100);
	}

	@Test
	public void pushAliasSetOnceAndRetriedWhileOffline() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("86000000091107");
		String user = TestDevice.server().userIdForImei("86000000091107");
		// Exactly one success answer has been logged for the first start.
		assertEquals(1, aliasAnswers());
		assertEquals(user, AppPreferences.getMySharedPreferences(a).getValue("jpush_alias", ""));
		// A further start with the alias stored must not register it again.
		Robolectric.buildActivity(FragmentManagerActivity.class, TestDevice.startApp()).setup();
		assertEquals(1, aliasAnswers());

		// Offline the push service times out (6002): nothing is stored until the retry 15 s later
		// finds the network back.
		AppPreferences prefs = AppPreferences.getMySharedPreferences(a);
		// Clearing the stored alias makes the next start register it again.
		prefs.setValue("jpush_alias", "");
		Intent start = TestDevice.startApp();
		ConnectivityManager network = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		Robolectric.buildActivity(FragmentManagerActivity.class, start).setup();
		// 14 s is less than the 15 s retry delay, so nothing is stored yet.
		TestDevice.idle(14000);
		assertEquals("", prefs.getValue("jpush_alias", ""));
		shadowOf(network).setActiveNetworkInfo(online);
		// 1.1 s later the retry falls due, finds the network back and stores the alias.
		TestDevice.idle(1100);
		assertEquals(user, prefs.getValue("jpush_alias", ""));
	}

	/** Push service answers of success that the alias callbacks logged. */
	static int aliasAnswers() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FragmentManagerActivity.TAG)) {
			// Counts only log lines that start with response code 0.
			n += item.msg.startsWith("gotResult:responseCode:0 ") ? 1 : 0;
		}
		return n;
	}
}
