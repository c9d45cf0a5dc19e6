// Stand-in for the offers SDK's listener that AdView registers with AppConnect: when a package
// is installed, the install is reported.
package com.belvaRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdStateListener extends BroadcastReceiver
{
  private final Context context;

  AdStateListener(Context context)
  {
    this.context = context;
  }

  public void onReceive(Context receiverContext, Intent intent)
  {
    if (intent.getData() != null)
      AppConnect.getInstance(context).reportInstall(intent.getData().getSchemeSpecificPart(), 1);
  }
}
