/*
 * Hosts the main screen and holds the state its fragments share: the login data taken from the
 * launching intent, four tabs, and a push-style stack of screens above them. The isTab methods add
 * or reattach one fragment per tab in the shared fragmentTransaction, which TabChangeListener
 * commits. changeFragment pushes any other screen over the current one and goBack pops it, and
 * both keep backStackLevel, the title and the back button in step. Many fields and helpers are
 * static, so listeners and fragments reach them without an instance; they only hold valid views
 * after onCreate has run.
 */
package cn.lanmenex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.LruCache;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.lanmenex.bean.BankCard;
import cn.lanmenex.bean.CouponInfo;
import cn.lanmenex.bean.ContactInfo;
import cn.lanmenex.bean.DetailInfo;
import cn.lanmenex.bean.ItemGroup;
import cn.lanmenex.bean.RecordsSummary;
import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.model.LevelInfo;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.DeviceInfo;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.util.HttpUtil;
import cn.lanmenex.util.TabViewFactory;
import cn.lanmenex.view.CustomDialog;
import cn.lanmenex.view.FloatWindowView;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The main screen: four tabs (home, exchange, account, about) whose fragments show in
 * realtabcontent, screens pushed over a tab on the "offerlist" back stack, and the title bar with
 * the back button, the yuanbao total, refresh and the exchange marquee. It is started with the
 * login data as extras.
 */
public class FragmentManagerActivity extends FragmentActivity implements ApiConfig {
	static final String TAG = FragmentManagerActivity.class.getSimpleName();
	/** Titles by title index; 0 and 7 to 11 are not used. */
	static final String[] TITLES = { "", "首页", "兑换", "我的账户", "关于", "挖宝区", "抽奖", "", "", "", "", "",
			"意见反馈", "活动", "分享", "个人信息", "我的等级", "元宝记录", "我的元宝券", "挖宝记录", "推荐记录", "兑换记录",
			"其他记录", "问答" };

	/**
	 * Set in onCreate from the "user_id" extra and read through getCurrentUserId for every request
	 * the listeners build; it stays null if the extra is missing.
	 */
	static String userId;
	static ArrayList<DetailInfo> offerItems = new ArrayList<DetailInfo>();
	static ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
	static ArrayList<String> shareTexts = new ArrayList<String>();
	static UMSocialService shareService;
	static TextView totalMoneyView;
	static FragmentManager fragmentManager;
	/**
	 * showTab writes into this transaction but neither begins nor commits it, so it must be open
	 * whenever an isTab method runs.
	 */
	static FragmentTransaction fragmentTransaction;
	/**
	 * Static, so onCreate resets it to null, and a new activity builds its own home fragment
	 * instead of reusing the old one.
	 */
	static HomeFragment homeFragment;
	/**
	 * The fragment that the next changeFragment detaches; goBack reads it again from
	 * realtabcontent after each pop.
	 */
	static Fragment currentFragment;
	/** 1 at a tab's root, one more for each screen pushed over it. */
	static int backStackLevel = 1;
	/** The tab shown, 1 home to 4 about. */
	static int rootTitleIndex = 1;
	/** The records list RecordsListFragment shows (request 19, 20, 21 or 34). */
	static int defaultIndex;
	/**
	 * These static views belong to the latest activity instance, and the static helpers below read
	 * them.
	 */
	private static TextView titleView;
	private static ImageView backButton;
	private static TextView marqueeView;
	private static TabWidget tabWidget;
	/** Off while the lottery spins: navigation waits for it. */
	private static boolean clickable = true;

