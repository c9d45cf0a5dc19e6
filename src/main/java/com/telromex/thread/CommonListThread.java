/*
 * Performs the same list fetch as the other list runnables, but the caller passes in the endpoint,
 * so one class serves any URL whose reply carries a "list" array. Any "newSessionKey" is stored
 * first, then the array text, or null, goes to the Handler as "result".
 */
package com.telromex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonListThread implements Runnable {

	private Context context;
	private Handler handler;
	private HashMap<String, Object> param;
	private String URL;

	public CommonListThread(Context context, Handler handler,
			HashMap<String, Object> param, String URL) {
		this.context = context;
		this.handler = handler;
		this.param = param;
		this.URL = URL;
	}

	private String execute() {
		String result = null;
		String response = null;
		response = HttpClient.post(URL, param);

		if (StringUtil.isEmpty(response)) {
			return result;
		}

		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("list");
			if (json.has("newSessionKey")) {
				String sessionKey = json.getString("newSessionKey");
				SessionUtil.refreshSessionKey(context, sessionKey);
			}
			result = jArray.toString();
		} catch (Exception e) {
			return result;
		}

		return result;
	}

	@Override
	public void run() {
		String result = execute();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}
}
