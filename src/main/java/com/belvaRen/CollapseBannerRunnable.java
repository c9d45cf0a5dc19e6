/*
 * Hides the holder layout's ad view by setting a zero height while its width wraps its content.
 */
package com.belvaRen;

import android.widget.LinearLayout;

class CollapseBannerRunnable
  implements Runnable
{
  final AdLayoutHolder holder;

  CollapseBannerRunnable(AdLayoutHolder holder)
  {
    this.holder = holder;
  }

  public void run()
  {
    this.holder.layout.adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
  }
}
