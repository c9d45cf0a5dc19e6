package com.belvaRen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

class AwardPointsTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;

  AwardPointsTask(AppConnect connect)
  {
    this.connect = connect;
  }
  
  /**
   * Returns true only when online and the server accepted the award.
   */
  protected Boolean doInBackground(Void... args)
  {
    boolean success = false;
    if (new SDKUtils(this.connect.context).isConnect())
    {
      SharedPreferences settings = this.connect.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
      // Points saved while offline are applied first, before the new award is sent.
      int updatePoints = settings.getInt("UpdatePoints", 0);
      if (updatePoints != 0)
        this.connect.applyPendingPoints(updatePoints, settings);
      String awardUrl = ServerUrls.serviceUrl + "account/award?";
      String params = AppConnect.baseParams + "&points=" + this.connect.pointsToAward;
      String response = AppConnect.httpClient.fetch(awardUrl, params);
      if (!TextHelper.isEmpty(response))
        success = this.connect.parseAwardResult(response);
      // An empty response also counts as a failure and reaches the notifier.
      if (!success)
        AppConnect.updatePointsNotifier.getUpdatePointsFailed(AppConnect.messages.get("failed_to_award_points"));
    }
    else
    {
      // Offline: keep the award to send it later.
      this.connect.storeOffline("award", this.connect.pointsToAward);
    }
    return success;
  }
}
