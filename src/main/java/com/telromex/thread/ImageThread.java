/*
 * Downloads a bitmap from the URL and posts it to the Handler as the message object with what 0,
 * putting the URL in the data under "url" so the receiver can tell which request a reply answers.
 */
package com.telromex.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.telromex.common.util.http.HttpClient;

public class ImageThread implements Runnable {
	private Handler handler;
	private String url;
	
	public ImageThread(String url, Handler handler){
		this.handler = handler;
		this.url = url;
	}
	
	public Bitmap execute(){
		return HttpClient.getBitmap(url);
	}
	
	public void run(){
		Bitmap bitmap = execute();
		Message message = handler.obtainMessage(0, bitmap);
		message.getData().putString("url", this.url);
		handler.sendMessage(message);
	}
}
