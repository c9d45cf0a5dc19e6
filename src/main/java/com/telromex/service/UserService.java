/*
 * Builds request maps for account actions, namely the device check, registration, login,
 * publishing, feedback, and nickname or password changes, and queues each on ThreadManager with a
 * thread that reports to the caller's Handler. Every password goes through MD5.toMD5 before it
 * enters a map, so the raw password is never placed in a request here. Calls made for a logged-in
 * user read the id from SessionUtil's stored user info and attach sessionKey when present;
 * examine, register and login use neither.
 */
package com.telromex.service;

import android.content.Context;
import android.os.Handler;

import com.telromex.common.ThreadManager;
import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.security.MD5;
import com.telromex.thread.AlterNicknameThread;
import com.telromex.thread.AlterPasswordThread;
import com.telromex.thread.CommonResultThread;
import com.telromex.thread.IdeaThread;
import com.telromex.thread.LoginThread;
import com.telromex.thread.PublishThread;
import com.telromex.thread.RegisterThread;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务服务-用户服务
 */
public class UserService {
	public static void examine(Context context, Handler handler, String channelKey, String imei) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("channel_key", channelKey);
		map.put("imei", imei);
		// CommonResultThread receives only the handler, map and URL, so the context argument is
		// not passed on.
		ThreadManager.submit(new CommonResultThread(handler, map, URLConstants.EXAMINE));
	}
	
	public static void register(Context context, Handler handler, String username, String password, String nickname) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);//用户名
		// The digest replaces the password, and login and alterPassword hash the same way.
		map.put("password", MD5.toMD5(password));//密码
		map.put("nickname", nickname);//昵称
		ThreadManager.submit(new RegisterThread(handler, map));
	}

	public static void login(Context context, Handler handler, String username, String password) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);//用户名
		map.put("password", MD5.toMD5(password));//密码
		ThreadManager.submit(new LoginThread(handler, map));
	}
	
	public static void publish(Context context, Handler handler, int categoryid, String title, String content) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The title is optional and is dropped when empty, but content is always put, even when
		// null.
		if (StringUtil.isEmpty(title) == false) { map.put("title", title); }//信息标题
		map.put("content", content);//信息内容
		map.put("categoryid", categoryid);//信息类别
		JSONObject userinfo = SessionUtil.getUserInfo(context);
		try {
			map.put("userid", userinfo.getString("id"));//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
		ThreadManager.submit(new PublishThread(context, handler, map));
	}
	
	public static void submitIdea(Context context, Handler handler, String idea) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("idea", idea);
		JSONObject userinfo = SessionUtil.getUserInfo(context);
		// Feedback works without a session: null user info only leaves out userid, so the idea is
		// still queued.
		if (null != userinfo) {
			try {
				String userid = userinfo.getString("id");
				map.put("userid", userid);//用户ID
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new IdeaThread(context, handler, map));
	}
	
	public static void alterNickname(Context context, Handler handler, String nickname) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			// The id is read first, so if it is missing the whole request is skipped rather than
			// sent without an id.
			map.put("id", SessionUtil.getUserInfo(context).getString("id"));//用户ID
			map.put("nickname", nickname);//昵称
			
			String sessionKey = SessionUtil.getSessionKey(context);
			if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
			ThreadManager.submit(new AlterNicknameThread(handler, map));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void alterPassword(Context context, Handler handler, String password) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("id", SessionUtil.getUserInfo(context).getString("id"));//用户ID
			// The new password is hashed the same way as in register and login before it is sent.
			map.put("password", MD5.toMD5(password));//密码
			
			String sessionKey = SessionUtil.getSessionKey(context);
			if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
			ThreadManager.submit(new AlterPasswordThread(handler, map));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
