// Stand-in for the offers SDK's AppConnect: the SDK's entry point. No ad server answers here, so
// points are kept on the device (0 at start, and only a test's own awardPoints call adds any),
// the offers screen and the pop-up offer are plain local screens, and the reports to the server
// go through the stand-in http client, which answers null when nothing replies.
package com.belvaRen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AppConnect
{
  private static final String SETTINGS = "AppSettings";
  private static final String POINTS_KEY = "Points";
  private static final String PENDING_KEY = "UpdatePoints";

  private static AppConnect instance;
  private static String offersClassName;

  static String appId = "";
  static String userId = "";
  static String baseParams = "";
  static String userInfo = "";
  static String installPath = "receiver/install?";
  static String installParamName = "package_name";
  static AdHttpClient httpClient = new AdHttpClient();
  static UpdatePointsNotifier updatePointsNotifier;
  static Map<String, String> messages = loadStrings(null);
  static AdInfo cachedAd;
  static boolean dialogShowing = false;

  Context context;
  int pointsToAward;
  String installState = "";
  String installMessage = "";
  boolean showInstallToast = true;
  private Dialog popAdDialog;

  AppConnect()
  {
  }

  public static AppConnect getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new AppConnect();
      String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      userId = androidId == null ? "" : androidId;
    }
    // The latest caller's context serves the next calls (preferences, dialogs, activities).
    instance.context = context;
    return instance;
  }

  public static AppConnect getInstance(String id, String channel, Context context)
  {
    AppConnect connect = getInstance(context);
    appId = id;
    baseParams = "app_id=" + id + "&user_id=" + userId + "&channel=" + channel;
    return connect;
  }

  /**
   * The app id declared as APP_ID meta-data in the manifest, or "" when there is none.
   */
  public String getAppId(Context context)
  {
    try
    {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info.metaData != null && info.metaData.getString("APP_ID") != null)
        return info.metaData.getString("APP_ID");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Lets this instance go: the next getInstance makes a new one.
   */
  public void finalize()
  {
    if (instance == this)
      instance = null;
  }

  public void setAdViewClassName(String className)
  {
    offersClassName = className;
  }

  /**
   * The class set by setAdViewClassName when it loads, else OffersWebView.
   */
  public static Class<?> getOffersActivityClass(Context context)
  {
    if (offersClassName != null)
    {
      try
      {
        return Class.forName(offersClassName, true, context.getClassLoader());
      }
      catch (ClassNotFoundException e)
      {
        AppLog.w("AppConnect", "no offers class " + offersClassName, e);
      }
    }
    return OffersWebView.class;
  }

  public void showOffers(Context context)
  {
    Intent intent = new Intent(context, getOffersActivityClass(context));
    intent.putExtra("URL", ServerUrls.serviceUrl + "offers?" + baseParams);
    if (!(context instanceof android.app.Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Builds the pop-up offer for the given screen without showing it.
   */
  public void initPopAd(Context context)
  {
    popAdDialog = new Dialog(context);
    popAdDialog.setTitle("推荐");
    TextView text = new TextView(context);
    text.setText("精品推荐");
    text.setPadding(24, 24, 24, 24);
    popAdDialog.setContentView(text);
    popAdDialog.setCanceledOnTouchOutside(true);
  }

  public void showPopAd(Context context)
  {
    initPopAd(context);
    popAdDialog.show();
  }

  /**
   * The pop-up offer last built, or null before initPopAd or showPopAd.
   */
  public Dialog getPopAdDialog()
  {
    return popAdDialog;
  }

  /**
   * Answers the point total through the notifier.
   */
  public void getPoints(UpdatePointsNotifier notifier)
  {
    updatePointsNotifier = notifier;
    notifier.getUpdatePoints(settings().getInt(POINTS_KEY, 0));
  }

  /**
   * Takes the points when there are enough and answers the new total, else answers a failure.
   */
  public void spendPoints(int points, UpdatePointsNotifier notifier)
  {
    updatePointsNotifier = notifier;
    SharedPreferences settings = settings();
    int total = settings.getInt(POINTS_KEY, 0);
    if (points < 0 || points > total)
    {
      notifier.getUpdatePointsFailed(messages.get("not_enough_points"));
      return;
    }
    settings.edit().putInt(POINTS_KEY, total - points).commit();
    notifier.getUpdatePoints(total - points);
  }

  /**
   * Adds points to the total. Nothing in the app calls this: a test does, in the place of the
   * offers that a user would complete.
   */
  public void awardPoints(int points)
  {
    SharedPreferences settings = settings();
    settings.edit().putInt(POINTS_KEY, settings.getInt(POINTS_KEY, 0) + points).commit();
  }

  private SharedPreferences settings()
  {
    return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
  }

  static void registerListener(Context context, AdStateListener listener)
  {
    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addDataScheme("package");
    context.getApplicationContext().registerReceiver(listener, filter);
  }

  /**
   * The SDK's messages; the text is the same for every context.
   */
  static Map<String, String> loadStrings(Context context)
  {
    Map<String, String> strings = new HashMap<String, String>();
    strings.put("prepare_to_download", "准备下载，请稍候...");
    strings.put("failed_to_award_points", "奖励积分失败");
    strings.put("not_enough_points", "积分不足");
    return strings;
  }

  /**
   * Sends points saved while offline to the server; they are dropped once it accepts them.
   */
  void applyPendingPoints(int points, SharedPreferences settings)
  {
    String response = httpClient.fetch(ServerUrls.serviceUrl + "account/award?", baseParams + "&points=" + points);
    if (!TextHelper.isEmpty(response) && parseAwardResult(response))
      settings.edit().remove(PENDING_KEY).commit();
  }

  /**
   * Keeps an award made while offline, to be sent later.
   */
  void storeOffline(String kind, int points)
  {
    if (!"award".equals(kind))
      return;
    SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    settings.edit().putInt(PENDING_KEY, settings.getInt(PENDING_KEY, 0) + points).commit();
  }

  /**
   * An award reply is lines of key=value; "success=true" means the server accepted it.
   */
  boolean parseAwardResult(String response)
  {
    return "true".equalsIgnoreCase(parseReply(response).getProperty("success"));
  }

  boolean parseInstallResult(String response)
  {
    Properties reply = parseReply(response);
    installState = reply.getProperty("state", "");
    installMessage = reply.getProperty("message", "");
    return "true".equals(installState);
  }

  /**
   * An ad is lines of key=value: id and report_url.
   */
  void parseAd(InputStream in)
  {
    Properties ad = new Properties();
    try
    {
      ad.load(new InputStreamReader(in, "UTF-8"));
      cachedAd = new AdInfo(ad.getProperty("id", ""), ad.getProperty("report_url", ""));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private static Properties parseReply(String response)
  {
    Properties reply = new Properties();
    try
    {
      reply.load(new StringReader(response));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return reply;
  }

  /**
   * Reports an install of the package; a nonzero showToast lets its message show.
   */
  void reportInstall(String packageName, int showToast)
  {
    showInstallToast = showToast != 0;
    new InstallReportTask(this, packageName).execute();
  }

  void prepareUserInfo()
  {
    userInfo = Build.MODEL + "|" + Build.VERSION.RELEASE;
  }

  String getUserInfoPrefix()
  {
    return context.getPackageName();
  }

  /**
   * Records a click on an ad, away from the main thread.
   */
  void clickAd(final String adId)
  {
    new Thread()
    {
      public void run()
      {
        httpClient.fetch(ServerUrls.adServiceUrl + "miniad/click?", baseParams + "&ad_id=" + adId);
      }
    }.start();
  }

  /**
   * Hex MD5 of the bytes.
   */
  static String hash(byte[] bytes)
  {
    try
    {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
        hex.append(String.format("%02x", b & 0xff));
      return hex.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
