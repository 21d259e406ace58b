/*
 * Robolectric tests of the offer list that the main screen's money button opens, each starting
 * from a new phone's main screen built by TestDevice.mainScreen. The static helpers open the list,
 * read a TextView from a freshly built adapter row, and tap a row, idling 100 ms after each click
 * so posted work and frames run. The tests check row text and where a tap leads (the wall activity
 * or the share screen), that each share platform adds 20 to the total, and that once the server
 * reports an area spent, its rows are refused by toast on the next start.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferListTest {
	/**
	 * Order matters: the reward test ties index i to a running total of 20 × (i + 1), so the third
	 * click must read 60, and the spent test clicks all four to use up the day's shares.
	 */
	static final int[] PLATFORMS = { R.id.ll_share_wechat, R.id.ll_share_qq, R.id.ll_share_sina, R.id.ll_share_tencent };

	/**
	 * The 100 ms idle lets the click's fragment change and layout run before the ListView is
	 * looked up by id.
	 */
	static ListView offerList(FragmentManagerActivity main) {
		main.findViewById(R.id.gv_money).performClick();
		TestDevice.idle(100);
		return (ListView) main.findViewById(R.id.lv_offer_list);
	}

	static String row(ListView list, int position, int id) {
		// The row is built from the adapter rather than read from the ListView's children, so rows
		// that are off screen or not yet laid out can still be read; the cast assumes id names a
		// TextView in that row.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int position) {
		// performItemClick needs a view, so a freshly built row is passed, with the position also
		// used as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestDevice.idle(100);
	}

	@Test
	public void rowsOpenTheWallOrTheShareScreen() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000301");
		ListView list = offerList(main);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("挖宝2区", row(list, 1, R.id.tv_name));
		assertEquals("积分高，秒到账", row(list, 1, R.id.tv_tip));
		assertEquals("8", row(list, 1, R.id.tv_counts));
		tap(list, 1);
		// The tap only records an intent; it is taken here and built into a MyNativeView so the
		// wall's own first content child can be read.
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(MyNativeView.class.getName(), wall.getComponent().getClassName());
		MyNativeView view = Robolectric.buildActivity(MyNativeView.class, wall).setup().get();
		ViewGroup content = (ViewGroup) view.findViewById(android.R.id.content);
		assertEquals("任务墙 #2", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("分享区", row(list, 6, R.id.tv_name));
		tap(list, 6);
		// The share row changes the main screen's own title instead of starting an activity.
		assertEquals("分享", TestDevice.text(main, R.id.tv_title));
	}

	@Test
	public void eachPlatformSharesForAReward() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000302");
		// The share screen opens inside the same activity, so the platform buttons are found on
		// main.
		main.findViewById(R.id.tv_share).performClick();
		TestDevice.idle(100);
		for (int i = 0; i < PLATFORMS.length; i++) {
			main.findViewById(PLATFORMS[i]).performClick();
			assertEquals("分享成功，获得20元宝", HomeTest.answerDialog());
			assertEquals(String.valueOf(20 * (i + 1)), TestDevice.text(main, R.id.tv_total));
		}
	}

	/** After the day's shares and an area's tasks, the next start finds both counts at 0. */
	@Test
	public void spentAreasAreRefused() throws Exception {
		FragmentManagerActivity first = TestDevice.mainScreen("86000000000303");
		// The server's id for this phone, so awards can be granted directly without playing any
		// tasks.
		String user = TestDevice.server().userIdForImei("86000000000303");
		// Five awards of 10 to area key "5" spend that area for the day; after the restart, row
		// 4's count is expected to read 0.
		for (int i = 0; i < 5; i++) {
			TestDevice.server().award(user, "5", 10);
		}
		first.findViewById(R.id.tv_share).performClick();
		TestDevice.idle(100);
		// Sharing on all four platforms spends the day's shares, and each reward dialog is
		// answered before the next platform is clicked.
		for (int platform : PLATFORMS) {
			first.findViewById(platform).performClick();
			HomeTest.answerDialog();
		}

		// Counts are read at start, so a restart is needed before the spent counts show; first
		// stays alive for the last check.
		FragmentManagerActivity main = TestDevice.restart();
		assertFalse(main.findViewById(R.id.tv_share).isClickable());
		ListView list = offerList(main);
		String refused = "此挖宝区今日任务已完成，去其他挖宝区看看或者明天再来！";
		for (int position : new int[] { 4, 6 }) {
			assertEquals("0", row(list, position, R.id.tv_counts));
			// Reset for each row so the toast read belongs to this tap and not the one before.
			ShadowToast.reset();
			tap(list, position);
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
		// Neither refused row started an activity or switched the title to the share screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("挖宝区", TestDevice.text(main, R.id.tv_title));
		// the share screen still open on the first screen now reads the spent count
		ShadowToast.reset();
		first.findViewById(R.id.ll_share_qq).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
	}
}
