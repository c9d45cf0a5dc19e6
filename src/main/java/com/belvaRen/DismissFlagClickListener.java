/*
 * On a dialog button press, only clears the shared flag marking a dialog as showing, without
 * cancelling the dialog itself.
 */
package com.belvaRen;

import android.content.DialogInterface;

class DismissFlagClickListener
  implements DialogInterface.OnClickListener
{
  final AppConnect connect;

  DismissFlagClickListener(AppConnect connect)
  {
    this.connect = connect;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    AppConnect.dialogShowing = false;
  }
}
