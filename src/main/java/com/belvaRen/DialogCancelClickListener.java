/*
 * Cancels the given dialog when its view is tapped; the connection it holds is not used in the
 * click.
 */
package com.belvaRen;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener
  implements View.OnClickListener
{
  final AppConnect connect;
  final Dialog dialog;

  DialogCancelClickListener(AppConnect connect, Dialog dialog)
  {
    this.connect = connect;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
