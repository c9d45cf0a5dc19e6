/*
 * Queues a NoticeThread with the caller's Handler to fetch notices; the request map holds only
 * sessionKey, and even that is left out when no session exists.
 */
package com.telromex.service;

import android.content.Context;
import android.os.Handler;

import com.telromex.common.ThreadManager;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.thread.NoticeThread;

import java.util.HashMap;

/**
 * 业务服务-通知服务
 */
public class NoticeService {
	public static void getNotice(Context context, Handler handler) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
		ThreadManager.submit(new NoticeThread(context, handler, map));
	}
}
