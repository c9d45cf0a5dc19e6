/*
 * Stores login and display settings in one private preferences file: session key, user JSON, font
 * size and mode. authentication sends the user to Login when no key is stored. refreshSessionKey
 * saves a new key, decrypts it with DES into JSON and copies its "accessdate" into the stored user
 * JSON.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telromex.common.util.security.DES;
import com.telromex.xingzuodemimi.user.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtil {

	/**
	 * Stays null if the DES constructor throws; parseSessionKey then throws NullPointerException,
	 * which refreshSessionKey catches.
	 */
	private static DES des = null;

	static {
		
		if(des == null){
			try {
				des = new DES();
			} catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	public static boolean authentication(Context context) {
		String sessionKey = getSessionKey(context);
		// A blank key counts as absent, so a whitespace-only value also starts Login.
		if (StringUtil.isEmpty(sessionKey)) {
			Intent intent = new Intent(context, Login.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}

	public static int getFontSize(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		// Falls back to 1 when no size was saved; getMode falls back to 0.
		return sp.getInt("fontSize", 1);
	}

	public static int getMode(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getInt("mode", 0);
	}

	public static String getSessionKey(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString("sessionKey", null);
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("www.telromex.com", Context.MODE_PRIVATE);
	}

	public static JSONObject getUserInfo(Context context) {
		try {
			SharedPreferences sp = getSharedPreferences(context);
			String userStr = sp.getString("user", null);
			// Returns null for a missing or blank entry and for text that is not valid JSON.
			if (!StringUtil.isEmpty(userStr)) {
				return new JSONObject(userStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void logout(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		// Putting null removes the key from the preferences; the stored user JSON is left in
		// place.
		sp.edit().putString("sessionKey", null).commit();
	}

	public static String parseSessionKey(String value) throws Exception {
		return des.decrypt(value);
	}

	public static void refreshSessionKey(Context context, String sessionKey) {
		// Saved first, so the new key is kept even if decryption fails. With no stored user JSON,
		// getUserInfo returns null and put throws; the exception is caught and the user JSON stays
		// unchanged.
		saveSessionKey(context, sessionKey);
		try {
			String str = parseSessionKey(sessionKey);
			JSONObject json = new JSONObject(str);
			JSONObject userInfo = getUserInfo(context);
			userInfo.put("accessdate", json.getString("accessdate"));
			saveUserInfo(context, userInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void saveFontSize(Context context, int size) {
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putInt("fontSize", size).commit();
	}

	public static void saveMode(Context context, int mode) {
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putInt("mode", mode).commit();
	}

	public static void saveSessionKey(Context context, String value) {
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putString("sessionKey", value).commit();
	}

	public static void saveUserInfo(Context context, String value) {
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putString("user", value).commit();
	}

}
