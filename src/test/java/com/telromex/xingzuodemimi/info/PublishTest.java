/*
 * Checks publishing from the latest list while logged in. The Publish screen rejects empty content
 * and content under ten characters with toasts and stays open. It then accepts a unique post,
 * finishes and shows a toast. The post must then appear, with its submit-time label, in the
 * ResourceMain tab that ResourceIndexTest.category opens.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telromex.AppHost;
import com.telromex.xingzuodemimi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Restores the favourite set and the statics that logging in and opening lists change.
	 */
	@Rule
	public final ExternalResource statics = Member.statics();

	@Test
	public void publishFromAListChecksTheContentClosesAndThePostWaitsUnderNotRecommended() throws Exception {
		Member.enter(RuntimeEnvironment.getApplication(), null, null);
		// The helper opens the latest list; its publish button starts Publish only because a
		// session is stored.
		InfoList list = FavoriteTest.latest();
		list.findViewById(R.id.publishButton).performClick();
		Publish publish = Robolectric.buildActivity(Publish.class, InfoListTest.next(list, Publish.class)).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.content);
		publish.findViewById(R.id.publishButton).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// This string is nine characters long, one short of the minimum, so the length toast shows
		// and the screen stays open.
		content.setText("九个字也不够长啊啊");
		publish.findViewById(R.id.publishButton).performClick();
		assertEquals("内容长度至少为10个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		// nanoTime keeps the post unique, so the later search of the pending tab finds this run's
		// post.
		String post = "我的射手座同学又去旅行了 " + System.nanoTime();
		content.setText(post);
		publish.findViewById(R.id.publishButton).performClick();
		assertTrue(AppHost.settle(() -> publish.isFinishing()));
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

		ResourceMain main = ResourceIndexTest.category();
		ResourceList pending = Robolectric.buildActivity(ResourceList.class, ResourceIndexTest.tab(main, "未推荐")).setup().get();
		// The pending list loads asynchronously, so the wait lasts until the post's text is on
		// screen.
		assertTrue(AppHost.settle(() -> AppHost.text(pending).contains(post)));
		assertTrue(AppHost.text(pending).contains("提交时间: "));
	}

}
