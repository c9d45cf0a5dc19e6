/*
 * Makes blocking HttpURLConnection requests. post sends a UTF-8 form body and returns the reply as
 * a string; getBitmap downloads and decodes an image. Both open their connection through open,
 * which sets the timeouts and turns caching off. Both check the status with isSuccess and
 * disconnect in finally. Every exception, timeouts included, is printed and swallowed.
 */
package com.telromex.common.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls of the worker threads. Failures give null, which the screens show as a
 * network error.
 */
public class HttpClient {

	/**
	 * The two timeouts bound how long a worker thread blocks: about 10 s to connect, then 20 s for
	 * each read that brings no data.
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 20000;

	private static final String CHARSET = "UTF-8";

	/**
	 * Posts the params form-encoded in UTF-8 and returns the reply body, or null when the request
	 * fails or the status is not 2xx. A null value is sent as an empty one.
	 */
	public static String post(String url, HashMap<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			// Pairs are joined as key=value with '&' and both sides URL-encoded; for example, name
			// "a b" and id 7 give name=a+b&id=7. HashMap order decides the pair order, so it isn't
			// fixed.
			StringBuilder body = new StringBuilder();
			// A null map sends an empty body, still as a POST.
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					Object value = entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
					body.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
				}
			}
			// The length is counted in bytes, not chars: a Chinese character takes three UTF-8
			// bytes.
			byte[] bytes = body.toString().getBytes(CHARSET);

			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// Fixed-length streaming sends this Content-Length and streams the body; writing a
			// different number of bytes makes the request fail.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}

			// A status outside 2xx returns null before the body is read, so an error page is never
			// taken for a reply.
			if (!isSuccess(conn.getResponseCode())) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// The reply is decoded as UTF-8 whatever charset the server declares.
				return new String(readAll(in), CHARSET);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads and decodes an image; null when the request fails or the data is no image.
	 */
	public static Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (!isSuccess(conn.getResponseCode())) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that isn't an image, and that null is passed
				// on.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		// No proxy is named here: the system's proxy settings apply.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * Any status outside 200–299, such as 304 or 404, counts as a failure.
	 */
	private static boolean isSuccess(int status) {
		return status >= 200 && status < 300;
	}

	/**
	 * Reads to end of stream in 4 KB chunks and keeps only the n bytes each read returned, so a
	 * short last chunk adds no stale bytes.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

}