	/**
	 * The three other tab fragments are made on first use and kept, so switching tabs reattaches
	 * the same instance with its state.
	 */
	ExchangeTypeFragment exchangeFragment;
	AccountNavFragment accountFragment;
	AboutFragment aboutFragment;
	/**
	 * True only while an OfferListFragment is on top; both changeFragment and goBack update it.
	 */
	public boolean isOfferListShown = false;
	ArrayList<ItemGroup> exchangeTypes;
	ArrayList<CouponInfo> juanItems;
	ArrayList<LevelInfo> levelItems;
	/** The user's earned total (history_total_money), which the levels measure. */
	String userIntegral;
	RecordsSummary recordsSummary;
	RequestQueue requestQueue;
	ImageLoader.ImageCache dataCache;
	/**
	 * onDestroy removes any pending message of what 17 from this handler.
	 */
	Handler handler = new PushAliasHandler(this);
	String totalMoney;
	String exchangeInfo;
	ImageView moneyView;
	FloatWindowView floatView;
	/**
	 * Starts at 0, so the first back press at a tab's root always lands in the toast branch,
	 * because the time elapsed is far above two seconds.
	 */
	long lastBackTime = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screens are rebuilt from the intent: the fragments take the activity in their
		// constructors, so the saved ones can't be restored.
		super.onCreate(null);
		setContentView(R.layout.fragment_manager);
		Intent intent = getIntent();
		userId = intent.getStringExtra("user_id");
		totalMoney = intent.getStringExtra("total_money");
		exchangeInfo = intent.getStringExtra("exchange_info");
		// listOrEmpty turns a missing extra into an empty list, so later get and size calls never
		// meet null. recordsSummary is not wrapped and can be null.
		offerItems = listOrEmpty((ArrayList<DetailInfo>) intent.getSerializableExtra("offer_item"));
		exchangeTypes = listOrEmpty((ArrayList<ItemGroup>) intent.getSerializableExtra("exchange_type"));
		shareTexts = listOrEmpty((ArrayList<String>) intent.getSerializableExtra("share_text"));
		levelItems = listOrEmpty((ArrayList<LevelInfo>) intent.getSerializableExtra("level_items"));
		recordsSummary = (RecordsSummary) intent.getSerializableExtra("records_summarize");
		juanItems = listOrEmpty((ArrayList<CouponInfo>) intent.getSerializableExtra("juan"));
		bankCards = listOrEmpty((ArrayList<BankCard>) intent.getSerializableExtra("bankcardJson"));
		// Defaults to "0" when nothing is stored.
		userIntegral = AppPreferences.getMySharedPreferences(this).getValue("history_total_money", "0");
		// Static and made only once per process, so a recreated activity keeps the same share
		// service.
		if (shareService == null) {
			shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		// A new Volley queue for each activity instance. Images use dataCache, kept in memory
		// only.
		requestQueue = Volley.newRequestQueue(this);
		dataCache = new BitmapCache();

		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		totalMoneyView = (TextView) findViewById(R.id.tv_total);
		totalMoneyView.setText(totalMoney);
		moneyView = (ImageView) findViewById(R.id.iv_money_bg);
		marqueeView = (TextView) findViewById(R.id.tv_marquee);
		marqueeView.setText(exchangeInfo);
		// A TextView only scrolls its marquee while it is selected, so the exchange info would
		// stay still without this.
		marqueeView.setSelected(true);

		// These statics outlive any one activity, so each is reset here to the state of a fresh
		// start with home as the root tab.
		fragmentManager = getSupportFragmentManager();
		backStackLevel = 1;
		rootTitleIndex = 1;
		currentFragment = null;
		homeFragment = null;
		clickable = true;
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabWidget = tabHost.getTabWidget();
		// Set before the first tab is added, so adding it shows home.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		addTab(tabHost, "home", 1, R.drawable.selector_mood_home);
		addTab(tabHost, "exchange", 2, R.drawable.selector_mood_wall);
		addTab(tabHost, "account", 3, R.drawable.selector_mood_my_wall);
		addTab(tabHost, "about", 4, R.drawable.selector_mood_message);

		ContactInfo extraInfo = (ContactInfo) intent.getSerializableExtra("extra_info");
		if (extraInfo != null) {
			showExtraInfo(extraInfo);
		}
		// The alias is only sent when it differs from the stored "jpush_alias";
		// markJpushRegistered writes that value.
		if (!AppPreferences.getMySharedPreferences(this).getValue("jpush_alias", "").equals(userId)) {
			JPushInterface.setAlias(getApplicationContext(), userId, new AliasCallback(this));
		}
		// The float window shows here and is removed in onDestroy.
		floatView = new FloatWindowView(this, this);
		floatView.showFloatView();
	}

