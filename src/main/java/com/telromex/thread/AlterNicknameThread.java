/*
 * Posts the given parameters to the nickname-change endpoint and sends the raw reply string,
 * unparsed, to the caller's Handler under the key "result".
 */
package com.telromex.thread;

import android.os.Handler;
import android.os.Message;

import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.http.HttpClient;

import java.util.HashMap;

public class AlterNicknameThread implements Runnable {
	
	private Handler handler;
	private HashMap<String, Object> param;
	
	public AlterNicknameThread(Handler handler, HashMap<String, Object> param){
		this.handler = handler;
		this.param = param;
	}
	
	/**
	 * Blocks on the network call and returns the reply as is, so it belongs off the UI thread.
	 */
	public String alterNickname() {
		return HttpClient.post(URLConstants.ALTER_USER_NICKNAME, param);
	}

	@Override
	public void run() {
		String result = this.alterNickname();
		Message message = handler.obtainMessage();
		message.getData().putString("result", result);
		handler.sendMessage(message);
	}

}
