/*
 * Tests the records screen: its summary of totals and the four lists its figures open. list clicks
 * a figure, takes the fragment FragmentManagerActivity.currentFragment then holds, and waits for
 * its loaded flag; row renders an adapter row as arg1 and arg3, the footer as "more", or an empty
 * string when the row's container is hidden. Data is set up on the local reward server through
 * posts as other phones and direct awards, and a restart makes the screen fetch it. The paging
 * test checks that 25 records show 20 and a footer, that a click on the footer offline toasts, and
 * that online the rest are appended.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/** The list a figure opens, once its first page is shown. */
	static RecordsListFragment list(TextView figure) throws Exception {
		figure.performClick();
		// Read straight after the click, so the wait below is on the list this figure just opened.
		RecordsListFragment f = (RecordsListFragment) FragmentManagerActivity.currentFragment;
		TestDevice.idleUntil(() -> f.loaded);
		return f;
	}

	/** Row text: arg1 and arg3, or the footer's "more" when it shows. */
	static String row(RecordsListFragment f, int position) {
		View v = f.listView.getAdapter().getView(position, null, f.listView);
		if (v.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE) {
			return "more";
		}
		if (v.findViewById(R.id.ll_container).getVisibility() != View.VISIBLE) {
			return "";
		}
		return ((TextView) v.findViewById(R.id.tv_arg1)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tv_arg3)).getText();
	}

	@Test
	public void summaryOpensEachList() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000041101");
		// The id the main screen saved at login, used to name this phone in server calls.
		String me = FragmentManagerActivity.userId;
		String friend = TestDevice.post("login.php", "imei=860000000041102").getString("user_id");
		// The friend names this user as inviter, so the friend's award of 50 is expected below to
		// give this user a referral reward of 5, one time.
		TestDevice.post("post_inviter.php", "user_id=" + friend + "&inviter_id=" + me);
		TestDevice.server().award(friend, "2", 50);
		TestDevice.server().award(me, "1", 300);
		// Exchanging prize 1 takes 100 of the 300 earned, which gives the exchange figures of 1
		// time and 100.
		TestDevice.post("exchange.php", "user_id=" + me + "&prize_id=1&account=10001");
		// other rewards count what was earned, not the inviter change's cost
		String third = TestDevice.post("login.php", "imei=860000000041103").getString("user_id");
		// This user names the friend, then changes to the third user: filling in earns 20 and
		// changing costs 100, yet the other-reward figure shows only the 20.
		TestDevice.post("post_inviter.php", "user_id=" + me + "&inviter_id=" + friend);
		TestDevice.post("modify_inviter.php", "user_id=" + me + "&inviter_id=" + third);
		// A restart makes the records screen fetch the totals set up above.
		a = TestDevice.restart();
		RecordsFragment r = (RecordsFragment) AccountTest.open(a, 2);
		assertEquals("300元宝 1次 5元宝 1次 100元宝 1次 20元宝", r.wabaoRewardText.getText() + " "
				+ r.wabaoCountText.getText() + " " + r.referRewardText.getText() + " " + r.referCountText.getText()
				+ " " + r.exchangeRewardText.getText() + " " + r.exchangeCountText.getText() + " "
				+ r.otherRewardText.getText());
		int[] figures = {R.id.tv_wabaocishu, R.id.tv_tuijianjiangli, R.id.tv_duihuancishu, R.id.tv_qitajiangli};
		String[] titles = {"挖宝记录", "推荐记录", "兑换记录", "其他记录"};
		// Each expected string is rows 0 to 2 joined by "|": the header, then records; an empty
		// part is a row whose container is hidden.
		String[] rows = {"任务区 元宝|挖宝1区 +300|", "ID 元宝|" + friend + " +5|", "奖品 元宝|1Q币 -100|",
				"奖品 元宝|填写邀请人 +20|修改邀请人 -100"};
		for (int i = 0; i < 4; i++) {
			RecordsListFragment f = list((TextView) a.findViewById(figures[i]));
			assertEquals(titles[i], ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
			assertEquals(rows[i], row(f, 0) + "|" + row(f, 1) + "|" + row(f, 2));
			// Back returns to the records screen so the next figure can be found on a.
			a.onBackPressed();
			TestDevice.idle(100);
		}
	}

	@Test
	public void moreLoadsNextPageAfterLastId() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000041201");
		for (int i = 1; i <= 25; i++) {
			// Awards of 1 to 25 in area "1", so each record's amount also shows its order.
			TestDevice.server().award(FragmentManagerActivity.userId, "1", i);
		}
		RecordsFragment r = (RecordsFragment) AccountTest.open(a, 2);
		RecordsListFragment f = list(r.wabaoRewardText);
		// 22 rows: the header at 0, amounts 1 to 20 at positions 1 to 20, and the footer at 21
		// showing "more".
		assertEquals(22, f.listView.getAdapter().getCount());
		assertEquals("挖宝1区 +20|more", row(f, 20) + "|" + row(f, 21));
		ListView list = f.listView;
		// offline, "more" says so and closes its loading dialog
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		// A null view is enough here, since the footer is picked out by its position, 21.
		list.performItemClick(null, 21, 21);
		TestDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		// The loading dialog opened for the request must be closed on the error path too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(online);
		list.performItemClick(null, 21, 21);
		// 27 = the header, all 25 records and the footer, which now reads empty because it no
		// longer shows "more".
		TestDevice.idleUntil(() -> list.getAdapter().getCount() == 27);
		assertEquals("挖宝1区 +21|挖宝1区 +25|", row(f, 21) + "|" + row(f, 25) + "|" + row(f, 26));
		// back from the offer list, the records are shown again
		MainScreenTest.tap(MainScreenTest.shortcut(a));
		MainScreenTest.back(a);
		assertEquals("挖宝1区 +25", row(f, 25));
	}
}
