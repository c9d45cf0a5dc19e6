/*
 * Walks User through its states: with no session unloginLayout shows, loginLayout is gone and the
 * login button opens Login; after a registration and a pause and resume the layouts swap, the
 * account's e-mail, password and nickname show, and two buttons open the alter screens. Logout
 * removes the session key and brings unloginLayout back. opens clicks a button and names the
 * activity class started.
 */
package com.telromex.xingzuodemimi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.telromex.AppHost;
import com.telromex.common.util.SessionUtil;
import com.telromex.xingzuodemimi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@Test
	public void showsTheLoginPromptOrTheAccountWithItsButtonsUntilLogout() throws Exception {
		AppHost.startServer();
		ActivityController<User> controller = Robolectric.buildActivity(User.class).setup();
		User user = controller.get();
		assertEquals(View.VISIBLE, user.findViewById(R.id.unloginLayout).getVisibility());
		assertEquals(View.GONE, user.findViewById(R.id.loginLayout).getVisibility());
		assertEquals(Login.class.getName(), opens(user, R.id.loginButton));

		JSONObject info = SessionUtil.getUserInfo(RegisterTest.register(RegisterTest.newEmail(), "abc123"));
		// User was built before the registration stored its session; the pause and resume make it
		// show that session.
		controller.pause().resume();
		assertEquals(View.GONE, user.findViewById(R.id.unloginLayout).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.loginLayout).getVisibility());
		assertEquals(info.getString("username"), text(user, R.id.username));
		assertEquals("abc123", text(user, R.id.password));
		assertEquals(info.getString("nickname"), text(user, R.id.nickname));
		assertEquals(UserAlterPassword.class.getName(), opens(user, R.id.alterPasswordButton));
		assertEquals(UserAlterNickname.class.getName(), opens(user, R.id.alterNicknameButton));

		// Logout switches the layouts back at once, with no pause or resume.
		user.findViewById(R.id.logoutButton).performClick();
		assertNull(SessionUtil.getSessionKey(user));
		assertEquals(View.VISIBLE, user.findViewById(R.id.unloginLayout).getVisibility());
		assertEquals(View.GONE, user.findViewById(R.id.loginLayout).getVisibility());
	}

	private static String opens(User user, int button) {
		user.findViewById(button).performClick();
		return Shadows.shadowOf(user).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(User user, int id) {
		return ((TextView) user.findViewById(id)).getText().toString();
	}

}
