/*
 * Base activity that asks for confirmation before the app exits on the Back key. It also reports
 * pause and resume to MobclickAgent and exposes a guarded way to show an AppConnect pop-up.
 * Subclasses inherit this Back handling.
 */
package com.telromex.xingzuodemimi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telromex.common.util.WapsUtil;
import com.belvaRen.AppConnect;
import com.mobclick.android.MobclickAgent;

public class MainActivity extends Activity {

    /**
     * Puts the app name into the question. The positive button ends the process through closeApp,
     * while the negative button only cancels the dialog and leaves the activity running.
     */
    private void showCloseAppDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setMessage(

                         "您确定要退出" + getString(R.string.app_name) + "?"

                         )

                         .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                                   public void onClick(DialogInterface dialog, int which) {

                                            closeApp();

                                   }

                         })

                         .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                                   public void onClick(DialogInterface dialog, int which) {

                                            dialog.cancel();

                                   }

                         }).create();

         builder.show();

}

/**
 * Calls finalize on the shared AppConnect instance first, then kills the own process. Because the
 * process is killed directly, the remaining activities are not finished one by one.
 */
protected void closeApp() {
	AppConnect.getInstance(this).finalize();
	android.os.Process.killProcess(android.os.Process.myPid());

}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Requiring a repeat count of 0 keeps a held Back key from opening another dialog on each
		// auto-repeat event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			showCloseAppDialog();
			
		}
		// Back is consumed here; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);//友盟统计
    }
    	
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	//友盟统计
	}
    
    @Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);
        // Nothing happens until WapsUtil.inited is true. A null pop-up dialog is also skipped, so
        // no listener is attached in that case.
        if(WapsUtil.inited) {
	        Dialog popAdDialog = AppConnect.getInstance(MainActivity.this).getPopAdDialog();  
	        if(popAdDialog != null) {  
	        	if(popAdDialog.isShowing()) {
	        	}
	            popAdDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){  
	                public void onCancel(DialogInterface dialog) {        
	                    //在此可以知道对话框何时消失了
	                }  
	            });  
	        }  
        }
    }  

    /**
     * Any exception from showPopAd is printed and swallowed, so a failure leaves the current
     * activity running.
     */
    public void showWapsCPA() {
    	try {
			AppConnect.getInstance(this).showPopAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
