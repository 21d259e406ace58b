package com.solretix.android.offers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lanmenex.activity.SplashActivity;
import cn.lanmenex.activity.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTaskTest {

	/** An answer that is no ad ends in the listener with no wall data and the default code. */
	@Test
	public void loadsAndParsesAnAnswer() throws Exception {
		String base = "http://127.0.0.1:" + TestDevice.server().port() + "/";
		Activity activity = Robolectric.buildActivity(SplashActivity.class).get();
		final Object[] got = new Object[2];
		AdLoadTask task = new AdLoadTask(activity, null, base + "login.php", 1, "", "");
		task.setListener((result, success, code, alert, hint) -> {
			got[0] = result;
			got[1] = code;
		});
		task.execute(new String[0]);
		TestDevice.idleUntil(() -> got[0] != null);
		assertEquals("", got[0]);
		assertEquals(-1, got[1]);
	}
}
