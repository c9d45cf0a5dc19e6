/*
 * Runs the favourites tab from start to end. With no member, it shows a login prompt whose button
 * starts Login. After Member.enter and two favourites added through InfoService, resuming the tab
 * reloads it and lists just one post. Cancelling that favourite removes the row at once and then
 * confirms with a toast. The same post can then be favourited again from the latest list, and its
 * count rises. The test ends with the loading-footer check shared with InfoListTest.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.telromex.AppHost;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;
import com.telromex.xingzuodemimi.user.Login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final ExternalResource statics = Member.statics();

	@Test
	public void theFavouritesTabAsksToLogInListsTheCategorysFavouritesAndCancelsThemSoTheyCanBeFavouritedAgain() throws Exception {
		AppHost.startServer();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("我的收藏")).getContentAsIntent();
		ActivityController<FavoriteList> controller = Robolectric.buildActivity(FavoriteList.class, tab).setup();
		FavoriteList favorites = controller.get();
		assertTrue(AppHost.text(favorites).contains("您还没有登录，请先登录"));
		favorites.findViewById(R.id.loginButton).performClick();
		// The login button starts the Login screen.
		assertNotNull(InfoListTest.next(favorites, Login.class));

		int user = Member.enter(app, null, null);
		// Posts 23 and 26 are added with different last arguments, and the tab later lists only
		// one of them.
		AppHost.reply(h -> InfoService.addFavorite(app, h, user, 23, 2));
		AppHost.reply(h -> InfoService.addFavorite(app, h, user, 26, 1));
		// Back on the screen twice before the first reload is answered: each favourite shows once.
		controller.pause().resume().pause().resume();
		assertTrue(AppHost.settle(() -> favorites.infoList.size() > 0));
		// The fixed wait gives the second reload's answer time to arrive before the size is
		// checked.
		AppHost.settleFor(500);
		assertEquals(1, favorites.infoList.size());
		assertTrue(AppHost.text(favorites).contains("金牛座的理财之道"));
		assertFalse(AppHost.text(favorites).contains("您还没有登录"));

		FavoriteTest.button(favorites, 0, R.id.cancelFavoriteButton).performClick();
		// The row leaves the list before the server answers; the toast follows.
		assertEquals(0, favorites.infoList.size());
		assertTrue(AppHost.settle(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		// A reload after the cancel finds nothing, and the screen says so with a toast instead of
		// rows.
		controller.pause().resume();
		assertTrue(AppHost.settle(() -> "您还没有收藏此类信息哦 ^_^".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, favorites.infoList.size());

		// Favourited again after the cancel: sent, and counted again.
		InfoList list = FavoriteTest.latest();
		// Row 2 of the latest list is post 23, the favourite just cancelled.
		assertEquals(23, list.infoList.get(2).getId());
		int count = list.infoList.get(2).getFavoriteCount();
		FavoriteTest.button(list, 2, R.id.addFavoriteButton).performClick();
		assertTrue(AppHost.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		// A newly opened latest list reads the count back from the server, which shows the
		// favourite was stored and counted again.
		assertEquals(count + 1, FavoriteTest.latest().infoList.get(2).getFavoriteCount());
		InfoListTest.theLoadingFooterTakesNoTouch(FavoriteList.class, tab);
	}

}
