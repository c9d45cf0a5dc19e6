package com.belvaRen;

import android.widget.LinearLayout;

class CollapseBannerRunnable
  implements Runnable
{
  final AdLayoutHolder holder;

  CollapseBannerRunnable(AdLayoutHolder paramAdLayoutHolder)
  {
    holder = paramAdLayoutHolder;
  }

  public void run()
  {
    // Zero height hides the banner, and its width wraps the content.
    this.holder.layout.adView.setLayoutParams(new LinearLayout.LayoutParams(-2, 0));
  }
}
