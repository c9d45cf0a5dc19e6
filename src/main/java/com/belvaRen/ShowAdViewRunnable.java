package com.belvaRen;

import android.widget.LinearLayout;

class ShowAdViewRunnable
  implements Runnable
{
  final SDKUtils utils;
  final String height;

  ShowAdViewRunnable(SDKUtils paramSDKUtils, String paramString)
  {
    utils = paramSDKUtils;
    height = paramString;
  }

  public void run()
  {
    // A width of 640 gives a height of 100.
    int i = utils.initAdWidth();
    int j;
    // Without an explicit height the banner keeps a width / 6.4 ratio.
    if (!TextHelper.isEmpty(this.height))
      j = Integer.parseInt(this.height);
    else
      j = (int)(i / 6.4F);
    utils.adView.setLayoutParams(new LinearLayout.LayoutParams(i, j));
    // Adding a view that already has a parent throws, so it is added only once.
    if (utils.adView.getParent() == null)
      utils.adContainer.addView(utils.adView);
  }
}
