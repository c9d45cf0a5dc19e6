/*
 * Hides the ad view by giving it full parent width and zero height, leaving it attached to its
 * container.
 */
package com.belvaRen;

import android.widget.LinearLayout;

class CollapseAdRunnable
  implements Runnable
{
  final SDKUtils utils;

  CollapseAdRunnable(SDKUtils utils)
  {
    this.utils = utils;
  }

  public void run()
  {
    utils.adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
  }
}
