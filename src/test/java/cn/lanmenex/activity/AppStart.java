/*
 * Runs one start of the app as a JUnit test, whether called from main or from a test runner.
 * Settings saved by the previous run are put back first. The splash screen is then launched and
 * followed to the guide and main screens, and the settings are saved again at the end. The printed
 * text and the pictures come from show, which walks the view tree with collectText.
 */
package cn.lanmenex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from its launcher against the replacement server, as a user
 * would: prints what each screen shows and writes a PNG of each to target/start/. The app's
 * settings are kept in target/start/prefs.properties, so a second run is a later start on the
 * same phone. Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	static final File OUT = new File("target/start");
	static final File PREFS = new File(OUT, "prefs.properties");

	public static void main(String[] args) {
		// Robolectric is told not to use its preinstrumented jars for this exec:java run.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(AppStart.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code is 0 only when every test passed, so a script can check the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		OUT.mkdirs();
		// This is the same file name AppPreferences uses, so the restored values are the ones the
		// app reads.
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("lanmenex", Context.MODE_PRIVATE);
		Properties saved = new Properties();
		if (PREFS.exists()) {
			saved.load(new FileInputStream(PREFS));
			for (String key : saved.stringPropertyNames()) {
				// Every saved value goes back as a string, matching the app's string-only
				// settings.
				prefs.edit().putString(key, saved.getProperty(key)).commit();
			}
		}
		TestDevice.phone(TestDevice.IMEI);
		Activity splash = TestDevice.launch();
		show("splash", splash);
		Intent next = TestDevice.awaitNext(splash);
		// A null next screen is reported with the text of the latest toast.
		if (next == null) {
			System.out.println("The app closed: " + ShadowToast.getTextOfLatestToast());
		} else if (next.getComponent().getClassName().equals(LoadingActivity.class.getName())) {
			Activity guide = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
			show("guide", guide);
			ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
			// Jumps straight to page 3 without animation; clicking the page then shown is expected
			// to start the next screen.
			pager.setCurrentItem(3, false);
			TestDevice.idle(100);
			TestDevice.shownPage(pager).performClick();
			next = shadowOf(guide).getNextStartedActivity();
		}
		// The main screen can be reached either straight from the splash or through the guide.
		if (next != null && next.getComponent().getClassName().equals(FragmentManagerActivity.class.getName())) {
			Activity main = Robolectric.buildActivity(FragmentManagerActivity.class, next).setup().get();
			show("main", main);
		}
		saved.clear();
		// String.valueOf covers any setting that is not a string, so every one can be written to
		// the properties file.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			saved.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
		saved.store(new FileOutputStream(PREFS), "the app's settings after the last start");
	}

	/** Prints the screen's visible text and writes it as a PNG. */
	static void show(String name, Activity activity) throws Exception {
		TestDevice.idle(500);
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + text);
		// Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File(OUT, name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: " + png.getPath());
	}

	static void collectText(View view, StringBuilder text) {
		// Only non-empty text on views currently shown is kept; groups are walked depth-first in
		// child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			text.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
