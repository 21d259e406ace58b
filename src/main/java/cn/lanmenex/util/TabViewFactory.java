package cn.lanmenex.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Every tab gets a new empty View; the tag is ignored.
 */
public class TabViewFactory implements TabHost.TabContentFactory {
    private Context context;
	public TabViewFactory(Context c){
	    context=c;
	}
	
	@Override
	public View createTabContent(String tag) {
		View v=new View(context);
		return v;
	}
}
