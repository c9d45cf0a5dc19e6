/*
 * Sizes the ad view to the full display width and height, read from the window manager of the
 * context, which must be an Activity or the cast fails.
 */
package com.belvaRen;

import android.app.Activity;
import android.widget.LinearLayout;

class FullScreenSizeRunnable
  implements Runnable
{
  final SDKUtils utils;

  FullScreenSizeRunnable(SDKUtils utils)
  {
    this.utils = utils;
  }

  public void run()
  {
    utils.adView.setLayoutParams(new LinearLayout.LayoutParams(((Activity)utils.context).getWindowManager().getDefaultDisplay().getWidth(), ((Activity)utils.context).getWindowManager().getDefaultDisplay().getHeight()));
  }
}
