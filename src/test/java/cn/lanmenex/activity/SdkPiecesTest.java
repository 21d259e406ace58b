/*
 * Runs bundled ad, push, service and points code with no outside servers, checking that each fails
 * quietly or does its local part. The ad test starts the full-screen ad on an activity, waits for
 * its failure listener, then drives its script bridge: a download naming this app starts the
 * splash, while other messages start nothing. The other tests check that the cell readers give
 * empty results, that SysService registers one ActionReceiver while it runs and none after it is
 * destroyed, and that the points tasks keep an offline award in preferences and return false when
 * the server can't be reached.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.solretix.android.offers.WindowScreen;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.a.a_2;
import cn.jpush.android.a.b_2;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

	@Test
	public void fullScreenAdRunsWithoutAdServer() throws Exception {
		Activity activity = Robolectric.buildActivity(WebSiteActivity.class).setup().get();
		final String[] failed = new String[1];
		WindowScreen.setAdBigScreenListener(code -> failed[0] = code);
		WindowScreen.initWindowScreen(activity);
		// The failure listener is the sign that init has finished before the screen is shown.
		TestDevice.idleUntil(() -> failed[0] != null);
		assertEquals("000000", failed[0]);
		WindowScreen.showWindowScreen(activity);
		TestDevice.idle(100);

		// the page's script calls the bridge on the ad's web view
		WebView ad = ReflectionHelpers.getStaticField(WindowScreen.class, "adWebView");
		// The ad's web view is a private static field, read by reflection to reach the object
		// registered for the page script as adBridge.
		WindowScreen bridge = (WindowScreen) shadowOf(ad).getJavascriptInterface("adBridge");
		// The data is URL-encoded as the bridge receives it; because pn names this app, the
		// download message starts its splash.
		String app = URLEncoder.encode("pn=cn.lanmenex.activity&type=8&state=1", "UTF-8");
		bridge.callBack("type=download&data=" + app);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A package that isn't installed and a download URL on a closed local port: this message
		// must not start any activity.
		String absent = URLEncoder.encode("pn=com.absent.app&type=8&state=0&url=http://127.0.0.1:1/a.apk", "UTF-8");
		bridge.callBack("type=download&data=" + absent);
		// Each other message type is sent once, with data only where shown.
		for (String type : new String[] { "showids&data=1", "getpn", "showBigScreen", "closedItem", "loadfinish" }) {
			bridge.callBack("type=" + type);
		}
		TestDevice.idle(100);
		// Neither the absent download nor the other messages started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		WindowScreen.closedWindowScreen(activity);
		TestDevice.idle(100);
	}

	@Test
	public void cellReadersLoad() {
		TestDevice.phone("860000000005201");
		a_2 cell = new a_2();
		cell.a(4321);
		cell.b(460);
		cell.a("cdma");
		assertEquals(4321, cell.a());
		// its format string is blanked: no JSON comes of it
		assertNull(cell.b());
		// its permission name is blanked, so it never holds it: every reader gives its empty result
		b_2 cells = new b_2(RuntimeEnvironment.getApplication());
		assertEquals(0, cells.a());
		assertNull(cells.b());
		assertEquals(1, cells.c().length());
		assertEquals(0, cells.d().length);
		assertFalse(cells.f());
	}

	@Test
	public void sysServiceStartsAndStops() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric records the start instead of running the service, so the service is built
		// from the recorded intent below.
		SysService.startIfRegistered(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SysService.class.getName(), started.getComponent().getClassName());
		ServiceController<SysService> service = Robolectric.buildService(SysService.class, started)
				.create().startCommand(0, 1);
		// While started the service holds one ActionReceiver, and destroy must unregister it.
		assertEquals(1, actionReceivers(app));
		service.destroy();
		assertEquals(0, actionReceivers(app));
	}

	/**
	 * Counts only the registered receivers that are ActionReceivers, ignoring the others.
	 */
	private static int actionReceivers(Application app) {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			n += w.broadcastReceiver instanceof ActionReceiver ? 1 : 0;
		}
		return n;
	}

	@Test
	public void pointsTasksRunWithoutPointsServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The hub's fields are set by hand for the tasks to read; preferences is static, so every
		// hub shares it.
		PointsHub hub = new PointsHub();
		hub.context = app;
		hub.awardKey = "award";
		hub.awardAmount = 5;
		hub.bannerCallback = new AdCallback();
		PointsHub.preferences = app.getSharedPreferences("points", Context.MODE_PRIVATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();

		// offline, the award is kept to be sent later
		shadowOf(cm).setActiveNetworkInfo(null);
		// execute().get() blocks for the task's result; offline it is false, and the 5 is added to
		// U_P_amount for a later send.
		assertFalse(new AwardPointsTask(hub).execute().get());
		assertEquals(5, PointsHub.preferences.getInt("U_P_amount", 0));

		// online, the points server can't be reached
		shadowOf(cm).setActiveNetworkInfo(online);
		assertFalse(new QueryPointsTask(hub).execute().get());
		assertFalse(new AwardPointsTask(hub).execute().get());
		assertFalse(new ConfigLoadTask(hub, false).execute().get());
		// Lets anything the tasks posted to the main looper run before the banner part.
		TestDevice.idle(100);

		BannerConfig banner = new BannerConfig();
		banner.context = app;
		banner.owner = hub;
		// A closed local port, so every fetch fails.
		banner.url = "http://127.0.0.1:1/banner?";
		// run() is called directly on this thread, once with an empty URL and once with the
		// config's own URL, and neither call may throw.
		new BannerFetchTask(banner, "").run();
		new BannerFetchTask(banner, banner.url).run();
	}
}
