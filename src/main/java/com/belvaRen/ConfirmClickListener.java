/*
 * Confirms a download dialog: starts downloading the stored URL, passing the app's name, then
 * clears the shared flag marking a dialog as showing.
 */
package com.belvaRen;

import android.content.DialogInterface;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final AppConnect connect;
  final String url;

  ConfirmClickListener(AppConnect connect, String url)
  {
    this.connect = connect;
    this.url = url;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    new TextHelper(this.connect.context).download(this.connect.context, this.url, new SDKUtils(this.connect.context).getAppName());
    AppConnect.dialogShowing = false;
  }
}
