/*
 * Reports an ad in the background by fetching its report URL with publisher and shared query
 * parameters.
 */
package com.belvaRen;

import android.os.AsyncTask;

class AdReportTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;
  String params;
  AdInfo adInfo;

  AdReportTask(AppConnect connect, AdInfo adInfo)
  {
    this.connect = connect;
    // The parameters are built once here, so later changes to the user id or base parameters don't
    // reach this task.
    this.params = "&publisher_app_id=" + this.connect.appId + "&publisher_user_id=" + AppConnect.userId + "&" + AppConnect.baseParams;
    this.adInfo = adInfo;
  }

  protected Boolean doInBackground(Void... args)
  {
    AppConnect.httpClient.fetch(this.adInfo.getReportUrl(), this.params);
    return null;
  }
}
