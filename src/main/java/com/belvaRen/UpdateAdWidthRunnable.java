/*
 * Recomputes the ad width, stores it on the holder's layout and collapses the ad view to that
 * width with zero height.
 */
package com.belvaRen;

import android.widget.LinearLayout;

class UpdateAdWidthRunnable
  implements Runnable
{
  final AdLayoutHolder holder;

  UpdateAdWidthRunnable(AdLayoutHolder holder)
  {
    this.holder = holder;
  }

  public void run()
  {
    this.holder.layout.adWidth = new SDKUtils(this.holder.layout.context).initAdWidth();
    this.holder.layout.adView.setLayoutParams(new LinearLayout.LayoutParams(this.holder.layout.adWidth, 0));
  }
}
