/*
 * Gives TabHost a new empty View for every tab tag, so tabs built with this factory show blank
 * content.
 */
package cn.lanmenex.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class TabViewFactory implements TabHost.TabContentFactory {
    private Context context;
	public TabViewFactory(Context context){
	    this.context=context;
	}
	
	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
