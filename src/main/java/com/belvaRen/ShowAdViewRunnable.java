/*
 * Sizes the ad view from the computed ad width and a given or derived height, then attaches it to
 * the container if it has no parent.
 */
package com.belvaRen;

import android.widget.LinearLayout;

class ShowAdViewRunnable
  implements Runnable
{
  final SDKUtils utils;
  final String height;

  ShowAdViewRunnable(SDKUtils utils, String height)
  {
    this.utils = utils;
    this.height = height;
  }

  public void run()
  {
    int adWidth = utils.initAdWidth();
    // A width of 640 with no height given yields 640 / 6.4 = 100; a non-numeric height throws
    // NumberFormatException.
    int adHeight;
    // Without an explicit height the banner keeps a width / 6.4 ratio.
    if (!TextHelper.isEmpty(this.height))
      adHeight = Integer.parseInt(this.height);
    else
      adHeight = (int)(adWidth / 6.4F);
    utils.adView.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
    if (utils.adView.getParent() == null)
      utils.adContainer.addView(utils.adView);
  }
}
