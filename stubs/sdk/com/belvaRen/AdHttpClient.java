// Stand-in for the offers SDK's http client (AppConnect.httpClient): a plain GET or POST that
// answers the reply body, or null when the request fails (no ad server answers here).
package com.belvaRen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AdHttpClient
{
  /**
   * GETs the url followed by the params.
   */
  String fetch(String url, String params)
  {
    return request(url + params, null);
  }

  /**
   * POSTs the params as the body; the reply is not needed.
   */
  void submit(String url, String params)
  {
    request(url, params);
  }

  private String request(String url, String body)
  {
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      if (body != null)
      {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; )
        reply.write(buffer, 0, n);
      in.close();
      return reply.toString("UTF-8");
    }
    catch (Exception e)
    {
      AppLog.w("AdHttpClient", "request failed: " + url, e);
      return null;
    }
    finally
    {
      if (connection != null)
        connection.disconnect();
    }
  }
}
