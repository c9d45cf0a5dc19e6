package com.belvaRen;

import android.app.Dialog;
import android.view.View;

class AdDialogClickListener
  implements View.OnClickListener
{
  final AppConnect connect;
  final AdInfo adInfo;
  final Dialog dialog;

  AdDialogClickListener(AppConnect paramAppConnect, AdInfo paramAdInfo, Dialog paramDialog)
  {
    connect = paramAppConnect;
    adInfo = paramAdInfo;
    dialog = paramDialog;
  }

  /**
   * Records a click for this ad, then closes the dialog.
   */
  public void onClick(View paramView)
  {
    this.connect.clickAd(this.adInfo.getAdId());
    this.dialog.cancel();
  }
}
