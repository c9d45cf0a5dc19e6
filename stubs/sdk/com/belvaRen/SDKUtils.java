// Stand-in for the offers SDK's helper: the display width, the connection state and the app's
// name, and the banner views that its runnables resize (adView is the banner's container,
// adContainer the layout that holds it).
package com.belvaRen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SDKUtils
{
  final Context context;
  RelativeLayout adView;
  LinearLayout adContainer;

  SDKUtils(Context context)
  {
    this.context = context;
  }

  // The handler is where the ad page's callbacks would run; the stand-in has none.
  SDKUtils(Context context, Handler handler, RelativeLayout adView, LinearLayout adContainer)
  {
    this.context = context;
    this.adView = adView;
    this.adContainer = adContainer;
  }

  int initAdWidth()
  {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  boolean isConnect()
  {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
    return network != null && network.isConnected();
  }

  String getAppName()
  {
    return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
  }
}
