/*
 * Gives the package's tests a stored session and restores the statics they change. enter registers
 * a new user or logs in through UserService, reads sessionKey from the JSON reply, and saves both
 * the key and the user JSON parsed from it, with the password added. statics returns a rule that
 * empties OptionUtil.favoriteSet before each test, and afterwards puts the saved set back and
 * resets AppHost statics.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;

import com.telromex.AppHost;
import com.telromex.common.util.OptionUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.service.UserService;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Test helper of this package's tests: a session stored the way Login stores it, and
 * the statics these screens change.
 */
final class Member {

	private Member() {
	}

	/** Signs up a fresh user (or signs in, when a password is given) and stores the session; the user's id. */
	static int enter(Context context, String email, String password) throws Exception {
		AppHost.startServer();
		// A null password means registering a new user with a default password; the email argument
		// is then ignored and a unique address built from nanoTime is used.
		String pass = password == null ? "secret1" : password;
		String reply = AppHost.reply(h -> {
			if (password == null) {
				UserService.register(context, h, "u" + System.nanoTime() + "@example.com", pass, "新人");
			} else {
				UserService.login(context, h, email, pass);
			}
		});
		String key = new JSONObject(reply).getString("sessionKey");
		SessionUtil.saveSessionKey(context, key);
		// The saved user JSON is the parsed session key plus the password; its id is the value
		// returned.
		JSONObject user = new JSONObject(SessionUtil.parseSessionKey(key)).put("password", pass);
		SessionUtil.saveUserInfo(context, user.toString());
		return user.getInt("id");
	}

	/**
	 * Restores the statics these screens change (the favourite set, the activation flags the lists'
	 * resume sets), and starts each test with an empty favourite set.
	 */
	static ExternalResource statics() {
		return new ExternalResource() {
			// The snapshot is taken when the rule is built with the test instance, which is before
			// before() clears the set.
			private final Set<Integer> favourites = new HashSet<>(OptionUtil.favoriteSet);

			@Override
			protected void before() {
				OptionUtil.favoriteSet.clear();
			}

			@Override
			protected void after() {
				OptionUtil.favoriteSet.clear();
				OptionUtil.favoriteSet.addAll(favourites);
				AppHost.resetStatics();
			}
		};
	}
}
