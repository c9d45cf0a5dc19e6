/*
 * Checks Register against the local AppHost server and lends helpers to the other user tests:
 * newEmail gives a fresh address and register fills in and submits the form, then waits for the
 * screen to finish. A registration opened from Login must take the nickname from the e-mail's
 * local part and store a session and user info; bad fields are refused by toast before any dialog,
 * and a held address by the server.
 */
package com.telromex.xingzuodemimi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.telromex.AppHost;
import com.telromex.common.util.SessionUtil;
import com.telromex.xingzuodemimi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void startServer() throws Exception {
		AppHost.startServer();
	}

	/** An e-mail no other registration of this server has used. */
	static String newEmail() {
		return "u" + System.nanoTime() + "@example.com";
	}

	/** Registers a user through Register, as if opened from Login's 注册. */
	static Register register(String email, String password) {
		return register(new Intent(RuntimeEnvironment.getApplication(), Register.class), email, password);
	}

	/** Registers through Register opened with the intent: the e-mail typed, then the password, whose focus fills the nickname. */
	static Register register(Intent intent, String email, String password) {
		Register screen = Robolectric.buildActivity(Register.class, intent).setup().get();
		EditText username = screen.findViewById(R.id.username);
		EditText passwordText = screen.findViewById(R.id.password);
		// The e-mail goes in while its own field has focus, and only then does focus move to the
		// password field, the moment at which the nickname is filled from the e-mail.
		username.requestFocus();
		username.setText(email);
		passwordText.requestFocus();
		passwordText.setText(password);
		screen.findViewById(R.id.registerButton).performClick();
		// The result of settle is not checked, so the screen is returned whether or not
		// registration finished; callers check isFinishing or the session themselves.
		AppHost.settle(screen::isFinishing);
		return screen;
	}

	@Test
	public void registersFromLoginWithTheNicknameOfTheEmailAndKeepsTheSession() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.registerButton).performClick();
		assertTrue(login.isFinishing());
		String email = newEmail();
		Register screen = register(Shadows.shadowOf(login).getNextStartedActivity(), email, "abc123");
		String nickname = email.substring(0, email.indexOf('@'));
		assertEquals(nickname, ((EditText) screen.findViewById(R.id.nickname)).getText().toString());
		assertTrue(screen.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject user = SessionUtil.getUserInfo(screen);
		JSONObject key = new JSONObject(SessionUtil.parseSessionKey(SessionUtil.getSessionKey(screen)));
		assertTrue(user.getInt("id") > 3);
		assertEquals(key.getInt("id"), user.getInt("id"));
		assertEquals(email, user.getString("username"));
		assertEquals(nickname, user.getString("nickname"));
		assertEquals("abc123", user.getString("password"));
	}

	@Test
	public void refusesEachBadFieldAndATakenEmail() {
		Register screen = Robolectric.buildActivity(Register.class).setup().get();
		EditText username = screen.findViewById(R.id.username);
		EditText nickname = screen.findViewById(R.id.nickname);
		username.requestFocus();
		username.setText("xiaoxing");
		ShadowToast.reset();
		// Moving focus off an address without @ raises the format toast and leaves the nickname
		// empty.
		nickname.requestFocus();
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		assertEquals("", nickname.getText().toString());

		String email = newEmail();
		assertEquals("请输入账号", submit(screen, "", "abc123", "星"));
		assertEquals("请输入正确的邮箱格式", submit(screen, "xiaoxing.example.com", "abc123", "星"));
		assertEquals("请输入密码", submit(screen, email, "", "星"));
		// Length bounds: abc12 at 5 characters and abcdef123456 at 12 are refused, while abc123 at
		// 6 is accepted.
		assertEquals("请输入6-11位数字和字母", submit(screen, email, "abc12", "星"));
		assertEquals("请输入6-11位数字和字母", submit(screen, email, "abcdef123456", "星"));
		assertEquals("请输入昵称", submit(screen, email, "abc123", ""));
		assertNull(ShadowDialog.getLatestDialog());

		// A well-formed form for an address the server already holds: the refusal comes from the
		// server, so it is awaited, and no session key may be stored.
		submit(screen, "xiaoxing@example.com", "abc123", "星");
		assertTrue(AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertNull(SessionUtil.getSessionKey(screen));
	}

	/**
	 * Sets all three fields without moving focus, clears the toast record and taps register,
	 * returning the toast that click raised at once, or null.
	 */
	private static String submit(Register screen, String email, String password, String nickname) {
		((EditText) screen.findViewById(R.id.username)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		((EditText) screen.findViewById(R.id.nickname)).setText(nickname);
		ShadowToast.reset();
		screen.findViewById(R.id.registerButton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

}
