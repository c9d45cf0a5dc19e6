/*
 * Checks UserAlterNickname: after a fresh registration, User opens it, and a new nickname sent to
 * the AppHost server must finish the screen with a toast and appear in both the session key and
 * the stored user info, the password kept. An empty nickname is refused by toast before any dialog
 * and leaves the screen open.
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAlterNicknameTest {

	@Test
	public void changesTheNicknameInTheStoredKeyAndUserInfo() throws Exception {
		AppHost.startServer();
		// Registration leaves a logged-in session for User and the nickname screen to use; the
		// returned Register is not needed.
		RegisterTest.register(RegisterTest.newEmail(), "abc123");
		User user = Robolectric.buildActivity(User.class).setup().get();
		user.findViewById(R.id.alterNicknameButton).performClick();
		UserAlterNickname screen = Robolectric.buildActivity(UserAlterNickname.class, Shadows.shadowOf(user).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.newNickname)).setText("新昵称");
		screen.findViewById(R.id.alterNicknameButton).performClick();
		assertTrue(AppHost.settle(screen::isFinishing));
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新昵称", new JSONObject(SessionUtil.parseSessionKey(SessionUtil.getSessionKey(screen))).getString("nickname"));
		JSONObject info = SessionUtil.getUserInfo(screen);
		assertEquals("新昵称", info.getString("nickname"));
		// The rest of the stored info survives the change: the password set at registration is
		// still there.
		assertEquals("abc123", info.getString("password"));
	}

	@Test
	public void refusesAnEmptyNickname() {
		UserAlterNickname screen = Robolectric.buildActivity(UserAlterNickname.class).setup().get();
		screen.findViewById(R.id.alterNicknameButton).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(screen.isFinishing());
	}

}
