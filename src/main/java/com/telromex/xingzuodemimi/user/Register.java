/*
 * Creates an account from an email-shaped username, a 6–11 character password and a nickname. When
 * the username field loses focus and matches the email pattern, the nickname is filled with the
 * part before '@'. The register button is guarded by the registering flag; it validates all three
 * fields, shows a progress dialog and hands the values with registerHandler to
 * UserService.register. RegisterHandler then clears the flag and dialog and shows the server
 * message. On success it saves the session key and the decoded user info with the typed password
 * before closing.
 */
package com.telromex.xingzuodemimi.user;

import android.app.ProgressDialog;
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

public class Register extends BaseActivity {

	private EditText usernameEditText = null;
	private EditText passwordEditText = null;
	private EditText nicknameEditText = null;

	/**
	 * Set before validation and cleared at once if validation fails; otherwise it stays true until
	 * RegisterHandler receives the reply, so repeat taps are ignored.
	 */
	private boolean registering;
	private Handler registerHandler;
	ProgressDialog waitDialog;

	/**
	 * called when activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		// bind button and editText.
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		nicknameEditText = (EditText) findViewById(R.id.nickname);

		registerHandler = new RegisterHandler();

		usernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the moment the field loses focus is handled; gaining focus does nothing.
				if (hasFocus)
					return;
				String nickname = usernameEditText.getText().toString();
				// validateEmail shows its own toast on a mismatch, so leaving the field with a
				// malformed address warns the user before they submit.
				if (validateEmail(nickname)) {
					// The pattern allows exactly one '@', so the nickname becomes the whole local
					// part and any earlier nickname text is overwritten.
					nickname = nickname.substring(0, nickname.indexOf('@'));
					nicknameEditText.setText(nickname);
				}
			}
		});

		/* 注册按钮触发事件 */
		Button registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (registering)
					return;
				registering = true;

				if (validate()) {
					String username = usernameEditText.getText().toString();
					String password = passwordEditText.getText().toString();
					String nickname = nicknameEditText.getText().toString();
					waitDialog = DialogUtil.createProgressDialog(Register.this, "正在为您注册...");

					UserService.register(Register.this, registerHandler, username, password, nickname);
				} else {
					registering = false;
				}
			}
		});
	}

	/**
	 * 验证信息的正确性
	 * 
	 * @return 返回true信息正确
	 */
	public boolean validate() {
		// The order is username, password, nickname; the first failure stops the chain, so only
		// one toast appears.
		if (!validateUsername())
			return false;
		if (!validatePassword())
			return false;
		if (!validateNickname())
			return false;
		return true;
	}

	/**
	 * This is the same pattern as Login's username check; it shows a toast on failure but leaves
	 * moving the focus to its callers.
	 */
	public boolean validateEmail(String email) {
		if (!Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email).matches())
		{
			Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/***
	 * 验证昵称正确性
	 * 
	 * @return 正确返回true
	 */
	public boolean validateNickname() {
		String nickname = nicknameEditText.getText().toString();
		if (StringUtil.isEmpty(nickname)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			nicknameEditText.requestFocus();
			return false;
		}
		return true;
	}

	/***
	 * 验证密码的正确性
	 * 
	 * @return 正确返回true
	 */
	public boolean validatePassword() {
		String password = passwordEditText.getText().toString();
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return false;
		} else if (password.length() < 6 || password.length() > 11) {
			Toast.makeText(this, "请输入6-11位数字和字母", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 验证用户名，即为常规的邮箱正则
	 */
	public boolean validateUsername() {
		String username = usernameEditText.getText().toString();
		if (StringUtil.isEmpty(username)) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			usernameEditText.requestFocus();
			return false;
		} else if (!validateEmail(username)) {
			usernameEditText.requestFocus();
			return false;
		}
		return true;
	}

	public class RegisterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("result");
			// The flag is cleared before parsing, so any reply re-enables the register button.
			registering = false;
			waitDialog.dismiss();

			try {
				if (StringUtil.isEmpty(json)) {
					DialogUtil.showNetError(Register.this);
					return;
				}
				JSONObject jsonObject = new JSONObject(json);
				boolean result = jsonObject.getBoolean("result");
				Toast toast = Toast.makeText(Register.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (result) {
					String sessionKey = jsonObject.getString("sessionKey");
					SessionUtil.saveSessionKey(Register.this, sessionKey);
					// A decoding failure is only logged; the session key is already saved and the
					// screen still closes.
					try {
						String password = passwordEditText.getText().toString();
						String userInfo = SessionUtil.parseSessionKey(sessionKey);
						jsonObject = new JSONObject(userInfo);
						jsonObject.put("password", password);

						SessionUtil.saveUserInfo(Register.this, jsonObject.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Register.this.finish();
				}
			} catch (JSONException e) {
				waitDialog.dismiss();
				DialogUtil.showNetError(Register.this);
				registering = false;
			}
		}
	}
}
