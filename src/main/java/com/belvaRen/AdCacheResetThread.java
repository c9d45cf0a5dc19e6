package com.belvaRen;

import android.app.Activity;

// Clears the cached ad every two hours until the activity is finishing.
class AdCacheResetThread extends Thread
{
  final AppConnect connect;

  AdCacheResetThread(AppConnect connect)
  {
    this.connect = connect;
  }

  public void run()
  {
    // The activity is checked only after each sleep, so at least one two-hour wait happens.
    do
    {
      try
      {
        sleep(7200000L);
        AppConnect.cachedAd = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    while (!((Activity)this.connect.context).isFinishing());
  }
}
