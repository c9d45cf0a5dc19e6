/*
 * Awards points on a background thread. When SDKUtils reports a connection, any pending point
 * update saved in the "AppSettings" preferences is applied first, then the award is requested from
 * the service and the reply parsed; an empty or unsuccessful reply calls the failure notifier with
 * the stored message. Without a connection the award amount is stored to be sent later.
 */
package com.belvaRen;

import android.content.SharedPreferences;
import android.os.AsyncTask;

class AwardPointsTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;

  AwardPointsTask(AppConnect paramAppConnect)
  {
    connect = paramAppConnect;
  }
  
  protected Boolean doInBackground(Void... paramArrayOfVoid)
  {
    boolean success = false;
    if (new SDKUtils(this.connect.context).isConnect())
    {
      SharedPreferences localSharedPreferences = this.connect.context.getSharedPreferences("AppSettings", 0);
      int updatePoints = localSharedPreferences.getInt("UpdatePoints", 0);
      if (updatePoints != 0)
        this.connect.applyPendingPoints(updatePoints, localSharedPreferences);
      String awardUrl = ServerUrls.serviceUrl + "account/award?";
      String params = AppConnect.baseParams + "&points=" + this.connect.pointsToAward;
      String response = AppConnect.httpClient.fetch(awardUrl, params);
      if (!TextHelper.isEmpty(response))
        success = this.connect.parseAwardResult(response);
      if (!success)
        AppConnect.updatePointsNotifier.getUpdatePointsFailed((String)AppConnect.messages.get("failed_to_award_points"));
    }
    else
    {
      // Offline: keep the award to send it later.
      this.connect.storeOffline("award", Integer.valueOf(this.connect.pointsToAward).intValue());
    }
    // The result is false whenever the device is offline, even though the award was stored.
    return Boolean.valueOf(success);
  }
}
