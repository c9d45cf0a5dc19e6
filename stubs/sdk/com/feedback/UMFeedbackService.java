// Stand-in for the feedback SDK's service: opening the feedback screen logs the hand-over.
package com.feedback;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService
{
  private static final String TAG = "Feedback";

  public static void openUmengFeedbackSDK(Context context)
  {
    Log.i(TAG, "feedback handed over from " + context.getClass().getName());
  }

  /**
   * Announces no new replies, unlike the Umeng SDK.
   */
  public static void enableNewReplyNotification(Context context, NotificationType type)
  {
    Log.i(TAG, "new replies shown as " + type + " in " + context.getPackageName());
  }
}
