/*
 * Adds or removes a favorite depending on type, then parses the JSON reply only to store any
 * "newSessionKey" through SessionUtil, and sends the raw reply to the Handler as "result".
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

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteThread implements Runnable {

	private Context context;
	private Handler handler;
	private HashMap<String, Object> param;
	/**
	 * A value of 0 posts to the add endpoint and 1 to the cancel endpoint; the constructor always
	 * overwrites this initial 0.
	 */
	private int type = 0;

	public FavoriteThread(Context context, Handler handler,
			HashMap<String, Object> param, int type) {
		this.context = context;
		this.handler = handler;
		this.param = param;
		this.type = type;
	}

	private String favorite() {
		String result = null;

		String response = null;
		// Any type other than 0 or 1 posts nothing, leaving response null, so the empty check
		// below returns null.
		if(type == 0){
			response = HttpClient.post(URLConstants.INFO_FAVORITE_ADD, param);
		} else if(type == 1){
			response = HttpClient.post(URLConstants.INFO_FAVORITE_CANCEL, param);
		}

		// No reply (a failed request) or an empty one yields null, the same as a malformed one.
		if (StringUtil.isEmpty(response)) {
			return result;
		}

		try {
			JSONObject json = new JSONObject(response);
			if (json.has("newSessionKey")) {
				String sessionKey = json.getString("newSessionKey");
				SessionUtil.refreshSessionKey(context, sessionKey);
			}
		} catch (JSONException e) {
			return result;
		}

		// The raw text is returned, not the parsed object.
		return response;
	}

	@Override
	public void run() {
		String result = this.favorite();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}
}
