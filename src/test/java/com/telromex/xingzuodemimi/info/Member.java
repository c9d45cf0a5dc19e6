package com.telromex.xingzuodemimi.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telromex.AppHost;
import com.telromex.common.util.OptionUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.service.UserService;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

/**
 * Test helper of this package's tests (issue 6): a session stored the way Login stores it, and
 * the next started screen of a class (the lists also start the activation screen).
 */
final class Member {

	private Member() {
	}

	/** Signs up a fresh user (or signs in, when a password is given) and stores the session; the user's id. */
	static int enter(Context context, String email, String password) throws Exception {
		AppHost.startServer();
		String pass = password == null ? "secret1" : password;
		String reply = call(h -> {
			if (password == null) {
				UserService.register(context, h, "u" + System.nanoTime() + "@example.com", pass, "新人");
			} else {
				UserService.login(context, h, email, pass);
			}
		});
		String key = new JSONObject(reply).getString("sessionKey");
		SessionUtil.saveSessionKey(context, key);
		JSONObject user = new JSONObject(SessionUtil.parseSessionKey(key)).put("password", pass);
		SessionUtil.saveUserInfo(context, user.toString());
		return user.getInt("id");
	}

	/** Makes an app call with a handler and waits for the reply it hands over. */
	static String call(Consumer<Handler> call) {
		String[] reply = new String[1];
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.getData().getString("result");
			}
		});
		AppHost.settle(() -> reply[0] != null);
		return reply[0];
	}

	/**
	 * Restores the statics these screens change (the favourite set, the activation flags the lists'
	 * resume sets), and starts each test with an empty favourite set.
	 */
	static ExternalResource statics() {
		return new ExternalResource() {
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

	/** The next screen the activity started whose class is the given one, or null. */
	static Intent started(Activity activity, Class<?> screen) {
		for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		return null;
	}
}
