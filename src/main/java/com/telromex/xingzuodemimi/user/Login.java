/*
 * Logs a user in with an email-shaped account and a password. onCreate fills both fields from any
 * stored user info and wires two buttons: register swaps this screen for Register, and login
 * validates, shows a progress dialog, sets the logining flag and passes the credentials with
 * loginHandler to UserService.login. LoginHandler takes the reply, clears the flag and the dialog,
 * and shows the server message. On success it stores the session key and the decoded user info
 * with the typed password added, then closes.
 */
package com.telromex.xingzuodemimi.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class Login extends BaseActivity {
	/* 用户名和密码输入框 */
	private EditText usernameText;
	private EditText passwordText;

	/**
	 * True from the moment a login request is sent until LoginHandler handles its reply; taps on
	 * the login button in between are ignored, so a second request is not sent while one is
	 * pending.
	 */
	private boolean logining;
	private Handler loginHandler;
	/**
	 * Created for each login attempt and dismissed by LoginHandler, which expects it to have been
	 * set before the reply arrives.
	 */
	ProgressDialog waitDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		loginHandler = new LoginHandler();

		usernameText = (EditText) findViewById(R.id.username);
		passwordText = (EditText) findViewById(R.id.password);

		/* 自动带入用户名 */
		JSONObject userInfo = SessionUtil.getUserInfo(this);
		if (userInfo != null) {
			// Both values are read before either field is set, so if the stored info lacks either
			// key, neither field is filled and the JSONException is only logged.
			try {
				String username = userInfo.getString("username");
				String password = userInfo.getString("password");
				usernameText.setText(username);
				passwordText.setText(password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/* 注册绑定按钮事件,转到注册页面 */
		Button registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login.this, Register.class);
				Login.this.startActivity(intent);
				// Login is closed here, so it does not stay on the back stack under Register.
				Login.this.finish();
			}
		});

		/* 登录按钮触发事件 */
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (logining)
					return;
				if (!validate())
					return;
				String username = usernameText.getText().toString();
				String password = passwordText.getText().toString();
				waitDialog = DialogUtil.createProgressDialog(Login.this, "正在为您登陆....");
				// The flag is set only after validation passes, so a rejected form leaves the
				// button usable.
				logining = true;
				UserService.login(Login.this, loginHandler, username, password);
			}
		});
	}

	/**
	 * 验证信息的正确性
	 * 
	 * @return 返回true信息正确
	 */
	public boolean validate() {
		// The username is checked first and the first failure stops the chain, so only one toast
		// shows and focus lands on the first bad field.
		if (!validateUsername())
			return false;
		if (!validatePassword())
			return false;
		return true;
	}

	/***
	 * 验证密码的正确性
	 * 
	 * @return 正确返回true
	 */
	public boolean validatePassword() {
		String password = passwordText.getText().toString();
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			passwordText.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 验证用户名，即为常规的邮箱正则
	 */
	public boolean validateUsername() {
		String username = usernameText.getText().toString();
		if (StringUtil.isEmpty(username)) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			usernameText.requestFocus();
			return false;
		} else if (!Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(username).matches()) {
			Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			usernameText.requestFocus();
			return false;
		}
		return true;
	}

	public class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The reply JSON arrives in the message bundle under "result"; when it is empty or
			// missing, the request failed and a network error dialog is shown.
			String json = msg.getData().getString("result");
			// The flag is cleared before parsing, so any outcome, including a parse error,
			// re-enables the login button.
			logining = false;
			waitDialog.dismiss();

			try {
				if (StringUtil.isEmpty(json)) {
					DialogUtil.showNetError(Login.this);
					return;
				}
				JSONObject jsonObject = new JSONObject(json);
				boolean result = jsonObject.getBoolean("result");
				Toast toast = Toast.makeText(Login.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (result) {
					String sessionKey = jsonObject.getString("sessionKey");
					SessionUtil.saveSessionKey(Login.this, sessionKey);
					// A failure to decode the session key or build the user info is only logged;
					// the session key is already saved and the screen still closes.
					try {
						String password = passwordText.getText().toString();
						String userInfo = SessionUtil.parseSessionKey(sessionKey);
						jsonObject = new JSONObject(userInfo);
						jsonObject.put("password", password);

						SessionUtil.saveUserInfo(Login.this, jsonObject.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Login.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogUtil.showNetError(Login.this);
			}
		}
	}
}
