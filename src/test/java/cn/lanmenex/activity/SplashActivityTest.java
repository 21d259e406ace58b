/*
 * Tests the launcher's refusals and its login failures. With no SIM, an emulator fingerprint or
 * hardware, or a phone whose IMEI, model or MAC differs from those stored at the first start, the
 * splash toasts, finishes and starts nothing, as assertRefused checks. The login test covers an
 * empty IMEI refused by the server, no network on a new install, and two bad answers fed straight
 * to LoginTask.handleResponse; each one toasts, finishes and stops MyService, as assertStopped
 * checks. Each changed value is put back afterward so later starts see the original phone.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void refusesWithoutSim() {
		// TestDevice.phone is not called, so the telephony shadow has no subscriber id and the
		// splash refuses at once.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("请插入sim卡", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusesOnEmulator() throws Exception {
		TestDevice.phone("86000000091301");
		// A generic sdk fingerprint alone trips the check.
		ShadowBuild.setFingerprint("generic/sdk_x86/x86:11/1:userdebug/dev-keys");
		assertRefused("您的设备异常");
		// With an ordinary fingerprint, the hardware name alone still trips it.
		ShadowBuild.setFingerprint("HUAWEI/ALP:10/1:user/release-keys");
		ShadowBuild.setHardware("ranchu");
		assertRefused("您的设备异常");
	}

	/** The imei, model and mac stored at the first start must be the device's at later starts. */
	@Test
	public void laterStartOnChangedPhoneIsRefused() throws Exception {
		TestDevice.phone("86000000091302");
		// The first start stores the imei, model and mac and opens the guide.
		assertEquals(LoadingActivity.class.getName(), TestDevice.startApp().getComponent().getClassName());
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// One value is changed at a time and then restored, so each refusal comes from that value
		// alone.
		shadowOf(tm).setDeviceId("86000000091303");
		assertRefused("设备参数异常");
		shadowOf(tm).setDeviceId("86000000091302");
		String model = Build.MODEL;
		ShadowBuild.setModel("MI 9");
		assertRefused("设备参数异常");
		ShadowBuild.setModel(model);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("AA:BB:CC:11:22:44");
		assertRefused("设备参数异常");
		shadowOf(wifi.getConnectionInfo()).setMacAddress("AA:BB:CC:11:22:33");
		// The same phone still logs in (the guide was never passed).
		assertEquals(LoadingActivity.class.getName(), TestDevice.startApp().getComponent().getClassName());
	}

	static void assertRefused(String toast) throws Exception {
		// Each call builds a new splash, and the latest toast is read, so the refusal must be the
		// last toast shown.
		Activity splash = TestDevice.launch();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void loginFailuresToastFinishAndCloseOfferWall() throws Exception {
		TestDevice.phone("86000000091304");
		Application app = RuntimeEnvironment.getApplication();
		// The server refuses a phone without an IMEI and says why.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("");
		// null means the splash closed without opening a screen.
		assertNull(TestDevice.startApp());
		assertEquals("缺少设备号，无法登录", ShadowToast.getTextOfLatestToast());
		assertStopped(app);

		// A new install on a phone with no network.
		app.getSharedPreferences("lanmenex", Context.MODE_PRIVATE).edit().clear().commit();
		// Puts back the IMEI emptied above, so only the network is missing.
		TestDevice.phone("86000000091304");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(TestDevice.startApp());
		assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		assertStopped(app);

		// Answers the replacement server never gives, through the login's own handling (its own
		// request finds no network and is left unanswered).
		String[] answers = { "{\"status\":\"-1\"}", "<html>502</html>" };
		// Paired with answers by index: a status of -1 gives error_invalid, and a non-JSON body
		// gives error_data.
		int[] toasts = { R.string.error_invalid, R.string.error_data };
		for (int i = 0; i < answers.length; i++) {
			// Cleared so the started service read next belongs to this launch.
			shadowOf(app).clearStartedServices();
			SplashActivity splash = (SplashActivity) TestDevice.launch();
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			// LoginTask is an inner class, so it is created on this splash, and handleResponse is
			// called directly with each answer.
			splash.new LoginTask("", new LinkedHashMap<String, String>()).handleResponse(answers[i]);
			assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(splash.isFinishing());
			assertStopped(app);
		}
	}

	static void assertStopped(Application app) {
		// Takes the next stopped-service intent, so each call uses up one recorded stop.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
	}
}
