package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void refusesWithoutSim() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("请插入sim卡", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}
}
