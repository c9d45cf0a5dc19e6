// Stand-in for the offers SDK's offers screen: a WebView that loads the "URL" extra.
package com.belvaRen;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OffersWebView extends Activity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // Links open inside this screen.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    String url = getIntent().getStringExtra("URL");
    if (url != null)
      webView.loadUrl(url);
  }
}
