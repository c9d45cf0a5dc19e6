/*
 * Tests ResourceList with the recommended posts of an account that has info 22 in category 2. A
 * tap on the favourite button raises the row's count at once, before the server's toast, and share
 * opens Share with the post's content. A second test resumes the screen twice before a reload
 * answers and expects no duplicated rows, then runs InfoListTest's footer check on this screen.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.telromex.AppHost;
import com.telromex.model.Info;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceListTest {

	@Rule
	public final ExternalResource statics = Member.statics();

	@Test
	public void fromMyPublishedPostsFavouriteRisesAtOnceAndShareOpensShare() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int user = Member.enter(app, "yueliang@example.com", "moon456"); // 月亮: info 22 published in category 2
		ResourceList mine = Robolectric.buildActivity(ResourceList.class, ResourceIndexTest.tab(ResourceIndexTest.category(), "被推荐")).setup().get();
		assertTrue(AppHost.settle(() -> mine.infoList.size() > 0));
		Info post = mine.infoList.get(0);
		// The count is read before the tap, so the expected label is one higher.
		int count = post.getFavoriteCount();
		assertTrue(AppHost.text(mine).contains("发布时间: " + post.getPublishdate()));
		try {
			FavoriteTest.button(mine, 0, R.id.addFavoriteButton).performClick();
			// Checked right after the click, before any settle: the count rises locally and the
			// success toast follows later.
			assertEquals("收藏(" + (count + 1) + ")", FavoriteTest.button(mine, 0, R.id.addFavoriteButton).getText().toString());
			assertTrue(AppHost.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// The favourite is cancelled on the server even when an assertion fails, so later
			// tests see the original count.
			AppHost.reply(h -> InfoService.cancelFavorite(app, h, user, post.getId()));
		}

		// The row is rebuilt from the adapter, so the share button comes from current data.
		FavoriteTest.button(mine, 0, R.id.shareButton).performClick();
		Intent share = InfoListTest.next(mine, Share.class);
		assertNotNull(share);
		assertEquals(post.getContent(), share.getStringExtra("content"));
	}

	@Test
	public void aReturnShowsEachPostOnceAndTheLoadingFooterIsNoPost() throws Exception {
		Member.enter(RuntimeEnvironment.getApplication(), "yueliang@example.com", "moon456");
		Intent online = ResourceIndexTest.tab(ResourceIndexTest.category(), "被推荐");
		ActivityController<ResourceList> controller = Robolectric.buildActivity(ResourceList.class, online).setup();
		ResourceList mine = controller.get();
		assertTrue(AppHost.settle(() -> mine.infoList.size() > 0));
		int rows = mine.infoList.size();
		// Back on the screen twice before the first reload is answered.
		controller.pause().resume().pause().resume();
		AppHost.settleFor(1000);
		assertEquals(rows, mine.infoList.size());
		// The footer check opens its own screen with the same intent, behind a server that never
		// answers.
		InfoListTest.theLoadingFooterTakesNoTouch(ResourceList.class, online);
	}

}
