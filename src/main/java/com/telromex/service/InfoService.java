/*
 * Builds request parameter maps for info lists, comments, favorites, support and sharing, and
 * queues each on ThreadManager with a thread that reports to the caller's Handler, so every method
 * returns before any network result exists. Each map gets sessionKey only when SessionUtil holds a
 * non-empty one, and paging always uses the key pageBean.page. Favorites and support are also
 * tracked in the shared sets on OptionUtil, which are changed as soon as a request is queued
 * rather than when a reply arrives.
 */
package com.telromex.service;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.telromex.common.ThreadManager;
import com.telromex.common.constants.URLConstants;
import com.telromex.common.util.OptionUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.thread.CommentListThread;
import com.telromex.thread.CommentThread;
import com.telromex.thread.CommonListThread;
import com.telromex.thread.FavoriteListThread;
import com.telromex.thread.FavoriteThread;
import com.telromex.thread.InfoListThread;
import com.telromex.thread.SupportThread;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务服务-info服务
 */
public class InfoService {
	/**
	 * Fetches the current user's items from GET_USER_AUDIT_INFO_LIST; the user id comes from the
	 * stored session user info, not from a parameter.
	 */
	public static void getUserAuditInfoList(Context context, Handler handler, int categoryid, int page) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject userInfo = SessionUtil.getUserInfo(context);
		try {
			map.put("userid", userInfo.getInt("id"));//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("categoryid", categoryid);//信息分类
		map.put("pageBean.page", page);//页号
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new CommonListThread(context, handler, map, URLConstants.GET_USER_AUDIT_INFO_LIST));
	}
	
	/**
	 * Same parameters and handling as getUserAuditInfoList, sent to GET_USER_ONLINE_INFO_LIST
	 * instead.
	 */
	public static void getUserOnlineInfoList(Context context, Handler handler, int categoryid, int page) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject userInfo = SessionUtil.getUserInfo(context);
		try {
			map.put("userid", userInfo.getInt("id"));//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("categoryid", categoryid);//信息分类
		map.put("pageBean.page", page);//页号
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new CommonListThread(context, handler, map, URLConstants.GET_USER_ONLINE_INFO_LIST));
	}

	public static void moreInfo(Context context, Handler handler, String beginDate, int categoryid, int infoSort, int page) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty beginDate is left out of the map entirely rather than sent as an empty
		// value; infoSort and categoryid are passed through unchanged.
		if (StringUtil.isEmpty(beginDate) == false) { map.put("beginDate", beginDate); }//开始日期时间
		map.put("categoryid", categoryid);//信息分类
		map.put("infoSort", infoSort);//排序方式
		map.put("pageBean.page", page);//页号
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
		ThreadManager.submit(new InfoListThread(context, handler, map));
	}
	
	public static void comment(Context context, Handler handler, int infoid, String content) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		try {
			// The whole build sits inside the try, so a missing id means no CommentThread is
			// submitted at all; here the id is sent as a string, while the list calls send it as
			// an int.
			JSONObject userinfo = SessionUtil.getUserInfo(context);
			map.put("userid", userinfo.getString("id"));//用户ID
			map.put("infoid", infoid);//信息ID
			map.put("content", content);//内容
			
			String sessionKey = SessionUtil.getSessionKey(context);
			if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
				
			ThreadManager.submit(new CommentThread(context, handler, map));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void moreComment(Context context, Handler handler, int infoid) {
		// Omitting the page number requests page 0.
		moreComment(context, handler, infoid, 0);
	}
	
	public static void moreComment(Context context, Handler handler, int infoid, int page) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("infoid", infoid);//信息ID
		map.put("pageBean.page", page);//页号

		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new CommentListThread(context, handler, map));
	}
	
	/**
	 * 收藏
	 */
	public static boolean addFavorite(Context context, Handler handler, int userid, int infoid, int categoryid) {
		// A second call for the same infoid shows a toast and returns false without sending
		// anything; for example, adding infoid 42 twice returns true, then false.
		if(OptionUtil.favoriteSet.contains(infoid)) {
			Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
			return false;
		} else {
		
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("infoid", infoid);//信息ID
			map.put("userid", userid);//用户ID
			map.put("categoryid", categoryid);//信息分类
			
			String sessionKey = SessionUtil.getSessionKey(context);
			if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
			// The last argument is 0 here and 1 in cancelFavorite; apart from categoryid, it is
			// the only difference between the two FavoriteThread requests.
			ThreadManager.submit(new FavoriteThread(context, handler, map, 0));
			// The id is recorded right after queueing, without waiting for the server's reply.
			OptionUtil.favoriteSet.add(infoid);
			return true;
		}
	}
	
	/**
	 * 取消收藏
	 */
	public static void cancelFavorite(Context context, Handler handler, int userid, int infoid) {
		// Unlike addFavorite there is no membership check, so cancelling an id not in favoriteSet
		// still sends a request; removing a missing id from the set changes nothing.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("infoid", infoid);//信息ID
		map.put("userid", userid);//用户ID
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new FavoriteThread(context, handler, map, 1));
		OptionUtil.favoriteSet.remove(infoid);
	}
	
	public static void moreFavorite(Context context, Handler handler, int categoryid, int page) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			// The id is read inside the try, so if the user info lacks it no FavoriteListThread is
			// queued.
			map.put("userid", SessionUtil.getUserInfo(context).getInt("id"));
			map.put("categoryid", categoryid);//信息分类
			map.put("pageBean.page", page);//页号
			
			String sessionKey = SessionUtil.getSessionKey(context);
			if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
			
			ThreadManager.submit(new FavoriteListThread(context, handler, map));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支持信息
	 */
	public static boolean support(Context context, Handler handler, int id) {
		// The same once-per-id guard as addFavorite, on OptionUtil.supportSet: an id already
		// present shows a toast and returns false.
		if(OptionUtil.supportSet.contains(id)) {
			Toast.makeText(context, "已支持", Toast.LENGTH_SHORT).show();
			return false;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("id", id);
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		ThreadManager.submit(new SupportThread(context, handler, map));
		// Marked as supported immediately after queueing, before any reply reaches the handler.
		OptionUtil.supportSet.add(id);
		return true;
	}
	
	public static void getResourceInfoList(Context context, Handler handler) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject userInfo = SessionUtil.getUserInfo(context);
			// With no stored user info nothing is queued, so the handler receives no message from
			// this call.
			if (userInfo != null) {
				int id = userInfo.getInt("id");
				map.put("userid", id);//用户ID
				String sessionKey = SessionUtil.getSessionKey(context);
				if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
				
				ThreadManager.submit(new CommonListThread(context, handler, map, URLConstants.GET_USER_RESOURCE_LIST));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享信息
	 */
	public static boolean share(Context context, Handler handler, int id) {
		// Sharing has no duplicate guard, so the same id can be sent repeatedly and the result is
		// always true.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("id", id);
		
		String sessionKey = SessionUtil.getSessionKey(context);
		if (StringUtil.isEmpty(sessionKey) == false) { map.put("sessionKey", sessionKey); }//会话信息
		
		// Sharing reuses CommonListThread, with INFO_SHARE as the target URL.
		ThreadManager.submit(new CommonListThread(context, handler, map, URLConstants.INFO_SHARE));
		return true;
	}
}
