// Stand-in for the offers SDK's text and download helper: a download is handed to the system
// as a view of its url.
package com.belvaRen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class TextHelper
{
  // The methods take their own context.
  TextHelper(Context context)
  {
  }

  static boolean isEmpty(String text)
  {
    return text == null || text.length() == 0;
  }

  void downloadApp(Context context, String url, String name)
  {
    download(context, url, name);
  }

  /**
   * The system opens the url (the name is not needed for that).
   */
  void download(Context context, String url, String name)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
