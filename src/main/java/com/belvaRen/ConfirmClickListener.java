package com.belvaRen;

import android.content.DialogInterface;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final AppConnect connect;
  final String url;

  ConfirmClickListener(AppConnect paramAppConnect, String paramString)
  {
    connect = paramAppConnect;
    url = paramString;
  }

  /**
   * Starts a download of the url under the app's name, then clears the dialog-showing flag.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new TextHelper(this.connect.context).download(this.connect.context, this.url, new SDKUtils(this.connect.context).getAppName());
    AppConnect.dialogShowing = false;
  }
}
