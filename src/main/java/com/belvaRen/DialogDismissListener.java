package com.belvaRen;

import android.content.DialogInterface;

/**
 * Cancels the dialog whose button was pressed; the stored holder is not used here.
 */
class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final DialogHolder holder;

  DialogDismissListener(DialogHolder holder)
  {
    this.holder = holder;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
