package com.belvaRen;

import android.content.DialogInterface;

class DismissFlagClickListener
  implements DialogInterface.OnClickListener
{
  final AppConnect connect;

  DismissFlagClickListener(AppConnect paramAppConnect)
  {
    connect = paramAppConnect;
  }

  /**
   * Only clears the static dialog-showing flag; the dialog itself is not touched.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AppConnect.dialogShowing = false;
  }
}
