/*
 * Posts the parameters to the password-change endpoint and sends the reply, unparsed, to the
 * Handler as a string under "result".
 */
package com.telromex.thread;

import android.os.Handler;
import android.os.Message;

import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

public class AlterPasswordThread implements Runnable {
	
	private Handler handler;
	private HashMap<String, Object> param;
	
	public AlterPasswordThread(Handler handler, HashMap<String, Object> param){
		this.handler = handler;
		this.param = param;
	}
	
	public String alterPassword() {
		return HttpClient.post(URLConstants.ALTER_USER_PASSWORD, param);
	}

	@Override
	public void run() {
		// The blocking post runs on the thread executing this Runnable, while the Handler delivers
		// the message on its own looper's thread.
		String result = this.alterPassword();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}

}
