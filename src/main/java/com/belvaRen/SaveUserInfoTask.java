/*
 * Sends the collected user info to the service's user_info endpoint in the background, prefixed
 * with the connection's prefix when one exists.
 */
package com.belvaRen;

import android.os.AsyncTask;

class SaveUserInfoTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;

  SaveUserInfoTask(AppConnect connect)
  {
    this.connect = connect;
  }
  
  protected Boolean doInBackground(Void... args)
  {
    this.connect.prepareUserInfo();
    String prefix = this.connect.getUserInfoPrefix();
    if (!TextHelper.isEmpty(AppConnect.userInfo))
    {
      if (!TextHelper.isEmpty(prefix))
      {
        AppConnect.userInfo = prefix + "|" + AppConnect.userInfo;
      }
      String params = AppConnect.userId + "=" + AppConnect.userInfo;
      try
      {
        AppConnect.httpClient.submit(ServerUrls.serviceUrl + "user_info",params);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // It returns true even when nothing was sent or the submit failed.
    return true;
  }
}
