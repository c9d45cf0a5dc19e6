// Stand-in for the offers SDK's WebView client of the banner: a tapped link goes to AdView.
package com.belvaRen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdLayoutHolder extends WebViewClient
{
  final AdView owner;
  final AdLayout layout;

  AdLayoutHolder(AdView owner)
  {
    this.owner = owner;
    this.layout = new AdLayout(owner.context, owner.adContainer);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    owner.handleUrl(url);
    return true;
  }
}
