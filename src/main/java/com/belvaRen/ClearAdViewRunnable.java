/*
 * Shrinks the ad view to zero height at full parent width, then removes every child view from the
 * ad container.
 */
package com.belvaRen;

import android.widget.LinearLayout;

class ClearAdViewRunnable
  implements Runnable
{
  final SDKUtils utils;

  ClearAdViewRunnable(SDKUtils utils)
  {
    this.utils = utils;
  }

  public void run()
  {
    utils.adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    utils.adContainer.removeAllViews();
  }
}
