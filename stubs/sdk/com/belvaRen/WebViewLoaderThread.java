// Stand-in for the offers SDK's loader: loads AdView's ad url into the WebView on the main
// thread.
package com.belvaRen;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

class WebViewLoaderThread extends Thread
{
  final AdView adView;
  final WebView webView;

  WebViewLoaderThread(AdView adView, WebView webView)
  {
    this.adView = adView;
    this.webView = webView;
  }

  public void run()
  {
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        webView.loadUrl(adView.url);
      }
    });
  }
}
