package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstStartOpensGuideThenMain() throws Exception {
		TestDevice.phone(TestDevice.IMEI);
		Intent guide = TestDevice.startApp();
		assertEquals(LoadingActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(((ArrayList<?>) guide.getSerializableExtra("offer_item")).size() > 0);

		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) loading.findViewById(R.id.viewPager);
		pager.setCurrentItem(3, false);
		TestDevice.idle(100);
		TestDevice.shownPage(pager).performClick();
		Intent toMain = shadowOf(loading).getNextStartedActivity();
		assertEquals(FragmentManagerActivity.class.getName(), toMain.getComponent().getClassName());

		Intent main = TestDevice.startApp();
		assertEquals(FragmentManagerActivity.class.getName(), main.getComponent().getClassName());
		FragmentManagerActivity activity = Robolectric.buildActivity(FragmentManagerActivity.class, main).setup().get();
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
	}
}
