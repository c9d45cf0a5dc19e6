/*
 * Fetches the user's resource list: posts the parameters, extracts the "list" array, saves any
 * "newSessionKey" through SessionUtil, and sends the array text to the Handler as "result".
 */
package com.telromex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListThread implements Runnable {

	private Context context;
	private Handler handler;
	private HashMap<String, Object> param;

	public ResourceListThread(Context context, Handler handler,
			HashMap<String, Object> param) {
		this.context = context;
		this.handler = handler;
		this.param = param;
	}

	/**
	 * Yields null for an empty reply, non-JSON text or a reply with no "list". Since getJSONArray
	 * runs first, that last case also skips the session-key save. For {"list":[{"id":1}]} the
	 * result is "[{"id":1}]".
	 */
	private String execute() {
		String result = null;
		String response = null;
		response = HttpClient.post(URLConstants.GET_USER_RESOURCE_LIST, param);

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
		} catch (JSONException e) {
			return result;
		}

		return result;
	}

	@Override
	public void run() {
		String result = this.execute();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}
}
