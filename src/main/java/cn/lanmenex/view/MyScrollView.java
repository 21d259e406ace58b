/*
 * ScrollView that notifies a registered listener whenever a scroll change leaves the viewport
 * touching the end of the content.
 */
package cn.lanmenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private ScrollBottomListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollBottomListener(ScrollBottomListener listener){
		scrollListener = listener;
	}
	/**
	 * Bottom is reached when visible height plus scroll offset covers the scroll range; for
	 * example, height 800, range 2000 and t 1200 fire the listener. It fires again on every
	 * further change at the bottom, and without a listener nothing happens.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 测量内部控件高度
		if (getHeight()+t>=computeVerticalScrollRange()) {
			if (scrollListener != null) {
				scrollListener.scrollBottom();
			}
		}
	}
	
	public interface ScrollBottomListener{
		public void scrollBottom();
	}

}
