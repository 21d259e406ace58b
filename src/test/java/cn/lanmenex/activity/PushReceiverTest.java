/*
 * Tests the app's push broadcast receiver and its crash handling. The push helper sends an intent
 * with the push service's action prefix, the app's package as category and target, one extra and a
 * notification id, then idles the main looper so the receiver runs. The first test goes through
 * three actions in order: a message toasts, a received notification only logs under the receiver's
 * tag, and an opened notification starts the splash as a new task. The second test throws from a
 * worker thread and expects a splash restart, a crash.log file, and that file's upload to the
 * server on the next launch.
 */
package cn.lanmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	/** A broadcast as the push service sends it to this app. */
	private static void push(Application app, String action, String key, String value) {
		Intent intent = new Intent("cn.jpush.android.intent." + action)
				.addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(key, value).putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
		app.sendBroadcast(intent);
		// Sending only queues the broadcast; idling the main looper delivers it, so the assertions
		// see what the receiver did.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageToastsAndOpenedNotificationStartsApp() {
		Application app = RuntimeEnvironment.getApplication();
		push(app, "MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "今日签到双倍");
		assertEquals("今日签到双倍", ShadowToast.getTextOfLatestToast());

		// a shown notification is only logged
		push(app, "NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"k\":1}");
		// Still one toast in total: the notification added none of its own.
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());
		boolean logged = false;
		for (LogItem item : ShadowLog.getLogsForTag("MyJPushReceiver")) {
			// Any matching entry passes, since other lines under this tag may be logged as well.
			logged |= item.msg.equals("message:{\"k\":1}");
		}
		assertTrue(logged);

		push(app, "NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "");
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		// The start comes from the receiver, not from an activity, which on Android needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@SuppressWarnings("removal")
	@Test
	public void crashIsReportedAtNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Crash handling is set up by MyApplication, so its instance must be the Robolectric
		// application.
		assertSame(app, MyApplication.getInstance());
		TestDevice.phone("860000000070301");
		// The phone's process ends here; the test run must go on, so its exit is refused.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the rest of the test running with this manager
			// installed.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// The exception goes uncaught on the thread named worker; the report is later expected to
		// begin with that name.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, "worker");
		try {
			worker.start();
			worker.join();
		} finally {
			// Removed in finally so later tests can exit and set a manager again even if join is
			// interrupted.
			System.setSecurityManager(null);
		}
		// The crash handler schedules a fresh splash and writes crash.log before its exit is
		// refused.
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		File report = app.getFileStreamPath("crash.log");
		assertTrue(report.exists());

		TestDevice.launch();
		// The launch sends crash.log and then deletes it, so waiting for the file to vanish means
		// the report has reached the server.
		TestDevice.idleUntil(() -> !report.exists());
		String log = TestDevice.server().crashReport("860000000070301");
		assertTrue(log, log.startsWith("worker") && log.contains("IllegalStateException: boom"));
	}
}
