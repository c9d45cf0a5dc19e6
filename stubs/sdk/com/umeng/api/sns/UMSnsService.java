// Stand-in for the sharing SDK's service: a share is not sent anywhere; the listener hears
// UPDATED for a new text, REPEATED for a text already shared in this process, and a failure for
// an empty text.
package com.umeng.api.sns;

import android.content.Context;
import android.util.Log;

import com.umeng.api.exp.UMSNSException;

import java.util.HashSet;
import java.util.Set;

public class UMSnsService
{
  public enum RETURN_STATUS
  {
    UPDATED, REPEATED
  }

  public enum SHARE_TO
  {
    SINA
  }

  public interface DataSendCallbackListener
  {
    void onDataSendFailedWithException(UMSNSException e, SHARE_TO shareTo);

    void onDataSendFinished(RETURN_STATUS status, SHARE_TO shareTo);
  }

  private static final Set<String> shared = new HashSet<String>();

  public static void shareToSina(Context context, String text, DataSendCallbackListener listener)
  {
    Log.i("Share", "share from " + context.getClass().getName() + ": " + text);
    if (text == null || text.length() == 0)
      listener.onDataSendFailedWithException(new UMSNSException("nothing to share"), SHARE_TO.SINA);
    else if (shared.add(text))
      listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.SINA);
    else
      listener.onDataSendFinished(RETURN_STATUS.REPEATED, SHARE_TO.SINA);
  }
}
