// Stand-in for the analytics SDK's agent: each call logs a line instead of reporting.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
  private static final String TAG = "Analytics";

  public static void onResume(Context context)
  {
    Log.i(TAG, "resume " + context.getClass().getName());
  }

  public static void onPause(Context context)
  {
    Log.i(TAG, "pause " + context.getClass().getName());
  }

  /**
   * Turns on no crash reporting, unlike the Umeng agent's onError.
   */
  public static void onError(Context context)
  {
    Log.i(TAG, "error reports on for " + context.getPackageName());
  }

  public static void updateOnlineConfig(Context context)
  {
    Log.i(TAG, "online config asked for " + context.getPackageName());
  }
}
