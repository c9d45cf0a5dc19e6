/*
 * A personal-center screen that switches between a logged-in panel, showing username, password and
 * nickname, and a logged-out panel with a login button. onResume picks the panel by whether
 * SessionUtil holds a non-empty session key, so the view refreshes each time the user returns from
 * the login, password or nickname screens. Logging out clears the session through SessionUtil and
 * flips the panels at once, without waiting for the next resume.
 */
package com.telromex.xingzuodemimi.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.xingzuodemimi.MainActivity;
import com.telromex.xingzuodemimi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class User extends MainActivity {
	private LinearLayout userLayout;
	private TextView nicknameView;
	private TextView usernameView;
	private TextView passwordView;
	private LinearLayout loginLayout;
	private LinearLayout unloginLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);

		userLayout = (LinearLayout) findViewById(R.id.userLayout);

		unloginLayout = (LinearLayout) findViewById(R.id.unloginLayout);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);

		usernameView = (TextView) findViewById(R.id.username);
		passwordView = (TextView) findViewById(R.id.password);
		nicknameView = (TextView) findViewById(R.id.nickname);

		/* 登陆按钮 */
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SessionUtil.authentication(User.this);
			}
		});

		Button alterPasswordButton = (Button) findViewById(R.id.alterPasswordButton);
		alterPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(User.this, UserAlterPassword.class);
				startActivity(intent);
			}
		});
		Button alterNicknameButton = (Button) findViewById(R.id.alterNicknameButton);
		alterNicknameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(User.this, UserAlterNickname.class);
				startActivity(intent);
			}
		});

		TextView logoutButton = (TextView) findViewById(R.id.logoutButton);
		logoutButton.setTextColor(Color.BLUE);
		// The underlined blue text makes this plain TextView look like a link.
		logoutButton.setText(Html.fromHtml("<u>(退出登录)</u>"));
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionUtil.logout(User.this);
				// The panels are switched here because onResume does not run again while the user
				// stays on this screen.
				loginLayout.setVisibility(View.GONE);
				unloginLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// This runs on every resume rather than only in onCreate, so it is repeated each time the
		// screen comes back to the front.
		ViewUtil.initMode(this, userLayout);

		String sessionKey = SessionUtil.getSessionKey(this);
		if (StringUtil.isEmpty(sessionKey)) {
			unloginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		} else {
			// A missing key throws at that point: earlier fields keep the values already set, the
			// error is only logged, and the logged-in panel is still shown.
			JSONObject userInfo = SessionUtil.getUserInfo(this);
			try {
				usernameView.setText(userInfo.getString("username"));
				passwordView.setText(userInfo.getString("password"));
				nicknameView.setText(userInfo.getString("nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loginLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
		}
	}
}
