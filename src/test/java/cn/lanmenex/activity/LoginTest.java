/*
 * Tests where startApp's login sequence leads: a first start opens LoadingActivity with offer
 * items and the user id the server gave, and a later start opens the main screen with the server's
 * current total.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstStartOpensGuideWithLoginData() throws Exception {
		TestDevice.phone("860000000000101");
		// Wi-Fi that gives no MAC address does not stop the start
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// With the MAC address null, the test checks that the start still goes on.
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		Intent guide = TestDevice.startApp();
		assertEquals(LoadingActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(((ArrayList<?>) guide.getSerializableExtra("offer_item")).size() > 0);
		assertEquals(TestDevice.server().userIdForImei("860000000000101"), guide.getStringExtra("user_id"));
	}

	@Test
	public void laterStartOpensMainWithServerTotal() throws Exception {
		// Completes a first start so that the next startApp is a later start.
		TestDevice.mainScreen("860000000000102");
		String user = TestDevice.server().userIdForImei("860000000000102");
		// Awarded after that start, so only the next start can carry the 120.
		TestDevice.server().award(user, "1", 120);
		Intent main = TestDevice.startApp();
		assertEquals(FragmentManagerActivity.class.getName(), main.getComponent().getClassName());
		FragmentManagerActivity activity = org.robolectric.Robolectric
				.buildActivity(FragmentManagerActivity.class, main).setup().get();
		assertEquals("120", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
	}
}
