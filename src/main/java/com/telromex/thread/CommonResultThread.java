/*
 * Posts the parameters to a URL chosen by the caller and forwards the raw reply, with no parsing
 * or session handling, to the Handler as "result".
 */
package com.telromex.thread;

import android.os.Handler;
import android.os.Message;

import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

public class CommonResultThread implements Runnable {
	
	private Handler handler;
	private HashMap<String, Object> param;
	private String URL;
	
	public CommonResultThread(Handler handler, HashMap<String, Object> param, String URL){
		this.handler = handler;
		this.param = param;
		this.URL = URL;
	}
	
	private String execute() {
		String result = null;
		result = HttpClient.post(URL, param);
		return result;
	}

	@Override
	public void run() {
		// Whatever post returns, null included, is sent unchanged.
		String result = this.execute();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}

}
