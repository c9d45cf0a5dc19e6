/*
 * Recomputes and stores the ad width, then sizes the ad view to it: zero height while the layout
 * is hidden, otherwise a height wrapping its content.
 */
package com.belvaRen;

import android.webkit.WebView;
import android.widget.LinearLayout;

class WebViewWidthRunnable
  implements Runnable
{
  final AdLayoutHolder holder;
  final WebView webView;

  WebViewWidthRunnable(AdLayoutHolder holder, WebView webView)
  {
    this.holder = holder;
    this.webView = webView;
  }

  public void run()
  {
    // The width is stored even when the page title is "error" and the layout is left unchanged.
    this.holder.layout.adWidth = new SDKUtils(this.holder.layout.context).initAdWidth();
    // A page titled "error" leaves the layout untouched.
    if (!"error".equalsIgnoreCase(this.webView.getTitle()))
    {
      if (this.holder.layout.hidden)
        this.holder.layout.adView.setLayoutParams(new LinearLayout.LayoutParams(this.holder.layout.adWidth, 0));
      else
        this.holder.layout.adView.setLayoutParams(new LinearLayout.LayoutParams(this.holder.layout.adWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
  }
}
