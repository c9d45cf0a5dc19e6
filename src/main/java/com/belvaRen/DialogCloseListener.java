package com.belvaRen;

import android.content.DialogInterface;

class DialogCloseListener
  implements DialogInterface.OnClickListener
{
  final DialogHolder holder;

  DialogCloseListener(DialogHolder paramDialogHolder)
  {
    holder = paramDialogHolder;
  }

  /**
   * Any clicked button cancels its dialog; the holder is unused.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
