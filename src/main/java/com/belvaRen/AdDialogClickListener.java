/*
 * Handles a tap on an ad dialog's view by reporting a click for that ad's id through the
 * connection, then cancelling the dialog so it closes.
 */
package com.belvaRen;

import android.app.Dialog;
import android.view.View;

class AdDialogClickListener
  implements View.OnClickListener
{
  final AppConnect connect;
  final AdInfo adInfo;
  final Dialog dialog;

  AdDialogClickListener(AppConnect connect, AdInfo adInfo, Dialog dialog)
  {
    this.connect = connect;
    this.adInfo = adInfo;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.connect.clickAd(this.adInfo.getAdId());
    this.dialog.cancel();
  }
}
