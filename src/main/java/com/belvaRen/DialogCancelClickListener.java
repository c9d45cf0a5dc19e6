package com.belvaRen;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener
  implements View.OnClickListener
{
  final AppConnect connect;
  final Dialog dialog;

  DialogCancelClickListener(AppConnect paramAppConnect, Dialog paramDialog)
  {
    connect = paramAppConnect;
    dialog = paramDialog;
  }

  /**
   * Only cancels the dialog; the connect reference is not used here.
   */
  public void onClick(View paramView)
  {
    this.dialog.cancel();
  }
}
