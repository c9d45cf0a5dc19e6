package com.belvaRen;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final DialogHolder holder;

  DialogDismissListener(DialogHolder paramDialogHolder)
  {
    holder = paramDialogHolder;
  }

  /**
   * Cancels the dialog that was clicked; the holder is not used.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
