package cn.lanmenex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.lanmenex.server.RewardServer;
import cn.lanmenex.util.HttpUtil;

/**
 * What the tests and the start share: the replacement server the app is pointed at, a device
 * with a SIM, and waiting for the app's background requests.
 */
public final class TestDevice {
	static final String IMEI = "860000000000001";
	static final String IMSI = "460001234567890";
	private static RewardServer server;

	/** Starts the replacement server once and points the app's addresses at it. */
	public static synchronized RewardServer server() throws Exception {
		if (server == null) {
			server = RewardServer.start(0);
			String base = "http://127.0.0.1:" + server.port() + "/";
			System.setProperty("api.login.base", base);
			System.setProperty("api.rewards.base", base);
		}
		return server;
	}

	/** Gives the device what a phone has: a SIM's IMSI, an IMEI and a Wi-Fi MAC address. */
	public static void phone(String imei) {
		// Frames follow the looper's clock, so the app's endless animations advance only as time
		// is idled.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Windows count as shown, so views are drawn and their animations run to their end.
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(IMSI);
		shadowOf(tm).setDeviceId(imei);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		shadowOf(wifi.getConnectionInfo()).setMacAddress("AA:BB:CC:11:22:33");
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			idle(20);
			Thread.sleep(20);
		}
	}

	/**
	 * Lets the app's clock run on: posted work, frames and animations due by then run. The clock
	 * moves one frame at a time, since each frame posts the next.
	 */
	public static void idle(long millis) {
		// One frame at a time: a single long idle would run only one animation frame.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - t)));
		}
	}

	/** The page a ViewPager shows now. */
	public static View shownPage(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Starts the launcher against the replacement server. */
	public static Activity launch() throws Exception {
		server();
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** Waits for the login: the screen the splash opens, or null if it closed. */
	public static Intent awaitNext(final Activity splash) throws Exception {
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null
				|| splash.isFinishing());
		return next[0];
	}

	/**
	 * A new user's way in: the launcher logs in, the guide opens and a tap on its last page opens
	 * the main screen, which is returned shown.
	 */
	public static FragmentManagerActivity mainScreen(String imei) throws Exception {
		phone(imei);
		Intent guide = startApp();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) loading.findViewById(R.id.viewPager);
		pager.setCurrentItem(3, false);
		idle(100);
		shownPage(pager).performClick();
		Intent main = shadowOf(loading).getNextStartedActivity();
		FragmentManagerActivity activity = Robolectric.buildActivity(FragmentManagerActivity.class, main)
				.setup().get();
		idle(100);
		return activity;
	}

	/** The main screen of this phone's next start (the guide already seen). */
	public static FragmentManagerActivity restart() throws Exception {
		FragmentManagerActivity main = Robolectric.buildActivity(FragmentManagerActivity.class, startApp())
				.setup().get();
		idle(100);
		return main;
	}

	/** Another phone calls the replacement server: one request and its answer. */
	public static JSONObject post(String file, String body) throws Exception {
		server();
		return new JSONObject(HttpUtil.connectToURLPost(System.getProperty("api.rewards.base") + file, "", body));
	}

	/** The text a screen shows in a TextView. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a dialog shows in a TextView. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Starts the launcher and waits for the login: the screen it opens, or null if it closed. */
	public static Intent startApp() throws Exception {
		return awaitNext(launch());
	}
}
