/*
 * Gates the app behind a point balance. Each time the screen resumes it asks WapsUtil for the
 * current points, and OptionHandler shows the total. Once the total reaches
 * ExamineUtil.activationPoint, the handler activates the app and closes the screen. One button
 * opens the AppConnect offers wall; the other asks for confirmation before closing.
 */
package com.telromex.xingzuodemimi.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telromex.common.util.ExamineUtil;
import com.telromex.common.util.WapsUtil;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;
import com.belvaRen.AppConnect;

public class WAPS extends BaseActivity {
	private Handler handler = new OptionHandler();
	TextView integral,needPoint;
	/**
	 * Confirming runs closeApp, while cancelling only dismisses the dialog.
	 */
	private void showCloseAppDialog(){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("您确定要退出"+getString(R.string.app_name)+"?")
	    	       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						closeApp();
					}
				})
	    	       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();			
	    builder.show(); 		
	}
    protected void closeApp(){
    	// The static flag is set before finishing, so code that reads ExamineUtil.closeList after
    	// this screen closes sees it.
    	ExamineUtil.closeList=true;
    	this.finish();
    }
	@Override 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waps); 
		integral = (TextView) findViewById(R.id.integral);
		needPoint = (TextView) findViewById(R.id.neetPoint);
		needPoint.setText("激活应用需要"+ExamineUtil.activationPoint+"点, 请您花一点点时间来支持我们，谢谢亲^_^");
		Button goToWAPSButton = (Button)this.findViewById(R.id.goToWAPSButton);
		goToWAPSButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				//显示全屏页面 
				AppConnect.getInstance(WAPS.this).showOffers(WAPS.this);
			}
		});
		Button exitButton = (Button)this.findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				WAPS.this.showCloseAppDialog();
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Querying here rather than in onCreate re-reads the balance every time the screen comes
		// back into view, for example after the offers wall.
		WapsUtil.getPoint(this, handler);
	}
	class OptionHandler extends Handler {          

		@Override
		public void handleMessage(Message msg) {
			 
				// Reads the balance as an int stored under "point" in the message data.
				int total = msg.getData().getInt("point");
				integral.setText("您当前的点数为: "+total+"点");
				// The comparison is inclusive. With an activation cost of 100, a total of 100
				// already activates, while 99 only updates the text.
				if(total >= ExamineUtil.activationPoint) {
					ExamineUtil.toActivation(WAPS.this);
					WAPS.this.finish();
				}
		}
		
	}
		
	
}
