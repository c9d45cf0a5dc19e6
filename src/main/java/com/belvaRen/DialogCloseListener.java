/*
 * Cancels the dialog whose button was pressed; the holder it keeps is not read here.
 */
package com.belvaRen;

import android.content.DialogInterface;

class DialogCloseListener
  implements DialogInterface.OnClickListener
{
  final DialogHolder holder;

  DialogCloseListener(DialogHolder holder)
  {
    this.holder = holder;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
