/*
 * Builds the absolute endpoint URLs the client calls: a static block picks the host once, then
 * each constant appends a fixed path to SERVER_HOST.
 */
package com.telromex.common.constants;

public class URLConstants {

	/**
	 * Read only by the static block at class load, so assigning it later does not change
	 * SERVER_HOST, IMG_SERVER or any URL below.
	 */
	public static boolean devMode = false;

	public static String SERVER_HOST;

	public static String IMG_SERVER;

	static {
		if (devMode) {
			SERVER_HOST = "http://192.168.124.1";
			IMG_SERVER = "http://192.168.124.1";
		} else {
			SERVER_HOST = "http://view.sample-host.example";
			IMG_SERVER = "http://img.sample-host.example";
		}
	}

	/**
	 * Every URL is fixed when the class initializes, so reassigning SERVER_HOST afterwards leaves
	 * these strings pointing at the old host.
	 */
	public static final String GET_NOTICE = SERVER_HOST + "/mobile/notice/get.html";

	public static final String INFO_MORE = SERVER_HOST + "/mobile/info/more.html";

	public static final String INFO_SUPPORT = SERVER_HOST + "/mobile/info/support";

	public static final String INFO_SHARE = SERVER_HOST + "/mobile/info/share";

	public static final String USER_REGISTER = SERVER_HOST + "/mobile/reg/register";

	public static final String USER_LOGIN = SERVER_HOST + "/mobile/login/login";

	public static final String INFO_FAVORITE_MORE = SERVER_HOST + "/mobile/favorite/more.html";

	public static final String INFO_FAVORITE_ADD = SERVER_HOST + "/mobile/favorite/add";

	public static final String INFO_FAVORITE_CANCEL = SERVER_HOST + "/mobile/favorite/cancel";

	public static final String INFO_COMMENT_ADD = SERVER_HOST + "/mobile/comment/add";
	
	public static final String INFO_COMMENT_MORE = SERVER_HOST + "/mobile/comment/more.html";
	
	public static final String INFO_PUBLISH = SERVER_HOST + "/mobile/info/add";
	
	public static final String ALTER_USER_PASSWORD = SERVER_HOST + "/mobile/user/alterPassword";
	
	public static final String ALTER_USER_NICKNAME = SERVER_HOST + "/mobile/user/alterNickname";
	
	public static final String SUBMIT_IDEA = SERVER_HOST + "/mobile/idea/submit";
	
	public static final String GET_USER_RESOURCE_LIST = SERVER_HOST + "/mobile/info/resource.html";
	
	public static final String GET_USER_ONLINE_INFO_LIST = SERVER_HOST + "/mobile/info/online.html";
	
	public static final String GET_USER_AUDIT_INFO_LIST = SERVER_HOST + "/mobile/info/audit.html";
	
	public static final String EXAMINE = SERVER_HOST + "/mobile/examine/examine";
	
}
