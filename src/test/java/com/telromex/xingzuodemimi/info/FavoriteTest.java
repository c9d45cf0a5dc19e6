/*
 * Favourites a post from the latest list and from its detail, and checks the network-failure path.
 * The static helpers are shared with the other info tests. latest builds InfoMain, opens the
 * InfoList that its current tab starts, and waits for the first page. button and tap work on row
 * views the adapter builds fresh from the current data. The statics rule wraps each test, and
 * Member.enter is called before the list opens.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final ExternalResource statics = Member.statics();

	/** The latest list of the category home, opened from its tab's intent, with its first page. */
	static InfoList latest() {
		// InfoMain is built only to obtain its current tab's intent, so the list gets the same
		// extras as in the app.
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		InfoList list = Robolectric.buildActivity(InfoList.class, tab).setup().get();
		assertTrue(AppHost.settle(() -> list.infoList.size() > 0));
		return list;
	}

	/** A button of a list row as the list draws it now. */
	static Button button(Activity screen, int row, int id) {
		ListView list = (ListView) screen.findViewById(R.id.infoList);
		// getView with no view to reuse builds the row from the list's current data. The button
		// text therefore shows what the list would draw now, not a child that may be stale.
		return (Button) list.getAdapter().getView(row, null, list).findViewById(id);
	}

	/** Taps a list row. */
	static void tap(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.infoList);
		// Passing the built row view to performItemClick runs the list's click listener as a touch
		// would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void favouriteFromAListRisesAtOnceAndASecondTimeSaysAlreadyFavourited() throws Exception {
		Member.enter(app, null, null);
		InfoList list = latest();
		int count = list.infoList.get(0).getFavoriteCount();
		button(list, 0, R.id.addFavoriteButton).performClick();
		// The count rises before the server answers, and the success toast follows the reply.
		assertEquals("收藏(" + (count + 1) + ")", button(list, 0, R.id.addFavoriteButton).getText().toString());
		assertTrue(AppHost.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		// A second tap on the same row is answered at once with a toast and leaves the count where
		// it was.
		button(list, 0, R.id.addFavoriteButton).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏(" + (count + 1) + ")", button(list, 0, R.id.addFavoriteButton).getText().toString());
	}

	@Test
	public void aFavouriteWithTheNetworkDownShowsTheNetworkError() throws Exception {
		Member.enter(app, null, null);
		InfoList list = latest();
		// Binding port 0 picks a free port, and closing it leaves a port that refuses connections.
		// throughPort then runs the tap with that port.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertTrue(AppHost.throughPort(closed.getLocalPort(), () -> {
			button(list, 0, R.id.addFavoriteButton).performClick();
			return AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		}));
		// The failed request shows an alert whose message is the network error text.
		assertEquals("网络连接失败，请检查网络设置", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFavouriteFromTheDetailRisesAtOnceAndIsSent() throws Exception {
		Member.enter(app, null, null);
		InfoList list = latest();
		int count = list.infoList.get(0).getFavoriteCount();
		tap(list, 0);
		InfoDetail detail = Robolectric.buildActivity(InfoDetail.class, InfoListTest.next(list, InfoDetail.class)).setup().get();
		Button favourite = (Button) detail.findViewById(R.id.addFavoriteButton);
		favourite.performClick();
		// The detail's button raises the count at once, as the list does.
		assertEquals("收藏(" + (count + 1) + ")", favourite.getText().toString());
		assertTrue(AppHost.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
	}

}
