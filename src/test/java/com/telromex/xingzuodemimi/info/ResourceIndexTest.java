/*
 * Tests ResourceIndex's category list for a logged-in user and the ResourceMain tabs it leads to.
 * The helpers are reused by other tests: category builds the index, taps row 9 and builds the
 * ResourceMain that tap starts, and tab reads a tab's content intent by its tag. The counts the
 * rows show come from the server, so each test creates its data through the services with
 * AppHost.reply before opening the index.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.AppHost;
import com.telromex.service.InfoService;
import com.telromex.service.UserService;
import com.telromex.xingzuodemimi.R;
import com.telromex.xingzuodemimi.user.Login;
import com.telromex.xingzuodemimi.user.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceIndexTest {

	@Rule
	public final ExternalResource statics = Member.statics();

	/** ResourceIndex's row 9, 星座物语, tapped: the ResourceMain it opens. */
	static ResourceMain category() {
		ResourceIndex index = Robolectric.buildActivity(ResourceIndex.class).setup().get();
		ListView rows = (ListView) index.findViewById(R.id.resourceList);
		// performItemClick is handed a row built by the adapter, since no rows are laid out here.
		rows.performItemClick(rows.getAdapter().getView(9, null, rows), 9, 9);
		return Robolectric.buildActivity(ResourceMain.class, InfoListTest.next(index, ResourceMain.class)).setup().get();
	}

	/** The intent of a ResourceMain tab. */
	static Intent tab(ResourceMain main, String tag) {
		return Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/**
	 * The row is built afresh on each call, so the text reflects whatever counts have loaded so
	 * far.
	 */
	private static String count(ListView rows, int row, int id) {
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
	}

	@Test
	public void myResourcesShowTwelveCategoriesWithMyCountsAndOpenThreeTabs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int user = Member.enter(app, null, null);
		// Favourites info 23 with category argument 2, the category that row 9 leads to, as the
		// tab intents below confirm.
		AppHost.reply(h -> InfoService.addFavorite(app, h, user, 23, 2));
		// Publishes under category 5, which row 4 counts: its publish count becomes 1 while its
		// favourite count stays 0.
		AppHost.reply(h -> UserService.publish(app, h, 5, "", "生活不是等待风暴过去，而是学会在雨中跳舞。"));

		ResourceIndex index = Robolectric.buildActivity(ResourceIndex.class).setup().get();
		ListView rows = (ListView) index.findViewById(R.id.resourceList);
		assertEquals(12, rows.getAdapter().getCount());
		// The counts load asynchronously; row 9 must reach 1 favourite while its publish count
		// stays 0.
		assertTrue(AppHost.settle(() -> count(rows, 9, R.id.favoriteCount).equals("1")));
		assertEquals("星座物语 0", count(rows, 9, R.id.category) + " " + count(rows, 9, R.id.publishCount));
		assertEquals("经典语录 1 0", count(rows, 4, R.id.category) + " " + count(rows, 4, R.id.publishCount) + " "
				+ count(rows, 4, R.id.favoriteCount));

		ResourceMain main = category();
		// The first two tabs are ResourceList and the third is FavoriteList, all for category 2;
		// only the pending tab passes listType 1.
		String[] screens = { ResourceList.class.getName(), ResourceList.class.getName(), FavoriteList.class.getName() };
		String[] tags = { "被推荐", "未推荐", "已收藏" };
		for (int i = 0; i < 3; i++) {
			assertEquals(screens[i], tab(main, tags[i]).getComponent().getClassName());
			assertEquals(2, tab(main, tags[i]).getIntExtra("categoryid", 0));
		}
		assertEquals(1, tab(main, "未推荐").getIntExtra("listType", 0));
		ResourceList online = Robolectric.buildActivity(ResourceList.class, tab(main, "被推荐")).setup().get();
		// Nothing of this user's has been recommended yet, so the list says so in a toast.
		assertTrue(AppHost.settle(() -> "您暂时还没有被推荐的帖子^_^".equals(ShadowToast.getTextOfLatestToast())));
		online.findViewById(R.id.publishButton).performClick();
		// Publishing from this tab carries category 2 on to Publish.
		assertEquals(2, InfoListTest.next(online, Publish.class).getIntExtra("categoryid", 0));
	}

	@Test
	public void afterLogoutMyResourcesStillShowMyCountsAndACategoryAsksToLogIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int user = Member.enter(app, null, null);
		AppHost.reply(h -> InfoService.addFavorite(app, h, user, 23, 2));
		// Logs out through the User screen, leaving the server-side data in place.
		Robolectric.buildActivity(User.class).setup().get().findViewById(R.id.logoutButton).performClick();

		ResourceIndex index = Robolectric.buildActivity(ResourceIndex.class).setup().get();
		ListView rows = (ListView) index.findViewById(R.id.resourceList);
		// The counts still load after logout, but tapping row 9 now starts Login rather than
		// ResourceMain; next throws if no Login intent was started.
		assertTrue(AppHost.settle(() -> count(rows, 9, R.id.favoriteCount).equals("1")));
		rows.performItemClick(rows.getAdapter().getView(9, null, rows), 9, 9);
		InfoListTest.next(index, Login.class);
	}

}
