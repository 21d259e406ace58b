/*
 * Robolectric tests of the account tab against the replacement server. The open helper pushes the
 * screen for one row of the tab's list, and each test drives that screen's inputs and then reads
 * toasts, dialogs, the total shown and the saved settings. Other users are made by posting
 * login.php with a new IMEI, and TestDevice.server().award adds yuanbao to a user directly.
 * TestDevice.restart starts the app again, so the data from a later login is what shows.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lanmenex.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Opens a row of the account tab's list; the screen it pushes. */
	static Fragment open(FragmentManagerActivity a, int row) {
		// Going to home before account forces a tab change even when account was already current.
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("home");
		tabs.setCurrentTabByTag("account");
		TestDevice.idle(100);
		ListView list = (ListView) a.findViewById(R.id.lv_navType);
		// The row's child view is passed in, and the row number serves as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		TestDevice.idle(100);
		// The pushed screen is read from the activity's static currentFragment after the wait.
		return FragmentManagerActivity.currentFragment;
	}

	/**
	 * Earlier toasts are cleared first, so the returned text is the one this click caused once its
	 * answer arrives.
	 */
	static String toastAfter(Runnable click) throws Exception {
		ShadowToast.reset();
		click.run();
		TestDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static void awaitTotal(FragmentManagerActivity a, String total) throws Exception {
		TestDevice.idleUntil(() -> total.equals(((TextView) a.findViewById(R.id.tv_total)).getText().toString()));
	}

	@Test
	public void addInviter() throws Exception {
		// The inviter is another user, created by its own login, whose user_id is then typed in.
		String inviter = TestDevice.post("login.php", "imei=860000000040101").getString("user_id");
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040102");
		InviterFragment f = (InviterFragment) open(a, 0);
		assertEquals("个人信息", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		f.inviterInput.setText(inviter);
		// The first inviter earns 20 yuanbao, so the total then shows 20.
		assertEquals("填写邀请人成功，获得20元宝", toastAfter(() -> f.submitButton.performClick()));
		awaitTotal(a, "20");
		assertEquals(inviter, AppPreferences.getMySharedPreferences(a).getValue("inviter_id", ""));
	}

	@Test
	public void inviterRefusals() throws Exception {
		String first = TestDevice.post("login.php", "imei=860000000040201").getString("user_id");
		String second = TestDevice.post("login.php", "imei=860000000040202").getString("user_id");
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040203");
		InviterFragment f = (InviterFragment) open(a, 0);
		// Three refusals in turn: the user's own id, an id with no user behind it, and an inviter
		// already set elsewhere.
		f.inviterInput.setText(FragmentManagerActivity.userId);
		assertEquals("邀请人不能是自己", toastAfter(() -> f.submitButton.performClick()));
		f.inviterInput.setText("1");
		assertEquals("邀请人不存在", toastAfter(() -> f.submitButton.performClick()));
		// set meanwhile from elsewhere: the add answers -3 with the inviter held
		TestDevice.post("post_inviter.php", "user_id=" + FragmentManagerActivity.userId + "&inviter_id=" + first);
		f.inviterInput.setText(second);
		f.submitButton.performClick();
		// The screen then shows the inviter the server holds (first), not the typed second one,
		// and saves it.
		TestDevice.idleUntil(() -> first.equals(f.inviterInput.getText().toString()));
		assertEquals(first, AppPreferences.getMySharedPreferences(a).getValue("inviter_id", ""));
	}

	@Test
	public void changeInviterPaysCost() throws Exception {
		String first = TestDevice.post("login.php", "imei=860000000040301").getString("user_id");
		String second = TestDevice.post("login.php", "imei=860000000040302").getString("user_id");
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040303");
		InviterFragment f = (InviterFragment) open(a, 0);
		f.inviterInput.setText(first);
		toastAfter(() -> f.submitButton.performClick());
		// 20 from the first inviter plus 200 awarded makes 220; the change costs 100, leaving the
		// 120 awaited below.
		TestDevice.server().award(FragmentManagerActivity.userId, "1", 200);
		f.inviterInput.setText(second);
		f.submitButton.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("修改推荐人为:" + second + "，需要花费100元宝，确定要修改吗？",
				((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		// The confirm dialog hides its ll_select part for this question.
		assertEquals(View.GONE, d.findViewById(R.id.ll_select).getVisibility());
		assertEquals("修改邀请人成功，消耗100元宝", toastAfter(() -> d.findViewById(R.id.tv_sure).performClick()));
		awaitTotal(a, "120");
		assertEquals(second, AppPreferences.getMySharedPreferences(a).getValue("inviter_id", ""));
	}

	@Test
	public void userInfoComesBackAtNextLogin() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040401");
		InviterFragment f = (InviterFragment) open(a, 0);
		f.qqInput.setText("10001");
		f.phoneInput.setText("13800000001");
		f.alipayInput.setText("a@example.com");
		f.tenpayInput.setText("t@example.com");
		assertEquals("成功提交您的信息", toastAfter(() -> f.userInfoButton.performClick()));
		// Clearing the locally kept values shows that the fields after a restart are filled from
		// the server's login answer, not from the settings.
		for (String k : new String[] {"qq", "phone", "alipay", "tenpay"}) {
			AppPreferences.getMySharedPreferences(a).setValue("account_" + k, "");
		}
		InviterFragment g = (InviterFragment) open(TestDevice.restart(), 0);
		assertEquals("10001 13800000001 a@example.com t@example.com", g.qqInput.getText() + " "
				+ g.phoneInput.getText() + " " + g.alipayInput.getText() + " " + g.tenpayInput.getText());
	}

	/**
	 * Opens row 1 and returns the current and next level texts, joined by a space.
	 */
	static String level(FragmentManagerActivity a) {
		LevelFragment f = (LevelFragment) open(a, 1);
		return f.currentLvText.getText() + " " + f.nextLvText.getText();
	}

	@Test
	public void levelTableForNewUser() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040501");
		assertEquals("Lv0 升到下一级还需要100个元宝，可获奖励10元宝。", level(a));
		LevelFragment f = (LevelFragment) FragmentManagerActivity.currentFragment;
		// Five rows, Lv0 to Lv4 in order, since row 2 is Lv2.
		assertEquals(5, f.table.getChildCount());
		TableRow row = (TableRow) f.table.getChildAt(2);
		assertEquals("Lv2 500 50", ((TextView) row.getChildAt(0)).getText() + " "
				+ ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
	}

	@Test
	public void levelBoundaries() throws Exception {
		TestDevice.mainScreen("860000000040601");
		String user = FragmentManagerActivity.userId;
		// Awarded sums of 99, 100, 499, 5000 and 5001 straddle the thresholds: 1 short of 100,
		// exactly 100 (400 more to 500), 1 short of 500, then 5000 and beyond at the top level;
		// each restart shows a fresh login's level.
		int[] steps = {99, 1, 399, 4501, 1};
		String[] shown = {"Lv0 升到下一级还需要1个元宝，可获奖励10元宝。", "Lv1 升到下一级还需要400个元宝，可获奖励50元宝。",
				"Lv1 升到下一级还需要1个元宝，可获奖励50元宝。", "Lv4 恭喜您！您已经满级！", "Lv4 恭喜您！您已经满级！"};
		for (int i = 0; i < steps.length; i++) {
			TestDevice.server().award(user, "1", steps[i]);
			assertEquals(shown[i], level(TestDevice.restart()));
		}
	}

	@Test
	public void adviceOncePerDay() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000040701");
		AdviceFragment f = (AdviceFragment) open(a, 3);
		// Text that is blank once trimmed is refused before any dialog shows.
		f.contentEdit.setText("  ");
		ShadowDialog.reset();
		f.postButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog() == null);
		f.contentEdit.setText("希望多些任务");
		// The six-character text is counted against the 140 limit.
		assertEquals("6/140", f.numberText.getText().toString());
		assertEquals("提交成功，感谢您的宝贵意见", adviceAnswer(f));
		// After one accepted piece of advice the button turns gray, and it stays gray on a newly
		// opened advice screen the same day.
		assertEquals(R.drawable.corners_bg_gray, shadowOf(f.postButton.getBackground()).getCreatedFromResId());
		assertEquals("您今天已经提交过建议了，请明天再来", adviceAnswer(f));
		AdviceFragment g = (AdviceFragment) open(a, 3);
		assertEquals(R.drawable.corners_bg_gray, shadowOf(g.postButton.getBackground()).getCreatedFromResId());
	}

	/**
	 * Waits for a dialog holding iv_des, since the loading dialog can show first without it.
	 */
	static String adviceAnswer(AdviceFragment f) throws Exception {
		ShadowDialog.reset();
		f.postButton.performClick();
		TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.iv_des) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_des)).getText().toString();
	}

	@Test
	public void couponsByValue() throws Exception {
		TestDevice.mainScreen("860000000040801");
		String user = FragmentManagerActivity.userId;
		JSONArray juan = new JSONArray();
		// Draws until an answer lists three coupon kinds, awarding 100 yuanbao before each draw;
		// juan keeps the last list received.
		while (juan.length() < 3) {
			TestDevice.server().award(user, "1", 100);
			JSONObject draw = TestDevice.post("get_lottery.php", "user_id=" + user);
			if (draw.has("juan")) {
				juan = draw.getJSONArray("juan");
			}
		}
		QuanFragment f = (QuanFragment) open(TestDevice.restart(), 4);
		// Row i should show the count from juan entry i and art quan_1 to quan_3 in that order, so
		// the list keeps the server's order.
		int[] art = {R.drawable.quan_1, R.drawable.quan_2, R.drawable.quan_3};
		assertEquals(3, f.quanList.getCount());
		for (int i = 0; i < 3; i++) {
			View row = f.quanList.getAdapter().getView(i, null, f.quanList);
			assertEquals("x" + juan.getJSONObject(i).getString("num"),
					((TextView) row.findViewById(R.id.tv_num)).getText().toString());
			assertEquals(art[i], shadowOf(((ImageView) row.findViewById(R.id.iv_juan)).getDrawable())
					.getCreatedFromResId());
		}
	}
}
