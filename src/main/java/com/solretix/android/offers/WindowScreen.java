/*
 * Shows a full-screen ad page in a translucent dialog and reacts to what that page reports through
 * a JavaScript bridge. initWindowScreen builds the single static instance with its web view and
 * dialog, and loadAd then requests an ad whose result arrives in onResponseFinished. The page
 * calls callBack to report clicks, impressions and close requests, which lead to reports, app
 * launches, APK downloads or numbered messages to the handler. The context, web view, dialog,
 * listener and the pendingOffers map, which links downLoadCompleted to reportActivation, are
 * static and shared. initWindowScreen must run before showWindowScreen or closedWindowScreen,
 * because both dereference instance.
 */
package com.solretix.android.offers;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solretix.android.common.AdAction;
import com.solretix.android.common.AdValidator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WindowScreen implements JsCameCall, AdListenerCallback, AdCallbackHandler, AdEventCallback {
	private final String requestPath = "adreq/a/r/swh5big.action";
	private final String bigPagePath = "swadrs/big.html?pkey=";
	static AdWebView adWebView;
	static Context context;
	final static String baseUrl = AdConfig.baseUrl;
	static WindowScreen instance;
	static AdBigScreenListener listener;
	/**
	 * Messages posted with numeric codes are handled by AdMessageHandler, which receives this
	 * instance.
	 */
	Handler handler = new AdMessageHandler(WindowScreen.this);

	/**
	 * Maps a package name to the AdItem whose APK finished downloading, so a later activation
	 * report can carry that item.
	 */
	static HashMap pendingOffers = new HashMap();
	static Dialog windowDialog;
	private RelativeLayout layout = null;
	String responseCode;
	AdItem currentItem;
	String lastDownloadUrl, lastUrl;
	static int retryCount;
	static int sessionCount;
	static Dialog layoutDialog = null;

	static boolean isAdReady = false;
	static boolean isPageLoaded = false;
	/**
	 * Counts reloads triggered by a "filterPn" response; it is reset on init and once a valid ad
	 * URL arrives.
	 */
	static int filterRetryCount = 0;

	/**
	 * Resets the ready flags and counters before each request. AdRequestTask reports back through
	 * onResponseFinished because this object is set as its listener.
	 */
	private void loadAd(Context context) {
		isAdReady = false;
		isPageLoaded = false;
		retryCount = 0;
		sessionCount = 0;
		AdRequestTask requestTask = new AdRequestTask(context, null, baseUrl
				+ requestPath, 0, "", listener);
		if (requestTask != null) {
			requestTask.setListener(this);
			requestTask.execute();
		}

	}

	/**
	 * Returns false when getPackageInfo throws NameNotFoundException, since info then stays null.
	 */
	protected static boolean isPackageInstalled(Context ctx,
			String packageName) {
		PackageInfo info = null;

		try {
			info = ctx.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return info != null;
	}

	/**
	 * Compares each running process name exactly; returns true on the first match and false when
	 * none match.
	 */
	protected static boolean isProcessRunning(Context ctx,
			String processName) {
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);

		List processes = activityManager.getRunningAppProcesses();
		Iterator iterator = processes.iterator();

		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
					.next();

			if (processInfo.processName.equals(processName)) {
				return true;
			}

		}

		return false;

	}

	/**
	 * Returns true only when a launch intent exists and startActivity did not throw.
	 */
	final boolean launchApp(Context ctx, String pn) {
		boolean launched = false;

		Intent launchIntent = ctx.getPackageManager()
				.getLaunchIntentForPackage(pn);

		if (launchIntent != null) {
			try {
				ctx.startActivity(launchIntent);
				launched = true;
			} catch (Exception e) {
			}
		}
		return launched;
	}

	/**
	 * Posts message 10003, the same code the page's closedItem callback posts.
	 */
	public static void closedWindowScreen(Context context) {
		instance.handler.sendEmptyMessage(10003);
	}

	/**
	 * The item stored by downLoadCompleted is removed from the map, so a second call for the same
	 * package reports with a null item.
	 */
	final void reportActivation(Context ctx, String pkg) {
		AdItem item = (AdItem) pendingOffers.get(pkg);
		pendingOffers.remove(pkg);
		AdReporter.report(ctx, pkg, AdAction.ACTIVATE.getValue(), item,
				handler, "bigScreen", null);
	}

	final String getDeviceId() {
		return AdUtils.getDeviceId(context);
	}

	private AdWebView createLayout() {

		layout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		// 背景颜色非黑
		layout.setBackgroundColor(Color.TRANSPARENT);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int tHeight = 100;
		display.getHeight();
		float pixelDens = context.getResources().getDisplayMetrics().density;
		// With density 2.0 this gives 200 px.
		int bottomHeight = (int) (tHeight * pixelDens);
		System.out.println("bottomHeight: " + bottomHeight);
		adWebView = new AdWebView(context, this, "bigScreen");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		adWebView.setLayoutParams(params);
		adWebView.setBackgroundColor(Color.TRANSPARENT);
		// Without network the page is not loaded, but the dialog is still built.
		if (AdUtils.isNetworkAvailable(context)) {
			adWebView.loadUrl(baseUrl + bigPagePath
					+ AdUtils.getPkey(context));
		}

		layout.addView(adWebView);
		layoutDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		layoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not cancel the dialog; key events go to an AdKeyListener holding this
		// instance.
		layoutDialog.setCanceledOnTouchOutside(false);
		layoutDialog.setOnKeyListener(new AdKeyListener(this));
		WindowManager.LayoutParams lyp = layoutDialog.getWindow()
				.getAttributes();
		{
			layoutDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
		}

		// Zero dim with FLAG_DIM_BEHIND keeps the content behind fully visible; the assignment
		// replaces every other flag in these attributes.
		lyp.dimAmount = 0f;
		lyp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutDialog.setContentView(layout);
		return adWebView;
	}

	/**
	 * Each call replaces the previous static instance, web view and dialog.
	 */
	public static void initWindowScreen(Context ctx) {
		filterRetryCount = 0;
		context = ctx;
		instance = null;
		instance = new WindowScreen();
		adWebView = instance.createLayout();
		if (AdUtils.isNetworkAvailable(ctx)) {
			try {
				// Preload failures are swallowed so the ad request still goes out.
				AdPreloader.preload(ctx);
			} catch (Exception e) {
			}
			instance.loadAd(ctx);
		} else {
			if (listener != null) {
				// The code "000000" is reported when no network is available.
				listener.onFailedToReceiveAdBigScreen("000000");
			}
		}

	}

	public static void setAdBigScreenListener(AdBigScreenListener listener) {
		WindowScreen.listener = listener;
	}

	/**
	 * Posts message 10000, the same code the page's showBigScreen callback posts.
	 */
	public static void showWindowScreen(Context ctx) {
		instance.handler.sendEmptyMessage(10000);
	}

	@Override
	public void alert(String msg) {

	}

	/**
	 * Returns null to every caller.
	 */
	public String getVersion() {
		return null;
	}

	@Override
	public void openFinish(boolean bool, String jsonString) {

	}

	@Override
	public String getParm(String name) {
		return null;
	}

	@Override
	public void download(String packageName) {

	}

	/**
	 * Entry point for the page's JavaScript. params carries a "type" naming the action and a
	 * "data" payload.
	 */
	@Override
	@JavascriptInterface
	public void callBack(String params) {
		String name = AdResponseParser.getParam(params, "type");
		String data = AdResponseParser.getParam(params, "data");
		if (name.equals("download")) {
			currentItem = AdResponseParser.parseItem(data, context);
			// Items in state "2" skip the click report here and are reported as activations only
			// if their app launches.
			if (!"2".equals(currentItem.getState()))
				AdReporter.report(context, data, AdAction.CLICK.getValue(),
						currentItem, handler, "bigScreen", null);

			// Type 8 items first try to open the installed app. Only if that fails is the APK
			// downloaded, or message 10005 is posted when the file already exists.
			if (currentItem.getType() == 8) {
				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(currentItem.getPackageName());
				boolean launched = false;
				if (launchIntent != null) {
					try {
						context.startActivity(launchIntent);
						if ("2".equals(currentItem.getState()))
							AdReporter.report(context, data,
									AdAction.ACTIVATE.getValue(), currentItem,
									handler, "bigScreen", null);
						launched = true;
					} catch (Exception e) {
					}
				}
				if (!launched) {
					if (!ApkDownloadTask.isDownloaded(currentItem.getFilePath())) {
						ApkDownloadTask task = new ApkDownloadTask(context,
								currentItem);
						task.setListener(this);
						task.execute(new String[] { currentItem.getUrl() });
					} else {
						handler.sendEmptyMessage(10005);
					}
				}
			} else if (currentItem.getType() == 1) {
				handler.sendEmptyMessage(10004);
			} else if (currentItem.getType() == 7) {
				handler.sendEmptyMessage(7);
			}

		} else if (name.equals("closedItem"))
			handler.sendEmptyMessage(10003);
		else if (name.equals("showids")) {
			// The impression report uses a bare item holding only the raw data.
			AdItem item = new AdItem();
			item.setData(data);
			AdReporter.report(context, "", AdAction.SHOW.getValue(), item,
					handler, "bigScreen", null);

		} else if (name.equals("getpn")) {
			handler.sendEmptyMessage(10008);
		} else if (name.equals("showBigScreen")) {
			handler.sendEmptyMessage(10000);
		} else if (name.equals("loadfinish")) {
			isPageLoaded = true;
		}
	}

	@Override
	public void onResponseFinished(String url, String rspCode) {
		responseCode = rspCode;
		// Up to three "filterPn" responses trigger a new request: with the counter at 0, 1 and 2
		// loadAd runs again, and a fourth "filterPn" reaches the listener as a failure code.
		if ("filterPn".equals(rspCode) && filterRetryCount < 3) {
			filterRetryCount++;
			loadAd(context);
			return;
		} else {
			lastUrl = url;
			// A valid URL marks the ad ready. Only code "100000" then schedules message 2001 after
			// 1 s; any other code goes to onFailedToReceiveAdBigScreen.
			if (AdValidator.isValid(url)) {
				filterRetryCount = 0;
				isAdReady = true;
				if (listener != null && "100000".equals(rspCode)) {
					handler.sendEmptyMessageDelayed(2001, 1000);
				} else if (listener != null) {
					listener.onFailedToReceiveAdBigScreen(rspCode);
				}
			} else if (listener != null) {
				listener.onFailedToReceiveAdBigScreen(rspCode);
			}
		}
	}

	void showAd(String data) {
		try {
			if (AdValidator.isValid(data)) {
				// URL-encoding keeps quotes in data from ending the JavaScript string literal
				// passed to bigshow.
				data = URLEncoder.encode(data, "UTF-8");

				adWebView.setVisibility(View.VISIBLE);
				adWebView.loadUrl("javascript:bigshow('" + data + "')");
				// The dialog is shown only if it is not already showing, and the web view then
				// fades from transparent to opaque over 1000 ms.
				if (layoutDialog != null && !layoutDialog.isShowing())
					layoutDialog.show();
				AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
				showAnimation.setDuration(1000);
				adWebView.startAnimation(showAnimation);
			}
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public void openPage(String url) {

	}

	@Override
	public void openUrl(String url) {

	}

	public void close() {

	}

	public void hiden() {

	}

	public void click(int obtId) {

	}

	public void install() {

	}

	public void back() {

	}

	/**
	 * Records the package, stores the item for reportActivation, reports the download and posts
	 * 10009 two seconds later.
	 */
	@Override
	public void downLoadCompleted(String pn, AdItem item) {
		lastDownloadUrl = pn;
		handler.sendEmptyMessage(10006);
		pendingOffers.put(pn, item);
		AdReporter.report(context, pn, AdAction.DOWNLOAD.getValue(), item,
				handler, "bigScreen", null);
		handler.sendEmptyMessageDelayed(10009, 2000);
	}

	@Override
	public void downLoadFalse() {

	}
}
