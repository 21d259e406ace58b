/*
 * Robolectric checks of the about tab and the question list: each test opens the main screen for a
 * new IMEI through TestDevice, switches screens, waits, and compares the text shown.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutQaTest {


	@Test
	public void aboutShowsTextAndVersion() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000042101");
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("about");
		TestDevice.idle(100);
		assertEquals("关于", TestDevice.text(a, R.id.tv_title));
		assertEquals("1、91赚APP可以做什么?", TestDevice.text(a, R.id.tv_title1));
		assertEquals("话费:10元起兑,5分钟内到账。", TestDevice.text(a, R.id.tv_content3_3));
		// The expected text is built from the package's own versionName, so the check holds for
		// any built version.
		String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
		assertEquals("version:" + version, TestDevice.text(a, R.id.tv_version));
	}

	/**
	 * Builds the view at a flattened position of the list's adapter and reads its tv_content text.
	 */
	static String row(ExpandableListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content)).getText()
				.toString();
	}

	@Test
	public void qaExpandsEachQuestion() throws Exception {
		FragmentManagerActivity a = TestDevice.mainScreen("860000000042201");
		a.findViewById(R.id.tv_qa).performClick();
		TestDevice.idle(100);
		assertEquals("问答", TestDevice.text(a, R.id.tv_title));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		// Groups are expanded from last to first, so a group's flattened position is still i when
		// it is clicked; no expanded child sits above it yet to shift it down.
		for (int i = 9; i >= 0; i--) {
			list.performItemClick(null, i, i);
			TestDevice.idle(50);
			assertTrue(list.isGroupExpanded(i));
		}
		// Ten groups giving twenty rows means one child each, so rows 18 and 19 are the last
		// question and its answer.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("如果有疑难怎么办？ A：可直接联系QQ客服，QQ号 10000001  10000002 。", row(list, 18) + " " + row(list, 19));
	}
}
