/*
 * Small dialog helpers: one builds and immediately shows a cancelable spinner and returns it so
 * the caller can dismiss it, the other shows a one-button network-error alert.
 */
package com.telromex.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	
    public static ProgressDialog createProgressDialog(Context context, String message) {   
    	// Shown before returning, so callers only need to dismiss it.
    	ProgressDialog pd = new ProgressDialog(context);  
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
    	pd.setMessage(message);  
    	pd.setIndeterminate(false);  
    	pd.setCancelable(true);  
    	pd.show();  
    	return pd; 
    } 
    
    public static void showNetError(Context context) {
    	// The null listener means the button simply closes the alert.
    	new android.app.AlertDialog.Builder(context).setMessage("网络连接失败，请检查网络设置").setPositiveButton("确定", null).show();
    }

}
