/*
 * Checks the guide pager that a first start opens. LoadingActivity is built from the intent that
 * startApp returns. Taps on the first three pages do nothing, while a tap on the fourth page
 * starts the main screen once, passes on every extra of the start intent, finishes the guide and
 * marks first loading as done in the preferences.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lanmenex.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void lastPageOpensMainOnceWithEveryExtra() throws Exception {
		// A new IMEI makes this a first start, so startApp returns the guide intent.
		TestDevice.phone("86000000091201");
		Intent guide = TestDevice.startApp();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) loading.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		AppPreferences prefs = AppPreferences.getMySharedPreferences(loading);
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			TestDevice.idle(100);
			// shownPage gives the view of the current page; tapping the first three pages must
			// start nothing.
			TestDevice.shownPage(pager).performClick();
			assertNull(shadowOf(loading).getNextStartedActivity());
		}
		// Asking with that same value as default passes whether the key is unset or still holds
		// the first-loading value, but not once it has been flipped.
		assertEquals("is_first_loading", prefs.getValue("sp_key_is_firstloading", "is_first_loading"));

		pager.setCurrentItem(3, false);
		TestDevice.idle(100);
		TestDevice.shownPage(pager).performClick();
		// The second tap checks that a repeated tap does not start the main screen a second time.
		TestDevice.shownPage(pager).performClick();
		Intent main = shadowOf(loading).getNextStartedActivity();
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertEquals(FragmentManagerActivity.class.getName(), main.getComponent().getClassName());
		// Compares the key sets and then each value, so no extra is dropped, added or changed on
		// the way.
		assertEquals(guide.getExtras().keySet(), main.getExtras().keySet());
		for (String key : guide.getExtras().keySet()) {
			assertEquals(key, guide.getExtras().get(key), main.getExtras().get(key));
		}
		assertTrue(loading.isFinishing());
		assertEquals("not_first_loading", prefs.getValue("sp_key_is_firstloading", ""));
	}
}
