/*
 * Calls NoticeService, InfoService and UserService against the local test server through
 * AppHost.reply, which hands each call a handler and returns the reply text. share for info 3
 * answers with an array whose first object holds its support and share counts. Reading it before
 * and after a support shows support up by one and share up by one between the two share replies.
 */
package com.telromex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telromex.AppHost;
import com.telromex.common.util.OptionUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

	/**
	 * OptionUtil.supportSet is static. This copy, taken when the test object is built, lets
	 * restore put the set back after the test removes 3.
	 */
	private final Set<Integer> supported = new HashSet<>(OptionUtil.supportSet);

	@After
	public void restore() {
		OptionUtil.supportSet.clear();
		OptionUtil.supportSet.addAll(supported);
	}

	@Test
	public void noticeSupportShareAndIdeaReachTheServerAndHandItsReplyOver() throws Exception {
		AppHost.startServer();
		Context app = RuntimeEnvironment.getApplication();
		// The notice reply must contain the welcome text that the server sends.
		assertTrue(AppHost.reply(h -> NoticeService.getNotice(app, h)).contains("欢迎来到星座物语"));

		// info 3 leads the hot list by far, so one support more changes no order
		JSONObject before = new JSONArray(AppHost.reply(h -> InfoService.share(app, h, 3))).getJSONObject(0);
		// Info 3 is taken out of supportSet before it is supported, and restore adds it back
		// afterwards.
		OptionUtil.supportSet.remove(3);
		assertEquals("支持成功", new JSONObject(AppHost.reply(h -> InfoService.support(app, h, 3))).getString("msg"));
		JSONObject after = new JSONArray(AppHost.reply(h -> InfoService.share(app, h, 3))).getJSONObject(0);
		assertEquals(before.getInt("support") + 1, after.getInt("support"));
		assertEquals(before.getInt("share") + 1, after.getInt("share"));

		String idea = AppHost.reply(h -> UserService.submitIdea(app, h, "希望多一些星座配对的内容"));
		assertEquals("感谢您的意见", new JSONObject(idea).getString("msg"));
	}

}
