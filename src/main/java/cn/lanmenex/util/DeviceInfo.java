/*
 * Reads device, OS, network and hardware details from Android system services, Build fields,
 * manifest meta-data and the /proc and /sys files, and packs them for sending.
 * generateDeviceInfoParam fills a caller-supplied ordered map and also returns a few of the values
 * concatenated into one string. getJsonObj builds a JSON object under short keys, calling almost
 * every helper in the class. Most helpers turn missing data into "" or a default instead of
 * throwing. The only shared state is the constant file paths.
 */
package cn.lanmenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
  public static String getOSVersion(Context context){
      // The context is not used; a release of "13" gives "android13".
      return "android" + Build.VERSION.RELEASE;
  }
  
  public static String getOSVersionSDK(Context context){
    // Build.VERSION.SDK is the API level as text; "" is returned whenever CommonUtils.isAvailable
    // rejects it.
    String sdk = Build.VERSION.SDK;
    return !CommonUtils.isAvailable(sdk)? "" : sdk;
  }
  
  public static String getDeviceModel(){
    // Spaces are removed before the availability check, so "Pixel 7 Pro" becomes "Pixel7Pro".
    String model = Build.MODEL.replaceAll(" ", "");
    return !CommonUtils.isAvailable(model)? "" : model;
  }
  
  public static String getLocalMacAddress(Context context){
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifiManager.getConnectionInfo();
    // No connection info or MAC gives ""; otherwise colons are stripped, e.g. "AA:BB:CC:11:22:33"
    // becomes "AABBCC112233".
    if (info == null) {
      return "";
    }
    String mac = info.getMacAddress();
    return mac == null ? "" : mac.replaceAll(":", "");
  }
  
  public static String getIMSI(Context context){
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imsi = tm.getSubscriberId();
    // Besides the availability check, the literal text "null" in any letter case is rejected and
    // maps to "".
    if(CommonUtils.isAvailable(imsi) && !"null".equalsIgnoreCase(imsi)){
      return imsi;
    }
    return "";
  }
  
  public static String getIMEI(Context context){
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = tm.getDeviceId();
    if(CommonUtils.isAvailable(imei)){
      return imei;
    }
    return "";
  }
  public static String parserToJsonStr(Context context){
    return null;
  }
  public static JSONObject parserToJsonObj(Context context){
    return null;
  };
  
  public static String getPackName(Context context){
    if( !CommonUtils.isAvailable(context.getPackageName())){
      return "";
    }
    return context.getPackageName();
  }
  
  /**
   * The default is used only when getMetaData yields null, that is when the key is absent or the
   * package lookup fails; an empty meta-data value is returned as it is.
   */
  private static String getMetaDataOrDefault(String metaKey, String defValue, Context context) {
      final String string = getMetaData(metaKey, context);
      return string != null ? string : defValue;
  }

  private static String getMetaData(String metaKey, Context context) {
      String metaData = null;
      PackageManager packageManager = null;
      ApplicationInfo applicationInfo = null;

      try {
          packageManager = context.getPackageManager();
          applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                  PackageManager.GET_META_DATA);

          // Meta-data entries can be of any bundle type and toString turns them into text, so an
          // integer entry 100 comes back as "100".
          Object value = applicationInfo != null && applicationInfo.metaData != null ? applicationInfo.metaData
                  .get(metaKey) : null;
          metaData = value != null ? value.toString() : null;
      } catch (PackageManager.NameNotFoundException e) {
          // 找不到包信息时返回 null
      }
      return metaData;
  }

  /**
   * The context must be an Activity because of the cast; any other Context throws
   * ClassCastException. Width and height are joined by "*", so 1080 and 2340 give "1080*2340".
   */
  private static String getScreenResolution(Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) context).getWindowManager().getDefaultDisplay()
              .getMetrics(metrics);
      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      return new StringBuilder().append(width).append("*")
              .append(height).toString();
      
  }
  
  /**
   * Puts ten entries into paramMap in a fixed insertion order and overwrites any existing keys;
   * uuid and devicetoken are always "". Through getScreenResolution this method also needs an
   * Activity as context.
   */
  public static String generateDeviceInfoParam(Context context, LinkedHashMap<String, String> paramMap){
    String imei = getIMEI(context);
    String imsi = getIMSI(context);
    String osVersio = getOSVersion(context);
    String osVersioSDK = getOSVersionSDK(context);
    String deviceModel = getDeviceModel();
    String mac = getLocalMacAddress(context);

    // Channel id from the manifest meta-data.
    String channelId = getMetaDataOrDefault("UMENG_CHANNEL", "def_channel", context);

    String res = getScreenResolution(context);
    paramMap.put("imei", imei);
    paramMap.put("imsi", imsi);
    paramMap.put("uuid", "");
    paramMap.put("devicetoken", "");
    paramMap.put("os_version", osVersio);
    paramMap.put("os_sdk_version", osVersioSDK);
    paramMap.put("phone_model", deviceModel);
    paramMap.put("mac", mac);
    paramMap.put("channel_id", channelId);
    paramMap.put("phone_ratio", res);
    StringBuilder deviceParam = new StringBuilder();
    // Only six values are joined, with no separators. For example, an empty IMEI and IMSI,
    // "android13", "33", "Pixel7" and "AABBCC112233" give "android1333Pixel7AABBCC112233".
    deviceParam.append(imei)
    .append(imsi)
    .append(osVersio)
    .append(osVersioSDK)
    .append(deviceModel)
    .append(mac);
    
    return deviceParam.toString();
  }
  
  
  

  /**
   * 获取用户设备信息
   */
  public static JSONObject getJsonObj(Context context) {
      // The object is filled in three separately guarded groups. An exception inside a group drops
      // that group's remaining keys, but the later groups still run. For example, if
      // getPackageInfo throws, keys "i" to "l" are missing while "m" onward are still added.
      JSONObject obj = new JSONObject();

      // 收集设备参数信息

      try {

          obj.put("a", getIMEI(context));
          obj.put("b", getIMSI(context));
          obj.put("c", getLocalMacAddress(context));
          // getMetrics goes through the window service, so unlike getScreenResolution this path
          // works with any Context.
          DisplayMetrics dm = getMetrics(context);
          obj.put("d", "" + dm.densityDpi);// 屏幕密度
          obj.put("e", getScreenLayoutSize(context));// 屏幕布局
          obj.put("f", "" + dm.widthPixels);
          obj.put("g", "" + dm.heightPixels);
          obj.put("h", getDeviceModel());
          PackageInfo pi = context.getPackageManager().getPackageInfo(
                  context.getPackageName(), 0);
          obj.put("i", pi.versionName);
          obj.put("j", getOSVersion(context));
          obj.put("k", getCountryCode(context));
          obj.put("l", getLanguage(context));
          
      } catch (JSONException e) {

      } catch (Exception e) {

      }

      try {

          // The second group holds the channel, with the default "unknow" rather than the
          // "def_channel" used by generateDeviceInfoParam, then the network description and the
          // Wi-Fi BSSID and SSID.
          obj.put("m", getMetaDataOrDefault("UMENG_CHANNEL", "unknow", context));
        
          obj.put("p", getNetworkInfo(context));
          obj.put("q", getBSSID(context));
          obj.put("r", getSSID(context));
          
      } catch (Exception e) {

      }

      try {
          // 化简后的几个参数信息
          obj.put("x", "" + Build.ID);
          obj.put("v", "" + Build.FINGERPRINT);
          obj.put("w", "" + Build.HOST);
          obj.put("u", "" + Build.DISPLAY);
          obj.put("t", "" + Build.BRAND);
          obj.put("s", "" + Build.BOARD);
          obj.put("y", "" + Build.MANUFACTURER);
          obj.put("z", "" + Build.PRODUCT);
          obj.put("aa", "" + Build.TAGS);
          obj.put("ab", "" + Build.TIME);
          obj.put("ac", "" + Build.TYPE);
          obj.put("ad", "" + Build.USER);
          obj.put("ae", "" + Build.BOOTLOADER);
          obj.put("af", "" + Build.CPU_ABI);
          obj.put("ag", "" + Build.CPU_ABI2);
          obj.put("ah", "" + Build.HARDWARE);

          // 从类中获取所有信息

          obj.put("aj", "" + getMobileInfo());
          // Each value is prefixed with "", so a null from a telephony getter is stored as the
          // text "null".
          obj.put("ak", "" + getNetWorkCountryIso(context));
          obj.put("al", "" + getNetWorkOperator(context));
          obj.put("am", "" + getNetWorkOperatorName(context));
          obj.put("an", "" + getCpuMaxFreq());
          obj.put("ao", "" + getTotalMemory());
          obj.put("ap", "" + getCpuString());
          try {
              // Build.SERIAL has its own guard so that a failure still stores "" under "ai"
              // instead of leaving the key out.
              obj.put("ai", "" + Build.SERIAL);
          } catch (Exception e) {
              obj.put("ai", "");
          }

      } catch (Exception e) {

      }

      return obj;
  }

  /**
   * Every declared field of Build is read statically through reflection and stored under its field
   * name as text. The first field whose read or toString throws ends the loop, so the JSON holds
   * only the fields read before it, and it is "{}" if none were read.
   */
  public static String getMobileInfo() {
      JSONObject obj = new JSONObject();
      try {

          // 利用反射获取 Build 的所有属性
          Field[] fields = Build.class.getDeclaredFields();
          for (Field field : fields) {
              field.setAccessible(true);
              obj.put(field.getName(), field.get(null).toString());
          }
      } catch (Exception e) {

      }
      return obj.toString();
  }

  public static String getCpuString() {
      // For an "x86" ABI, in any letter case, this returns the fixed label "Intel" without reading
      // /proc/cpuinfo; otherwise it returns the raw head of that file.
      return Build.CPU_ABI.equalsIgnoreCase("x86") ? "Intel" : getCpuName();
  }

  // 读取 /proc/cpuinfo 的开头内容
  private static String getCpuName() {

      String cpuName = "";
      RandomAccessFile reader = null;
      try {
          // At most 1024 bytes are read in a single call. The zero-filled tail of the buffer is
          // cut at the first NUL, so a 600-byte ASCII read yields 600 characters. A read or close
          // failure gives "".
          byte[] buffer = new byte[1024];
          reader = new RandomAccessFile("/proc/cpuinfo", "r");
          reader.read(buffer);
          cpuName = new String(buffer);
          int index = cpuName.indexOf(0);
          if (index != -1)
              cpuName = cpuName.substring(0, index);

      } catch (IOException ex) {
          cpuName = "";
      } finally {
          if (reader != null) {
              try {
                  reader.close();
              } catch (IOException ex) {
                  cpuName = "";
              }
          }
      }
      return cpuName;

  }

  // 关于CPU的一些其他信息的获取
  private static int getCpuMaxFreq() {
      // Returns 0 when the file is missing, empty or unreadable. A first line that is not an
      // integer throws NumberFormatException to the caller.
      int result = 0;
      FileReader frCpu = null;
      BufferedReader brCpu = null;
      try {
          frCpu = new FileReader(cpuMaxFreqPath);
          if (frCpu != null) {
              brCpu = new BufferedReader(frCpu);
              if (brCpu != null) {
                  String strCpuMax = brCpu.readLine();
                  if (strCpuMax != null) {
                      result = Integer.parseInt(strCpuMax.trim());
                  }
              }
          }
      } catch (FileNotFoundException ex) {

      } catch (IOException ex) {

      } finally {
          if (frCpu != null) {
              try {
                  frCpu.close();
              } catch (IOException ex) {

              }
          }
          if (brCpu != null) {
              try {
                  brCpu.close();
              } catch (IOException ex) {

              }
          }
      }
      return result;

  }
  private static final String cpuMaxFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

  /**
   * Only the first line of /proc/meminfo is parsed. For example, "MemTotal:  3882408 kB" splits
   * into three tokens, and 3882408 / 1024 gives 3791. An IOException gives -1 and an empty file
   * gives 0.
   */
  public static long getTotalMemory() {
      long total = 0;
      try {
          FileReader fileReader = new FileReader(memInfoPath);
          BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
          String memInfo = bufferedReader.readLine();
          if (memInfo != null) {
              String[] memInfoStr = memInfo.split("\\s+");
              total = Integer.valueOf(memInfoStr[1]).intValue() / 1024;
          }
          bufferedReader.close();
      } catch (IOException e) {
          total = -1L;
      }
      return total;

  }

  public static String getCpuInfoStr() {
      try (FileReader fileReader = new FileReader(cpuInfoPath);
              BufferedReader bufferedReader = new BufferedReader(fileReader)) {
          // Returns the text after the first colon and its following whitespace on the first line,
          // so "processor\t: 0" yields "0". I/O errors are printed and give null.
          String[] array = bufferedReader.readLine().split(":\\s+", 2);
          return array[1];
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
      return null;
  }

  public static String getNetWorkCountryIso(Context context) {
      TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // The TelephonyManager value is returned unchanged, with no conversion of null or empty
      // results; the two methods below do the same.
      return phone.getNetworkCountryIso();
  }

  // 获取网络运营商代码
  public static String getNetWorkOperator(Context context) {
      TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      return phone.getNetworkOperator();
  }

  public static String getNetWorkOperatorName(Context context) {
      TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      return phone.getNetworkOperatorName();
  }

  private static final String cpuInfoPath = "/proc/cpuinfo";
  private static final String memInfoPath = "/proc/meminfo";

  public static DisplayMetrics getMetrics(Context context) {
      DisplayMetrics dm = new DisplayMetrics();
      // The default display's metrics are read through WINDOW_SERVICE, so any Context works here,
      // not only an Activity.
      WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      manager.getDefaultDisplay().getMetrics(dm);
      return dm;
  }

  /**
   * 获取国家信息
   */
  public static String getCountryCode(Context context) {
      return "" + Locale.getDefault().getCountry();
  }

  /**
   * 获取语言信息
   */
  public static String getLanguage(Context context) {
      return "" + Locale.getDefault().getLanguage();
  }

  /**
   * 获取屏幕尺寸类别
   */
  public static String getScreenLayoutSize(Context context) {
      // Only the size bits of screenLayout are kept, giving one of the
      // Configuration.SCREENLAYOUT_SIZE_* values as a decimal string.
      return "" + (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
  }

  /**
   * 获取当前上网信息
   */
  public static String getNetworkInfo(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null) {
          // For Wi-Fi only the type name is returned. Otherwise the type name, extra info, subtype
          // name and subtype number are joined with commas and URL-encoded with the platform
          // default charset, so "MOBILE,cmnet,LTE,13" becomes "MOBILE%2Ccmnet%2CLTE%2C13". With no
          // active network it falls back to getNetworkTypeName.
          return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? getNetworkTypeName(context) : URLEncoder.encode(getNetworkTypeName(context) + ","
                  + networkInfo.getExtraInfo() + "," + networkInfo.getSubtypeName() + "," + networkInfo.getSubtype());
      }
      return getNetworkTypeName(context);
  }

  private static String getNetworkTypeName(Context context) {
      String result = "";
      // Returns "" when ACCESS_NETWORK_STATE is not granted, when there is no connectivity
      // service, or when there is no active network. Otherwise it returns the platform type name,
      // such as "WIFI".
      int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
      if (permission != PackageManager.PERMISSION_GRANTED)
          return result;
      ConnectivityManager connectivitymanager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivitymanager == null)
          return result;
      NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();
      return networkInfo == null ? result : networkInfo.getTypeName();
  }

  /**
   * 获取当前WIFI热点的Mac地址
   */
  public static String getBSSID(Context context) {
      WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiinfo = wifimanager.getConnectionInfo();
      // Null connection info gives ""; otherwise the BSSID is returned without a null check.
      return (wifiinfo != null) ? wifiinfo.getBSSID() : "";
  }

  /**
   * 获取当前无线网络SSID
   */
  public static String getSSID(Context context) {
      WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiinfo = wifimanager.getConnectionInfo();
      // Android reports SSIDs wrapped in double quotes, and every quote is removed here, so
      // "\"HomeNet\"" becomes "HomeNet".
      return (wifiinfo != null) ? wifiinfo.getSSID().replace("\"", "") : "";
  }
  
  
}
