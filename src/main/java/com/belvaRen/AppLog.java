/*
 * Wraps android.util.Log behind one static switch that starts on, so enableLogging(false) silences
 * every level for all callers in the process at once.
 */
package com.belvaRen;

import android.util.Log;

public class AppLog {

  private  static boolean showLog = true;

  public static void enableLogging(boolean enable) {
    showLog = enable;
  }

  public static void d(String tag, String log) {
    if (showLog) Log.d(tag, log);
  }

  public static void e(String tag, String log) {
    if (showLog) Log.e(tag, log);
  }

  public static void e(String tag, String log, Throwable e) {
    if (showLog) Log.e(tag, log, e);
  }

  public static void i(String tag, String log) {
    if (showLog) Log.i(tag, log);
  }

  public static void v(String tag, String log) {
    if (showLog) Log.v(tag, log);
  }

  public static void w(String tag, String log) {
    if (showLog) Log.w(tag, log);
  }

  public static void w(String tag, String log, Throwable e) {
    if (showLog) Log.w(tag, log, e);
  }

}
