/*
 * Decides whether the app must be activated and drives it. examine returns at once if the
 * "activation" flag is stored; otherwise it remembers the context and, once per process, asks the
 * server through UserService.examine whether ads apply. ExamineHandler stores that answer in
 * showAD and calls showWaps, which fetches the point balance through WapsUtil into OptionHandler.
 * With fewer than activationPoint points OptionHandler opens the WAPS screen; otherwise
 * toActivation spends the points and stores the flag. Both handlers use the static currentContext,
 * so examine must run first.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.telromex.service.UserService;
import com.telromex.xingzuodemimi.user.WAPS;

import org.json.JSONObject;

public class ExamineUtil {
	
	public static int activationPoint = 100;
	
	public static  boolean showAD = false;
	
	public static boolean closeList = false;
	
	public static boolean isExamined = false;
	
	public static Context currentContext;
	
	public static boolean isShowedCPA	 = false;
	
	/**
	 * Built at class load with the no-argument Handler constructor, so it delivers on the Looper
	 * of the thread that first loads this class.
	 */
	public static Handler handler = new OptionHandler();
	
	public static void examine(Context context){
		
		if(isActivation(context)){
			return;
		}
		// Both handlers act on the context from the most recent examine call.
		currentContext = context;
		if(!isExamined){
			String channelKey = getChannelKey(context);
			String imei = getIMEI(context);
			UserService.examine(context, new ExamineHandler(), channelKey, imei);
		}
		// Runs right away as well as from ExamineHandler; before the server answers, showAD is
		// still false and this does nothing.
		showWaps(context);
	}
	
	public static String getChannelKey(Context context){
		// packageName
		String packageName = context.getPackageName();

		// channel id
		String channelId = "";

		// app version
		String appVersion = "";

		try {
			channelId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// On NameNotFoundException the parts stay empty, giving for example "a.b__".
		return packageName + "_" + appVersion + "_" + channelId;

	}	
	
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
		
	}
	
	public static void showWaps(Context context){
		if(showAD){
			WapsUtil.getPoint(context, handler);
		}
	}
	
	private static SharedPreferences getSharedPreferences(Context context) {
		// Same preferences file name as SessionUtil, so the activation flag sits in the store that
		// also holds session data.
		return context.getSharedPreferences("www.telromex.com", Context.MODE_PRIVATE);
	}

	public static boolean isActivation(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getBoolean("activation", false);
	}

	private static void activation(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putBoolean("activation",true).commit();
	}
	
	static class ExamineHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			try{
				String resultJson = msg.getData().getString("result");
				JSONObject result = new JSONObject(resultJson);
				// A non-boolean "result" throws ClassCastException, which is caught, leaving
				// isExamined false so the next examine call asks again.
				showAD = (Boolean)result.get("result");
				isExamined = true;
				showWaps(currentContext);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static void toActivation(Context context){
		// Points are spent before the flag is stored; once stored, isActivation makes every later
		// examine call return immediately.
		WapsUtil.spendPoints(context, activationPoint);
		activation(context);
		Toast.makeText(context, "恭喜您，应用已激活！", Toast.LENGTH_LONG).show();
	}
	
	static class OptionHandler extends Handler {

		public OptionHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			int point = msg.getData().getInt("point");
			// With activationPoint 100, a balance of 80 opens the WAPS screen and a balance of 150
			// spends 100 and activates.
			if (point < activationPoint) {
				Intent intent = new Intent(currentContext, WAPS.class);
				currentContext.startActivity(intent);
			} else {
				toActivation(currentContext);
			}
		}
	}
}
