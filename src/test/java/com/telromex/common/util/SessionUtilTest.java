/*
 * Sends a list request through InfoService to the local test server while the stored session key
 * holds an accessdate two days old, then checks what the reply changed. The key is the DES
 * encryption of the user JSON. SessionUtil keeps the key and a separate user info record, which
 * also holds the password. Both must be saved before the request, and both are read back after the
 * reply reaches the handler on the main looper.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telromex.AppHost;
import com.telromex.common.constants.InfoSort;
import com.telromex.common.util.security.DES;
import com.telromex.service.InfoService;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilTest {

	@Test
	public void aKeyOverADayOldIsReplacedWithItsAccessdateByTheListReply() throws Exception {
		AppHost.startServer();
		Context context = RuntimeEnvironment.getApplication();
		// Two days back is 172,800,000 ms, well past the one day the test's name allows before the
		// key is replaced.
		String accessdate = DateUtil.formatDateTime(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		String user = new JSONObject().put("id", 1).put("username", "xiaoxing@example.com").put("nickname", "小星")
				.put("accessdate", accessdate).toString();
		String stale = new DES().encrypt(user);
		SessionUtil.saveSessionKey(context, stale);
		// The saved user info carries a password that the key lacks, so the final checks show that
		// the reply updated only the accessdate and kept the password.
		SessionUtil.saveUserInfo(context, new JSONObject(user).put("password", "star123").toString());
		// A one-slot array lets the anonymous handler pass the result out. String.valueOf turns a
		// missing result into the text "null", so the settle condition still becomes true.
		final String[] reply = new String[1];
		InfoService.moreInfo(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = String.valueOf(msg.getData().getString("result"));
			}
		}, null, 2, InfoSort.PUBLISHDATE, 1);
		assertTrue(AppHost.settle(() -> reply[0] != null));

		String key = SessionUtil.getSessionKey(context);
		assertNotEquals(stale, key);
		// parseSessionKey turns the new key back into user JSON, which must still carry the same
		// id.
		JSONObject fresh = new JSONObject(SessionUtil.parseSessionKey(key));
		assertEquals(1, fresh.getInt("id"));
		JSONObject info = SessionUtil.getUserInfo(context);
		assertNotEquals(accessdate, info.getString("accessdate"));
		// The user info must now hold the same accessdate as the new key, not the old one.
		assertEquals(fresh.getString("accessdate"), info.getString("accessdate"));
		assertEquals("star123", info.getString("password"));
	}

}
