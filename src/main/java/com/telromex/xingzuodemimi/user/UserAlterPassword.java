/*
 * Lets the user change their password. The button validates the new value, opens a progress dialog
 * and calls UserService.alterPassword with OptionHandler, which later gets the server reply as a
 * JSON string under "result". On success the new session key and a user record holding the new
 * password are stored and the screen closes.
 */
package com.telromex.xingzuodemimi.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.service.UserService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码Activity
 */
public class UserAlterPassword extends BaseActivity {
	
	private EditText newPasswordText;
	private ProgressDialog dialog;
	private Handler optionHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_alter_password);
		newPasswordText = (EditText) this.findViewById(R.id.newPassword);
		optionHandler = new OptionHandler();
		Button alterPasswordButton = (Button)this.findViewById(R.id.alterPasswordButton);
		alterPasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String password = newPasswordText.getText().toString();
				if (validatePassword()) {
					// The dialog must exist before the service call, because handleMessage
					// dismisses it on every path.
					dialog = DialogUtil.createProgressDialog(UserAlterPassword.this, "正在为您修改密码...");
					UserService.alterPassword(UserAlterPassword.this, optionHandler, password);
				}
			}
			

		});
	}
	
	/**
	 * Only length is checked, 6 to 11 inclusive: "abc12" (5) and "abcdef123456" (12) fail, while
	 * "abc123" passes.
	 */
	public boolean validatePassword() {
		String password = newPasswordText.getText().toString();
		boolean flag = true;
		if (StringUtil.isEmpty(password)) {
			flag = false;
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			newPasswordText.setFocusable(true);
		} else if (password.length() < 6 || password.length() > 11) {
			flag = false;
			Toast.makeText(this, "请输入6-11位数字和字母", Toast.LENGTH_SHORT).show();
			newPasswordText.setFocusable(true);
		}
		return flag;
	}

	class OptionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// An empty or missing reply is handled as a network error.
			String result = msg.getData().getString("result");
			if (!StringUtil.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(UserAlterPassword.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// "msg" is always shown, "result" decides success, and "sessionKey" is read
					// only on success. A missing key throws JSONException, which skips the rest
					// but still reaches the dismiss.
					if(jsonObject.getBoolean("result")){
						String sessionKey = jsonObject.getString("sessionKey");
						SessionUtil.saveSessionKey(UserAlterPassword.this, sessionKey);
						try {
							SessionUtil.getUserInfo(UserAlterPassword.this);
							// The user record is rebuilt from the decoded session key and given
							// the password still held in the field.
							String str = SessionUtil.parseSessionKey(sessionKey);
							JSONObject userJson = new JSONObject(str);
							userJson.put("password",newPasswordText.getText().toString());
							SessionUtil.saveUserInfo(UserAlterPassword.this, userJson.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even if saving the user record failed, since that block catches its
						// own exceptions.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				DialogUtil.showNetError(UserAlterPassword.this);
			}
			dialog.dismiss();
		}
		
	}
}
