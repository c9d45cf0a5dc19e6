/*
 * Checks UserAlterPassword: a logged-in user opened from User sends an 11-character password, and
 * a new session key must be stored along with user info holding that password and the key's
 * accessdate. Logging out and submitting Login as it opens then logs in, which shows the new
 * password was kept. Empty, 5- and 12-character passwords are refused before any dialog.
 */
package com.telromex.xingzuodemimi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telromex.AppHost;
import com.telromex.common.util.SessionUtil;
import com.telromex.xingzuodemimi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAlterPasswordTest {

	@Test
	public void changesThePasswordKeepsTheNewKeyAndTheNewPasswordLogsIn() throws Exception {
		AppHost.startServer();
		RegisterTest.register(RegisterTest.newEmail(), "abc123");
		User user = Robolectric.buildActivity(User.class).setup().get();
		user.findViewById(R.id.alterPasswordButton).performClick();
		UserAlterPassword screen = Robolectric.buildActivity(UserAlterPassword.class, Shadows.shadowOf(user).getNextStartedActivity()).setup().get();
		// The key before the change, compared below to show a new one was stored.
		String before = SessionUtil.getSessionKey(screen);
		AppHost.settleFor(1000); // a later second: the server's new key differs by its accessdate
		((EditText) screen.findViewById(R.id.newPassword)).setText("abcdef12345");
		screen.findViewById(R.id.alterPasswordButton).performClick();
		assertTrue(AppHost.settle(screen::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		String key = SessionUtil.getSessionKey(screen);
		assertNotEquals(before, key);
		JSONObject info = SessionUtil.getUserInfo(screen);
		assertEquals("abcdef12345", info.getString("password"));
		// After the change the stored info and the stored key must agree on accessdate.
		assertEquals(new JSONObject(SessionUtil.parseSessionKey(key)).getString("accessdate"), info.getString("accessdate"));

		SessionUtil.logout(screen);
		// Nothing is typed into Login: the click submits what it prefills, so this success rests
		// on the new password having been stored in place of abc123.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.loginButton).performClick();
		assertTrue(AppHost.settle(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAnEmptyShortOrLongPassword() {
		UserAlterPassword screen = Robolectric.buildActivity(UserAlterPassword.class).setup().get();
		assertEquals("请输入密码", submit(screen, ""));
		assertEquals("请输入6-11位数字和字母", submit(screen, "abc12"));
		// abcdef12345 at 11 characters is accepted above while this 12-character one is refused,
		// so the range is 6 to 11.
		assertEquals("请输入6-11位数字和字母", submit(screen, "abcdef123456"));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(screen.isFinishing());
	}

	private static String submit(UserAlterPassword screen, String password) {
		((EditText) screen.findViewById(R.id.newPassword)).setText(password);
		ShadowToast.reset();
		screen.findViewById(R.id.alterPasswordButton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

}
