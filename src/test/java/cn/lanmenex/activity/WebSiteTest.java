/*
 * Robolectric tests of the app's web pages, run against the replacement server from TestDevice. A
 * type "4" start-up message opens its address in the main screen with the user id appended, and
 * the page talks back through "objc:" links carrying URL-encoded JSON (des, status, jump_id). The
 * app shows each such message in a dialog whose button acts on the status. A page given a type
 * posts the user, type and device instead of loading, and WebSiteActivity loads its address with
 * the user id and leaves in-page links to the web view.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.lanmenex.server.RewardServer;

/**
 * The Config puts PostingWebView in place of the stock shadow, so every WebView in these tests
 * records postUrl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebSiteTest.PostingWebView.class)
public class WebSiteTest {
	static final String SITE = "http://site.example/task.php";

	/** Robolectric's WebView records no postUrl: this one does. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Both stay null until the page calls postUrl; they hold the last call's arguments.
		 */
		String postedUrl;
		byte[] postedData;

		/**
		 * Replacing postUrl means nothing is loaded, so the typed-page test can check that
		 * getLastLoadedUrl stays null.
		 */
		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	/**
	 * The message text is encoded inside the JSON, then the whole JSON is encoded again after
	 * "objc:", so the app must decode twice to read des.
	 */
	private static String objc(String status, String des, String jumpId) throws Exception {
		String json = "{\"des\":\"" + URLEncoder.encode(des, "UTF-8") + "\",\"status\":\"" + status
				+ "\",\"jump_id\":\"" + jumpId + "\"}";
		return "objc:" + URLEncoder.encode(json, "UTF-8");
	}

	/**
	 * The client must claim the link (return true). When the app shows no new dialog, the previous
	 * one comes back, which the other-host check uses with assertSame.
	 */
	private static Dialog bridge(WebView web, String url) {
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startupMessageOpensPageAndBridgeShowsResults() throws Exception {
		RewardServer server = TestDevice.server();
		server.setNotice("4", "做任务领元宝", SITE);
		FragmentManagerActivity activity;
		// The finally clears the notice even if the start fails, so later starts against the same
		// server get no message.
		try {
			activity = TestDevice.mainScreen("860000000005101");
		} finally {
			server.setNotice(null, null, null);
		}
		String user = server.userIdForImei("860000000005101");
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("做任务领元宝", TestDevice.text(notice, R.id.iv_des));
		notice.findViewById(R.id.tv_ok).performClick();
		TestDevice.idle(100);
		WebView web = (WebView) activity.findViewById(R.id.wb_myWebView);
		assertEquals(SITE + "?user_id=" + user, shadowOf(web).getLastLoadedUrl());

		// "1": the total is asked for again
		server.award(user, "1", 50);
		Dialog done = bridge(web, objc("1", "任务完成", "3"));
		assertEquals("任务完成", TestDevice.text(done, R.id.iv_des));
		TextView total = (TextView) activity.findViewById(R.id.tv_total);
		TestDevice.idleUntil(() -> "50".equals(total.getText().toString()));
		done.findViewById(R.id.tv_ok).performClick();
		assertFalse(done.isShowing());

		// "-1": the button leads to the offer area
		Dialog jump = bridge(web, objc("-1", "元宝不足", "3"));
		assertEquals("去挖宝", TestDevice.text(jump, R.id.tv_ok));
		jump.findViewById(R.id.tv_ok).performClick();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyNativeView.class.getName(), wall.getComponent().getClassName());
		assertEquals(3, wall.getIntExtra("offer_id", 0));
		assertFalse(jump.isShowing());

		// any other status only closes
		Dialog other = bridge(web, objc("0", "已经领过了", "3"));
		assertEquals("已经领过了", TestDevice.text(other, R.id.iv_des));
		other.findViewById(R.id.tv_ok).performClick();
		assertFalse(other.isShowing());

		// a page from another host is not listened to
		shadowOf(web).pushEntryToHistory("http://other.example/x");
		assertSame(other, bridge(web, objc("1", "伪造", "3")));
	}

	@Test
	public void typedPagePostsUserTypeAndDevice() throws Exception {
		FragmentManagerActivity activity = TestDevice.mainScreen("860000000005102");
		String user = TestDevice.server().userIdForImei("860000000005102");
		WebSiteFragment page = new WebSiteFragment(activity);
		Bundle args = new Bundle();
		args.putString("url", SITE);
		args.putString("type", "2");
		page.setArguments(args);
		activity.changeFragment(page, false, 13, 2);
		TestDevice.idle(100);
		PostingWebView web = Shadow.extract(page.webView);
		assertEquals(SITE, web.postedUrl);
		// The body keeps the order user_id, type, device_id; device_id is the IMEI the phone was
		// given.
		assertEquals("user_id=" + user + "&type=2&device_id=860000000005102", new String(web.postedData, "UTF-8"));
		assertNull(web.getLastLoadedUrl());
	}

	@Test
	public void siteActivityLoadsUrlWithUserId() throws Exception {
		TestDevice.mainScreen("860000000005103");
		String user = TestDevice.server().userIdForImei("860000000005103");
		Intent intent = new Intent().putExtra("url", SITE);
		WebSiteActivity site = Robolectric.buildActivity(WebSiteActivity.class, intent).setup().get();
		assertEquals(SITE + "?user_id=" + user, shadowOf(site.webView).getLastLoadedUrl());
		// a link in the page is left to the web view to open
		assertFalse(shadowOf(site.webView).getWebViewClient().shouldOverrideUrlLoading(site.webView, SITE + "?page=2"));
	}
}
