/*
 * Reports an installed package to the service in the background, then shows the outcome. The
 * request carries the base parameters, the package name and a lowercase hash of a fixed string,
 * the user id, the app id and the package name. Afterwards an undecided install state triggers one
 * more report, and a non-empty install message is shown as a toast unless suppressed.
 */
package com.belvaRen;

import android.os.AsyncTask;
import android.widget.Toast;

class InstallReportTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;
  private String packageName = "";

  public InstallReportTask(AppConnect connect, String packageName)
  {
    this.connect = connect;
    this.packageName = packageName;
  }

  protected Boolean doInBackground(Void... args)
  {
    boolean success = false;
    String url = ServerUrls.serviceUrl + AppConnect.installPath;
    String params = AppConnect.baseParams + "&" + AppConnect.installParamName + "="
		+ this.packageName;
    String hashParams = params
        + "&x="
        + AppConnect
            .hash(("dev@mail.example"
                + AppConnect.userId
                + this.connect.appId + this.packageName)
                .toLowerCase()
                .getBytes()).toLowerCase();
    String response = AppConnect.httpClient.fetch(url, hashParams);
    // The reply is only parsed when the install path contains "receiver/install?"; otherwise the
    // result stays false.
    if ((!TextHelper.isEmpty(response)) && (url.contains("receiver/install?")))
      if (!this.connect.parseInstallResult(response))
        success = false;
      else
        success = true;
    return success;
  }

  protected void onPostExecute(Boolean success)
  {
    // Without a definite result the report is retried once.
    if (!"true".equals(this.connect.installState)
        && !"false".equals(this.connect.installState) && AdState.installReportPending)
    {
      AppConnect.getInstance(this.connect.context).reportInstall(this.packageName, 0);
      // Clearing the pending flag stops the retry from starting another retry.
      AdState.installReportPending = false;
    }
    if (!TextHelper.isEmpty(this.connect.installMessage))
    {
      if (this.connect.showInstallToast)
        Toast.makeText(this.connect.context, this.connect.installMessage, Toast.LENGTH_LONG).show();
      // Resetting the flag means a suppressed toast is skipped only once.
      this.connect.showInstallToast = true;
    }
  }
}
