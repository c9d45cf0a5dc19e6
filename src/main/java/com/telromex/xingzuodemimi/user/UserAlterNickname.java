/*
 * Changes the nickname. The button checks that the new nickname is not empty, shows a progress
 * dialog and passes it with optionHandler to UserService.alterNickname. OptionHandler reads the
 * reply JSON from the "result" bundle key and shows the server message. On success it stores the
 * returned session key and writes the field's text into the stored user info's nickname before
 * closing.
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

public class UserAlterNickname extends BaseActivity {
	private EditText newNicknameText;

	private Handler optionHandler;

	private ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_alter_nickname);

		newNicknameText = (EditText) findViewById(R.id.newNickname);

		optionHandler = new OptionHandler();

		/* 修改昵称按钮 */
		Button alterNicknameButton = (Button) findViewById(R.id.alterNicknameButton);
		alterNicknameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read before validation; validateNickname reads the field again on
				// its own.
				String newNickname = newNicknameText.getText().toString();
				if (validateNickname()) {
					dialog = DialogUtil.createProgressDialog(UserAlterNickname.this, "正在为您修改昵称...");
					UserService.alterNickname(UserAlterNickname.this, optionHandler, newNickname);
				}
			}
		});
	}

	public boolean validateNickname() {
		String nickname = newNicknameText.getText().toString();
		if (StringUtil.isEmpty(nickname)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			newNicknameText.setFocusable(true);
			return false;
		}
		return true;
	}

	public class OptionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// An empty or missing reply means the request failed; the network error is shown, and
			// the code still falls through to dismiss the dialog.
			String json = msg.getData().getString("result");
			if (StringUtil.isEmpty(json)) {
				DialogUtil.showNetError(UserAlterNickname.this);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(json);
					Toast.makeText(UserAlterNickname.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					boolean result = jsonObject.getBoolean("result");
					if (result) {
						String sessionKey = jsonObject.getString("sessionKey");
						SessionUtil.saveSessionKey(UserAlterNickname.this, sessionKey);
						try {
							SessionUtil.getUserInfo(UserAlterNickname.this);
							JSONObject userInfo = SessionUtil.getUserInfo(UserAlterNickname.this);
							// The nickname is taken from the field at reply time, not from the
							// value captured when the request was sent.
							userInfo.put("nickname", newNicknameText.getText().toString());

							SessionUtil.saveUserInfo(UserAlterNickname.this, userInfo.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						UserAlterNickname.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This sits after both branches, so the dialog closes on every reply, including empty
			// replies and parse failures.
			dialog.dismiss();
		}
	}

}
