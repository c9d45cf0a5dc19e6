/*
 * Submits an idea by posting the parameters; the reply is parsed only to store any "newSessionKey"
 * through SessionUtil, and the raw reply text goes to the Handler as "result".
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

public class IdeaThread implements Runnable {

	private Context context;
	private Handler handler;
	private HashMap<String, Object> param;

	public IdeaThread(Context context, Handler handler,
			HashMap<String, Object> param) {
		this.context = context;
		this.handler = handler;
		this.param = param;
	}

	/**
	 * Public and blocking, so a background thread can also call it directly without the Handler.
	 * It returns null for an empty or non-JSON-object reply and the reply string otherwise.
	 */
	public String submitIdea() {
		String result = null;
		String response = null;
		response = HttpClient.post(URLConstants.SUBMIT_IDEA, param);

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

		return response;
	}

	@Override
	public void run() {
		String result = this.submitIdea();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}
}
