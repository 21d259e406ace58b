/*
 * Tests the home screen actions that call the server: check-in, red packet, shortcut buttons and
 * the site message. answerDialog is the shared step: it waits for the result dialog, takes its
 * text, taps OK and runs settle so the total has finished animating before it is checked. One test
 * opens two screens for the same device, so that the older screen, not knowing what the newer one
 * took, gets the server's already-taken answers.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Waits for the answer dialog, taps OK and lets the money animation end; returns its text. */
	static String answerDialog() throws Exception {
		// All three checks are needed: getLatestDialog is null before any dialog, may still be an
		// older one that was dismissed, and only the answer dialog has an iv_des view.
		TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.iv_des) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String des = ((TextView) dialog.findViewById(R.id.iv_des)).getText().toString();
		dialog.findViewById(R.id.tv_ok).performClick();
		settle();
		return des;
	}

	/** Lets the money animation start on a frame and run out (a second), step by step. */
	static void settle() {
		// 15 steps of 100 ms, 1.5 s in all, more than the one-second animation; short steps let
		// the animation start on a frame before time runs on.
		for (int i = 0; i < 15; i++) {
			TestDevice.idle(100);
		}
	}


	@Test
	public void checkInShowsMessageAndTotal() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000201");
		TextView checkIn = (TextView) main.findViewById(R.id.tv_checkIn);
		checkIn.performClick();
		// A check-in pays 10, which the total then shows.
		assertEquals("签到成功，获得10元宝", answerDialog());
		assertEquals("10", TestDevice.text(main, R.id.tv_total));
		assertEquals("已签到", checkIn.getText().toString());
		assertFalse(checkIn.isClickable());
	}

	@Test
	public void redPacketPaysOnceAndHides() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000202");
		View packet = main.findViewById(R.id.iv_redPackage);
		assertEquals(View.VISIBLE, packet.getVisibility());
		packet.performClick();
		assertEquals("恭喜您，领取红包获得50元宝", answerDialog());
		assertEquals("50", TestDevice.text(main, R.id.tv_total));
		assertEquals(View.GONE, packet.getVisibility());
		// A restart loads state from the server and keeps the taken packet hidden.
		assertEquals(View.GONE, TestDevice.restart().findViewById(R.id.iv_redPackage).getVisibility());
	}

	/** A screen opened before the check-in and the red packet were taken elsewhere. */
	@Test
	public void staleScreenGetsAlreadyTakenAnswers() throws Exception {
		FragmentManagerActivity stale = TestDevice.mainScreen("86000000000203");
		// A second screen for the same device while stale stays open and unaware.
		FragmentManagerActivity main = TestDevice.restart();
		main.findViewById(R.id.tv_checkIn).performClick();
		answerDialog();
		main.findViewById(R.id.iv_redPackage).performClick();
		answerDialog();
		// 10 from the check-in plus 50 from the packet.
		assertEquals("60", TestDevice.text(main, R.id.tv_total));

		TextView checkIn = (TextView) stale.findViewById(R.id.tv_checkIn);
		// The stale screen still offers check-in because it never learned of the other one.
		assertTrue(checkIn.isClickable());
		checkIn.performClick();
		assertEquals("今天已经签到过了", answerDialog());
		assertEquals("已签到", checkIn.getText().toString());
		assertFalse(checkIn.isClickable());
		View packet = stale.findViewById(R.id.iv_redPackage);
		packet.performClick();
		assertEquals("您已经领取过红包了", answerDialog());
		assertEquals(View.GONE, packet.getVisibility());
		// The refusals pay nothing: the total stays 60.
		assertEquals("60", TestDevice.text(main, R.id.tv_total));
	}

	@Test
	public void shortcutsOpenTheirScreens() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000204");
		// Parallel arrays: index i pairs a button with the title and fragment class it should
		// open.
		int[] buttons = { R.id.gv_money, R.id.tv_lottery, R.id.tv_qa, R.id.tv_share };
		String[] titles = { "挖宝区", "抽奖", "问答", "分享" };
		Class<?>[] screens = { OfferListFragment.class, LotteryFragment.class, QaFragment.class, ShareFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			TestDevice.idle(100);
			assertEquals(titles[i], TestDevice.text(main, R.id.tv_title));
			assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
			// Back returns to home each time so that the next button is on screen.
			main.onBackPressed();
			TestDevice.idle(100);
			assertEquals("首页", TestDevice.text(main, R.id.tv_title));
		}
	}

	@Test
	public void siteMessageShowsAnswerOnceRead() throws Exception {
		FragmentManagerActivity main = TestDevice.mainScreen("86000000000205");
		assertEquals(View.GONE, main.findViewById(R.id.iv_message).getVisibility());
		String user = TestDevice.server().userIdForImei("86000000000205");
		// The question is posted as the app would send it and then answered on the server; only a
		// later start shows the message icon.
		HttpUtil.connectToURLPost(ApiConfig.API_BASE + "advice.php", "", "user_id=" + user + "&content=hello");
		TestDevice.server().answer(user, "谢谢您的建议");

		main = TestDevice.restart();
		View icon = main.findViewById(R.id.iv_message);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		// Tapping hides the icon at once and starts SiteMessage, which is then built from that
		// intent.
		assertEquals(View.GONE, icon.getVisibility());
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityController<SiteMessage> message = Robolectric.buildActivity(SiteMessage.class, open).setup();
		assertEquals("hello", TestDevice.text(message.get(), R.id.tv_quest));
		assertEquals("谢谢您的建议", TestDevice.text(message.get(), R.id.tv_replay));
		message.get().findViewById(R.id.tv_close).performClick();
		assertTrue(message.get().isFinishing());
		message.pause().stop().destroy();

		// Once the answer has been read, a later start no longer shows the icon.
		assertEquals(View.GONE, TestDevice.restart().findViewById(R.id.iv_message).getVisibility());
	}

	@Test
	public void siteMessageWithoutQuestionShowsDefaults() {
		// Built with no extras, so there is no question or reply to show.
		SiteMessage message = Robolectric.buildActivity(SiteMessage.class).setup().get();
		assertEquals("暂时没有提问", TestDevice.text(message, R.id.tv_quest));
		assertEquals("暂时没有回复", TestDevice.text(message, R.id.tv_replay));
		message.findViewById(R.id.iv_back).performClick();
		assertTrue(message.isFinishing());
	}
}
