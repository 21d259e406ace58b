/*
 * Shows a small draggable overlay button through WindowManager. showFloatView must run before
 * removeFloatView, because it creates windowManager and floatView. The touch listener moves the
 * window while dragging. A gesture that ends within 20 px of its start in both axes counts as a
 * tap and opens the offer list fragment on the host activity.
 */
package cn.lanmenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.lanmenex.activity.FragmentManagerActivity;
import cn.lanmenex.activity.OfferListFragment;
import cn.lanmenex.activity.R;

public class FloatWindowView extends View {
	int startX, startY;
	/**
	 * Shared with the listener: while it is 0, each touch event re-records the start position; a
	 * move sets it to 1 so the start stays fixed for the whole gesture.
	 */
	int dragState = 0;//0保持不动，1拖动中
	Context context;
	final int screenWidth, screenHeight;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	View floatView;
	FragmentManagerActivity activity;
	public FloatWindowView(Context context,FragmentManagerActivity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// 50 px is taken off the screen height before it is used for the starting y offset.
		screenHeight = dm.heightPixels-50;
	}
	
	public void showFloatView(){		
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		floatView = LayoutInflater.from(context).inflate(
				R.layout.ctrl_window, null);
		floatView.setBackgroundColor(Color.TRANSPARENT);
		floatView.setOnTouchListener(new FloatTouchListener());
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 不获取焦点，窗口以外的触摸交给后面的窗口处理
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = (int) activity.getResources().getDimension(
				R.dimen.float_view_width);
		layoutParams.height = (int) activity.getResources().getDimension(
				R.dimen.float_view_height);
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Starting offsets are half the screen width to the left and a quarter of the reduced
		// height down; for example, a 1080×1920 screen gives x = −540 and y = 467.
		layoutParams.x = -(screenWidth / 2);
		layoutParams.y = screenHeight / 4;
		windowManager.addView(floatView, layoutParams);	
	}
	
	class FloatTouchListener implements OnTouchListener {
		int lastRawX;
		int lastRawY;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Captures the window position at the first event of a gesture, normally ACTION_DOWN,
			// before any move changes layoutParams.
			if (dragState == 0) {
				startX = layoutParams.x;
				startY = layoutParams.y;
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				
				break;
			case MotionEvent.ACTION_MOVE:
				int raw_x = (int) event.getRawX();
				int raw_y = (int) event.getRawY();
				int x = raw_x - lastRawX;
				int y = raw_y - lastRawY;				
				layoutParams.x += x;
				layoutParams.y += y;
				// Each move applies only the delta since the previous event, then stores the new
				// raw position so the next move does not add the offset twice.
				dragState = 1;
				windowManager.updateViewLayout(floatView, layoutParams);
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				int endX = layoutParams.x;
				int endY = layoutParams.y;
				// Only the net window displacement is tested, so moving 30 px away and back counts
				// as a tap. The fragment opens only if the list is not already shown and the
				// activity allows clicks; either way, dragState returns to 0.
				if (Math.abs(startX - endX) < 20
						&& Math.abs(startY - endY) < 20) {
					if(!activity.isOfferListShown && FragmentManagerActivity.isCanClick()){
						activity.changeFragment(new OfferListFragment(activity), false, 5);
					}
					dragState = 0;
				} else {
					dragState = 0;
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the view's other handlers still
			// receive it.
			return false;
		}
	}
	
	/**
	 * It expects the view added by showFloatView; calling it first would use a null windowManager.
	 */
	public void removeFloatView() {		
		windowManager .removeView(floatView);
	}
}
