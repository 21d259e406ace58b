package cn.lanmenex.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

public class SysService extends Service {
  static final Long ONE_DAY_MILLIS = Long.valueOf(86400000L);

  ActionReceiver receiver;

  protected static void startIfRegistered(Context paramContext)
  {
    try
    {
      ComponentName localComponentName = new ComponentName(paramContext, SysService.class);
      ServiceInfo localServiceInfo = null;
      try
      {
        localServiceInfo = paramContext.getPackageManager().getServiceInfo(localComponentName, 4);
      } catch (Exception localException) {
        localException.printStackTrace();
        ((Activity)paramContext).runOnUiThread(new ServiceNotRegisteredToast(paramContext));
      }
      if ((localServiceInfo != null) && (localServiceInfo.name.contains(SysService.class.getSimpleName()))) {
        Intent localIntent = new Intent(paramContext, SysService.class);
        paramContext.startService(localIntent);
        Log.d("APP_SDK", "reg ok");
      } else {
        Log.e("APP_SDK", SysService.class.getSimpleName() + " is not regist in AndroidManifest.xml!");
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  private void registerActionReceiver(Context paramContext) {
	  try {
		  IntentFilter localIntentFilter = new IntentFilter();
		  localIntentFilter.addAction(getFirstAction());
		  localIntentFilter.addAction(getSecondAction());
		  if (this.receiver != null)
			  registerReceiver(this.receiver, localIntentFilter);
	  }
	  catch (Exception localException) {
		  localException.printStackTrace();
	  }
  }

  static String getFirstAction()
  {
    return StringUtils.convert("");
  }

  static String getSecondAction() {
    return StringUtils.convert("");
  }

  public IBinder onBind(Intent paramIntent)
  {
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

  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    return super.onStartCommand(paramIntent, 1, paramInt2);
  }
}
