/*
 * Shows a swipeable guide of four full-screen images in a ViewPager. onCreate inflates one page
 * per drawable in guideImages and keeps the pages in pageViews. The adapter attaches and detaches
 * those prebuilt views instead of creating new ones. A page-change listener records the selected
 * index in currentPage, and touch and per-page click listeners are attached alongside. Umeng
 * analytics is told when the activity resumes and pauses.
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.AppPreferences;

public class LoadingActivity extends Activity implements ApiConfig {
	
	private static final String TAG = LoadingActivity.class.getSimpleName();
	private ViewPager viewPager;
	private List<View> pageViews;
	private View currentView;
	private ImageView helpImage;
	private int currentPage = 0;
	/**
	 * Each entry becomes one guide page, in this order, so its length sets the page count.
	 */
	int[] guideImages = { R.drawable.guide1,
			 R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
	boolean guideDone=false;
	AppPreferences sharedPrefs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        // The no-title feature has to be requested before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.loading);
		sharedPrefs=AppPreferences.getMySharedPreferences(LoadingActivity.this);
		
		LayoutInflater layoutInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		viewPager=(ViewPager)this.findViewById(R.id.viewPager);	
		
		for (int i = 0; i < guideImages.length; i++) {
	        // currentView and helpImage are overwritten on each pass, so after the loop they point
	        // at the last page only.
	        currentView = layoutInflater.inflate(R.layout.loading_item, null);
			helpImage=(ImageView)currentView.findViewById(R.id.helpimage);
			
			helpImage.setBackgroundResource(guideImages[i]);
	        pageViews.add(currentView);
		}
		// pageViews is filled before the adapter is attached, so getCount already returns 4 when
		// the pager first lays out.
		viewPager.setAdapter(new LoadingPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(new LoadingTouchListener(LoadingActivity.this));
	}
	
	/**
	 * Each page view is its own key object, which is why isViewFromObject can compare by identity.
	 */
	class LoadingPagerAdapter extends PagerAdapter {		
		final LoadingActivity activity = LoadingActivity.this;
		public int getCount() {
			return pageViews.size();
		}
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}		
		public void destroyItem(ViewGroup container, int position,Object object) {
			// The same prebuilt view must be detached here, because addView in instantiateItem
			// would fail on a view that still has a parent.
			container.removeView(pageViews.get(position));
		}
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			// A new click listener is made each time the page comes back into range, carrying this
			// adapter and the page index.
			pageViews.get(position).setOnClickListener(new LoadingEnterClickListener(LoadingPagerAdapter.this,position));
			
			return pageViews.get(position);
		}	
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener {		
		public void onPageScrollStateChanged(int state) {
			
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		public void onPageSelected(int position) {
			// Holds the index of the last selected page, 0 to 3, and stays 0 until the user
			// swipes.
			currentPage = position;  //获取当前页面
			
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng calls must be paired across onResume and onPause for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	
	

	
}
