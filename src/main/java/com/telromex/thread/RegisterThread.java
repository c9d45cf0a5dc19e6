/*
 * Posts the registration parameters to the register endpoint and forwards the reply string,
 * unparsed, to the Handler under "result".
 */
package com.telromex.thread;

import android.os.Handler;
import android.os.Message;

import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

public class RegisterThread implements Runnable {
	
	private Handler handler;
	private HashMap<String, Object> param;
	
	public RegisterThread(Handler handler, HashMap<String, Object> param){
		this.handler = handler;
		this.param = param;
	}
	
	public String register() {
		return HttpClient.post(URLConstants.USER_REGISTER, param);
	}

	@Override
	public void run() {
		// The result is sent as is, null included, with what left at 0 by obtainMessage.
		String result = this.register();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}

}
