/*
 * Checks Login against the local server that AppHost starts before each test. A fresh user logs
 * out from User and opens Login from there, which must come prefilled, show one progress dialog
 * for two taps, finish with a toast and store a session key and user info matching the
 * registration. Malformed fields are refused by toast before any dialog, and a wrong password is
 * refused by the server with no session kept.
 */
package com.telromex.xingzuodemimi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startServer() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void aNewUserLoggedOutLogsInAgainFromTheFilledFieldsOnceForADoubleTap() throws Exception {
		String email = RegisterTest.newEmail();
		Register register = RegisterTest.register(email, "abc123");
		JSONObject registered = SessionUtil.getUserInfo(register);
		User user = Robolectric.buildActivity(User.class).setup().get();
		user.findViewById(R.id.logoutButton).performClick();
		user.findViewById(R.id.loginButton).performClick();
		Login login = Robolectric.buildActivity(Login.class, Shadows.shadowOf(user).getNextStartedActivity()).setup().get();
		// Even after logout, Login opens with the registered e-mail and password already in its
		// fields, so the clicks below submit them without typing.
		assertEquals(email, ((EditText) login.findViewById(R.id.username)).getText().toString());
		assertEquals("abc123", ((EditText) login.findViewById(R.id.password)).getText().toString());
		// Robolectric's list of shown dialogs keeps those from earlier screens of this test, so
		// the count is taken first and exactly one more is expected.
		int dialogs = ShadowDialog.getShownDialogs().size();
		login.findViewById(R.id.loginButton).performClick();
		login.findViewById(R.id.loginButton).performClick(); // a double tap sends one login
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(AppHost.settle(login::isFinishing));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The session key decodes to JSON whose id, username and nickname must each equal what
		// registration stored, as must the stored user info.
		JSONObject key = new JSONObject(SessionUtil.parseSessionKey(SessionUtil.getSessionKey(login)));
		JSONObject info = SessionUtil.getUserInfo(login);
		for (String field : new String[] { "id", "username", "nickname" }) {
			assertEquals(registered.get(field), key.get(field));
			assertEquals(registered.get(field), info.get(field));
		}
		assertEquals("abc123", info.getString("password"));
	}

	@Test
	public void refusesEmptyOrMalformedFieldsAndAWrongPassword() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Each submit clears the toast record first, so the text returned is the refusal of that
		// one click: an empty account, then an address without @, then an empty password.
		assertEquals("请输入账号", submit(login, "", "star123"));
		assertEquals("请输入正确的邮箱格式", submit(login, "xiaoxing.example.com", "star123"));
		assertEquals("请输入密码", submit(login, "xiaoxing@example.com", ""));
		assertNull(ShadowDialog.getLatestDialog());

		// A well-formed address the server already holds, with a wrong password; that refusal
		// comes back from the server, so the toast is awaited instead of read at once.
		submit(login, "xiaoxing@example.com", "moon456");
		assertTrue(AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(SessionUtil.getSessionKey(login));
		assertNull(SessionUtil.getUserInfo(login));
	}

	/**
	 * Types both fields, clears the toast record and taps login, returning the toast that click
	 * raised right away, or null when none did.
	 */
	private static String submit(Login login, String email, String password) {
		((EditText) login.findViewById(R.id.username)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.loginButton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

}
