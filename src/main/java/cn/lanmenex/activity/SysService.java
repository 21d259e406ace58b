/*
 * A background service that registers an ActionReceiver for two actions when it is created and
 * unregisters it when it is destroyed. The static startIfRegistered first looks the service up
 * through the PackageManager and starts it only if that lookup succeeds.
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

public class SysService extends Service {
  /**
   * 86400000 ms is 24 × 60 × 60 × 1000, one day.
   */
  static final Long ONE_DAY_MILLIS = Long.valueOf(86400000L);

  ActionReceiver receiver;

  /**
   * When the lookup throws, the context is cast to Activity to post a toast on the UI thread. A
   * non-Activity context then throws ClassCastException, which the outer catch absorbs, so nothing
   * is started.
   */
  protected static void startIfRegistered(Context context)
  {
    try
    {
      ComponentName componentName = new ComponentName(context, SysService.class);
      ServiceInfo serviceInfo = null;
      try
      {
        serviceInfo = context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_SERVICES);
      } catch (Exception e) {
        e.printStackTrace();
        ((Activity)context).runOnUiThread(new ServiceNotRegisteredToast(context));
      }
      // The name test is a substring match on the simple class name.
      if ((serviceInfo != null) && (serviceInfo.name.contains(SysService.class.getSimpleName()))) {
        context.startService(new Intent(context, SysService.class));
        Log.d("APP_SDK", "reg ok");
      } else {
        Log.e("APP_SDK", SysService.class.getSimpleName() + " is not regist in AndroidManifest.xml!");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void registerActionReceiver(Context context) {
	  try {
		  IntentFilter filter = new IntentFilter();
		  filter.addAction(getFirstAction());
		  filter.addAction(getSecondAction());
		  // The receiver is registered only if it exists, which onCreate ensures by creating it
		  // first.
		  if (this.receiver != null)
			  registerReceiver(this.receiver, filter);
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  static String getFirstAction()
  {
    return StringUtils.convert("");
  }

  static String getSecondAction() {
    return StringUtils.convert("");
  }

  public IBinder onBind(Intent intent)
  {
    // Returning null means clients cannot bind, so the service runs only when started.
    return null;
  }

  public void onCreate() {
    super.onCreate();
    this.receiver = new ActionReceiver(this);
    registerActionReceiver(this);
  }

  public void onDestroy() {
    super.onDestroy();
    if (this.receiver != null)
      unregisterReceiver(this.receiver);
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // The caller's flags are replaced by 1, and the return value is whatever the base Service
    // returns.
    return super.onStartCommand(intent, 1, startId);
  }
}
