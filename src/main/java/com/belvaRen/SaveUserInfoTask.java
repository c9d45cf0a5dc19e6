package com.belvaRen;

import android.os.AsyncTask;

class SaveUserInfoTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect connect;

  SaveUserInfoTask(AppConnect paramAppConnect)
  {
    connect = paramAppConnect;
  }
  
  protected Boolean doInBackground(Void... paramArrayOfVoid)
  {
    this.connect.prepareUserInfo();
    String str = this.connect.getUserInfoPrefix();
    // Nothing is sent when no user info was collected; a non-empty prefix is joined with a pipe.
    if (!TextHelper.isEmpty(AppConnect.userInfo))
    {
      if (!TextHelper.isEmpty(str))
      {
        AppConnect.userInfo = str + "|" + AppConnect.userInfo;
      }
      String params = AppConnect.userId + "=" + AppConnect.userInfo;
      try
      {
        AppConnect.httpClient.submit(ServerUrls.serviceUrl + "user_info",params);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    // Always reports success, even when submitting threw.
    return Boolean.valueOf(true);
  }
}
