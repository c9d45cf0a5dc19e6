// Stand-in for the offers SDK's banner layout state, which AdLayoutHolder keeps: the banner
// view, its width, its context and whether it is hidden.
package com.belvaRen;

import android.content.Context;
import android.view.View;

class AdLayout
{
  final Context context;
  final View adView;
  int adWidth;
  boolean hidden;

  AdLayout(Context context, View adView)
  {
    this.context = context;
    this.adView = adView;
  }
}