	private static <T> ArrayList<T> listOrEmpty(ArrayList<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * The tab's content view comes from TabViewFactory. The visible screen is the fragment placed
	 * in realtabcontent, and the indicator shows the icon with the title at titleIndex.
	 */
	private void addTab(TabHost tabHost, String tag, int titleIndex, int icon) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(icon);
		((TextView) indicator.findViewById(R.id.title)).setText(TITLES[titleIndex]);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new TabViewFactory(this)));
	}

	/**
	 * The start-up message: type "2" leads to the lottery, "3" to an offer wall, "4" to a web
	 * page, anything else just closes.
	 */
	private void showExtraInfo(ContactInfo info) {
		CustomDialog dialog = new CustomDialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.my_lottery_dialog);
		((TextView) dialog.findViewById(R.id.iv_des)).setText(info.msg);
		TextView button = (TextView) dialog.findViewById(R.id.tv_ok);
		// Comparing the literal first keeps a null type from throwing and sends it to the dismiss
		// branch.
		if ("2".equals(info.type)) {
			button.setOnClickListener(new OpenFragmentClickListener(this, dialog));
		} else if ("3".equals(info.type)) {
			button.setOnClickListener(new OfferDetailClickListener(this, info, dialog));
		} else if ("4".equals(info.type)) {
			button.setOnClickListener(new OpenUrlClickListener(this, info, dialog));
		} else {
			button.setOnClickListener(new DismissClickListener(this, dialog));
		}
		dialog.show();
	}

	/**
	 * Static, so code without the activity can read it; it returns null before onCreate or when
	 * the extra was missing.
	 */
	static String getCurrentUserId() {
		return userId;
	}

	static void hideBackBtn() {
		backButton.setVisibility(View.GONE);
	}

	/**
	 * titleIndex must lie in 0 to 23, the bounds of TITLES, or the array access throws.
	 */
	static void changeTitle(int titleIndex) {
		titleView.setText(TITLES[titleIndex]);
	}

	static void showMarquee() {
		marqueeView.setVisibility(View.VISIBLE);
	}

	static void hideMarquee() {
		marqueeView.setVisibility(View.GONE);
	}

	/** Holds navigation, the tabs included, while the lottery spins. */
	static void unClick() {
		clickable = false;
		// Disabling the tab widget stops tab switches, and clickable makes goBack return early, so
		// neither tabs nor back can leave the lottery while it runs.
		tabWidget.setEnabled(false);
	}

	static void canClick() {
		clickable = true;
		tabWidget.setEnabled(true);
	}

	public static boolean isCanClick() {
		return clickable;
	}

	/**
	 * Creates the home fragment only when the static reference is null, as on the first call after
	 * onCreate.
	 */
	void isTabHome() {
		if (homeFragment == null) {
			homeFragment = new HomeFragment(this);
		}
		showTab(homeFragment, "home", 1);
	}

	void isTabExchange() {
		if (exchangeFragment == null) {
			exchangeFragment = new ExchangeTypeFragment(this);
		}
		showTab(exchangeFragment, "exchange", 2);
	}

	void isTabAccount() {
		if (accountFragment == null) {
			accountFragment = new AccountNavFragment(this);
		}
		showTab(accountFragment, "account", 3);
	}

	void isTabAbout() {
		if (aboutFragment == null) {
			aboutFragment = new AboutFragment(this);
		}
		showTab(aboutFragment, "about", 4);
	}

	/**
	 * Adds the tab's fragment to the shared transaction the first time and attaches it later;
	 * TabChangeListener commits.
	 */
	private void showTab(Fragment fragment, String tag, int titleIndex) {
		// On first use the fragment is added under its tag. After that it is already added or has
		// been detached, so attach brings the same instance back.
		if (fragment.isAdded() || fragment.isDetached()) {
			fragmentTransaction.attach(fragment);
		} else {
			fragmentTransaction.add(R.id.realtabcontent, fragment, tag);
		}
		// Both the current fragment and the title switch to the tab, so a later push detaches this
		// tab's fragment.
		currentFragment = fragment;
		changeTitle(titleIndex);
	}

	public void changeFragment(Fragment fragment, boolean animated, int titleIndex, int level) {
		// The title is taken from TITLES; for example index 17 gives "元宝记录".
		changeFragment(fragment, animated, titleIndex, level, TITLES[titleIndex]);
	}

	public void changeFragment(Fragment fragment, boolean animated, int titleIndex) {
		// Puts the screen one level above the current one; at a tab's root, level 1, it becomes 2.
		changeFragment(fragment, animated, titleIndex, backStackLevel + 1);
	}

	/**
	 * Pushes the fragment over the one shown, on the "offerlist" back stack, with its title.
	 * Every caller passes animated false: screens change without a transition.
	 */
	void changeFragment(Fragment fragment, boolean animated, int titleIndex, int level, String title) {
		// Each push uses its own transaction and commits it at once, unlike the tab switches in
		// showTab.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			// Detaching the current screen leaves only the new one visible; popping the entry
			// undoes both the detach and the add.
			transaction.detach(currentFragment);
		}
		transaction.add(R.id.realtabcontent, fragment);
		// goBack reads this title back from the entry below once the top one is popped.
		transaction.setBreadCrumbTitle(title);
		// Every push uses the same back stack name, so getBackStackEntryCount counts all pushed
		// screens across tabs.
		transaction.addToBackStack("offerlist");
		transaction.commit();
		currentFragment = fragment;
		// The level is stored as given and not checked against the stack depth; goBack recomputes
		// it from the entry count.
		backStackLevel = level;
		isOfferListShown = fragment instanceof OfferListFragment;
		titleView.setText(title);
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Pops one pushed screen and restores its title; at a tab's root a second press within two
	 * seconds leaves.
	 */
	void goBack() {
		// While the lottery spins, the back button and the system back key both do nothing.
		if (!clickable) {
			return;
		}
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// The immediate pop updates the entry count and realtabcontent before the lines below
			// read them.
			fragmentManager.popBackStackImmediate();
			int count = fragmentManager.getBackStackEntryCount();
			// The root counts as level 1: two pushed screens minus one pop leave count 1 and level
			// 2.
			backStackLevel = count + 1;
			currentFragment = fragmentManager.findFragmentById(R.id.realtabcontent);
			isOfferListShown = currentFragment instanceof OfferListFragment;
			if (count == 0) {
				hideBackBtn();
				changeTitle(rootTitleIndex);
			} else {
				// With count 2 left, entry 1 is the screen now on top, and its breadcrumb title is
				// the one changeFragment stored.
				titleView.setText(fragmentManager.getBackStackEntryAt(count - 1).getBreadCrumbTitle());
			}
		} else if (System.currentTimeMillis() - lastBackTime < 2000) {
			finish();
		} else {
			lastBackTime = System.currentTimeMillis();
			DialogUtil.showToast(this, R.string.press_again);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Keeps the new total and shows it when the money animation ends.
	 */
	void setTotalMoney(String money) {
		// The new value is readable through getTotalMoney at once, before the animation ends.
		totalMoney = money;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.money_gif_anim);
		animation.setAnimationListener(new VisibilityAnimationListener(this, moneyView, 20, money));
		// The coin image is made visible before the animation starts, so the animation is seen.
		moneyView.setVisibility(View.VISIBLE);
		moneyView.startAnimation(animation);
	}

	String getTotalMoney() {
		return totalMoney;
	}

	/**
	 * Logs in again with this device and shows the total the server gives now.
	 */
	void refresh() {
		// Refresh sends a new login request: the type "android" plus the parameters DeviceInfo
		// adds for this device.
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", "android");
		DeviceInfo.generateDeviceInfoParam(this, params);
		final View refreshView = findViewById(R.id.iv_refresh);
		// The refresh icon spins until onPostExecute clears it, whatever the result.
		refreshView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_refresh));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				// Without a network no request is made, and null goes on to onPostExecute.
				if (!CommonUtils.isNetworkConnected(FragmentManagerActivity.this)) {
					return null;
				}
				// The post goes to login.php under LOGIN_BASE, with params encoded by CommonUtils.
				return HttpUtil.connectToURLPost(LOGIN_BASE + "login.php", "",
						CommonUtils.generateGetParameter(params, FragmentManagerActivity.this));
			}

			@Override
			protected void onPostExecute(String result) {
				refreshView.clearAnimation();
				// A null or unparsable result, a missing field, or a status other than "1" all
				// fall through to the network error toast below.
				try {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getString("status"))) {
						// A successful refresh returns here and skips the toast.
						setTotalMoney(json.getString("total_money"));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogUtil.showToast(FragmentManagerActivity.this, R.string.error_network);
			}
		}.execute();
	}

	void markJpushRegistered() {
		// The stored alias lets a later onCreate skip setting the same alias again.
		AppPreferences.getMySharedPreferences(this).setValue("jpush_alias", userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages of what 17 are dropped so the handler doesn't act on a destroyed
		// activity.
		handler.removeMessages(17);
		// Takes away the window shown in onCreate.
		floatView.removeFloatView();
	}

	/**
	 * The image cache Volley's ImageLoader reads: bitmaps kept in memory, up to an eighth of the
	 * heap.
	 */
	static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			// The capacity is in bytes, an eighth of the maximum heap: a 64 MB heap gives 8 MB.
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Entries are measured in bytes, the same unit as the capacity, so eviction happens by
			// memory used and not by count.
			return bitmap.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			// Keyed by the URL that ImageLoader passes; a miss returns null, and the loader then
			// fetches the image.
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
