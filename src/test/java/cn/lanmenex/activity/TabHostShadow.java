package cn.lanmenex.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs to itself (no indicators, nothing in tabcontent);
 * these empty shadows let the real widget run.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
