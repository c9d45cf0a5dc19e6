/*
 * Tests InfoList's paging, row rendering, error handling and touch handling against the local
 * server, and holds helpers the package's other tests reuse (openTab, idle, next,
 * theLoadingFooterTakesNoTouch, clipboard). Most tests open a list through openTab, which waits
 * until the first 25 rows are in and the footer is hidden, and then build rows through the list's
 * adapter. Paging state is checked by handing replies straight to moreHandler and reading the
 * private page and loadFlag fields by reflection, so renaming those fields breaks these tests.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.model.Info;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

	/** The list of the home's tab (0 latest, 1 hot) as the tab's intent opens it, all pages in. */
	static InfoList openTab(int tab) throws Exception {
		AppHost.startServer();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		// The chosen index decides whose tab spec's intent is read below; index 0 is the latest
		// list and 1 the hot list.
		main.getTabHost().setCurrentTab(tab);
		Intent intent = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		InfoList list = Robolectric.buildActivity(InfoList.class, intent).setup().get();
		// Exactly 25 rows with no page in flight is required; a list that settles at any other
		// size makes the assertion fail.
		assertTrue(AppHost.settle(() -> list.infoList.size() == 25 && idle(list)));
		return list;
	}

	/** Whether the list's loading footer is hidden: no page is on its way. */
	static boolean idle(Activity screen) {
		// InfoDetail keeps its rows in commentList and every other screen in infoList; the
		// adapter's last position is the loading footer, so building it reads the footer's
		// visibility without any layout or scrolling.
		ListView rows = screen.findViewById(screen instanceof InfoDetail ? R.id.commentList : R.id.infoList);
		return rows.getAdapter().getView(rows.getCount() - 1, null, rows).getVisibility() == View.GONE;
	}

	/** The next screen of that class the activity started (passing over the WAPS screen). */
	static Intent next(Activity from, Class<?> type) {
		// Pops started intents in order and discards those of other classes, such as WAPS, until
		// one matches; every discarded intent is gone for later calls.
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " started");
	}

	/**
	 * Opens the screen while the server holds its first page back, then taps and long-presses the
	 * loading footer: no detail opens and no menu shows.
	 */
	static void theLoadingFooterTakesNoTouch(Class<? extends Activity> type, Intent intent) throws Exception {
		// The bound socket never answers, so the first page never arrives and the footer stays on
		// screen; try-with-resources closes it when the check ends.
		try (ServerSocket hung = new ServerSocket(0)) {
			// The port stays on the silent socket throughout: the worker may connect only after setup.
			AppHost.throughPort(hung.getLocalPort(), () -> {
				Activity screen = Robolectric.buildActivity(type, intent).setup().get();
				ListView rows = screen.findViewById(R.id.infoList);
				View footer = rows.getChildAt(rows.getChildCount() - 1);
				assertEquals(View.VISIBLE, footer.getVisibility());
				// A 50 ms hold is a tap and the long-press timeout plus 500 ms is certainly a long
				// press; neither may open InfoDetail or show a popup menu.
				for (long hold : new long[] { 50, ViewConfiguration.getLongPressTimeout() + 500 }) {
					long down = SystemClock.uptimeMillis();
					// x 10 and 5 px below the footer's top put the touch inside the footer row.
					rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, footer.getTop() + 5, 0));
					// idleFor advances the main looper's clock by the hold, so a pending
					// long-press callback fires before the up event is sent.
					Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
					rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, footer.getTop() + 5, 0));
					Shadows.shadowOf(Looper.getMainLooper()).idle();
				}
				// Drains every started intent; WAPS may be among them, but none may be InfoDetail.
				for (Intent i; (i = Shadows.shadowOf(screen).getNextStartedActivity()) != null;) {
					assertNotEquals(InfoDetail.class.getName(), i.getComponent().getClassName());
				}
				assertNull(Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow());
				return null;
			});
		}
	}

	static String clipboard(Context context) {
		return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/**
	 * Passing a recycled view exercises the adapter's convertView reuse, which the today-icon test
	 * relies on.
	 */
	private static View row(InfoList list, int i, View recycled) {
		return list.adapter.getView(i, recycled, (ListView) list.findViewById(R.id.infoList));
	}

	@Test
	public void latestAndHotListsLoadPageAfterPageUntilAShortOne() throws Exception {
		InfoList latest = openTab(0);
		// The first page comes newest first: index 0 holds id 25 and index 24 holds id 1.
		for (int k = 0; k < 25; k++) {
			assertEquals(25 - k, latest.infoList.get(k).getId());
		}
		// Half a second later the size is still 25, so no further page was appended.
		AppHost.settleFor(500);
		assertEquals(25, latest.infoList.size());
		Info first = latest.infoList.get(0);
		StringBuilder text = new StringBuilder();
		AppHost.text(row(latest, 0, null), text, "");
		// The date line is expected to show today's date, so the first row the server returns is
		// dated today.
		for (String shown : new String[] { first.getTitle(), first.getContent(), "发布时间: " + LocalDate.now(),
				"收藏(" + first.getFavoriteCount() + ")", "分享(" + first.getShareCount() + ")" }) {
			assertTrue(text + " lacks " + shown, text.toString().contains(shown));
		}
		// A row with an image shows the thumbnail; the user post at index 1 shows its publisher
		// instead and hides the thumbnail.
		assertEquals(View.VISIBLE, row(latest, 0, null).findViewById(R.id.infoImg).getVisibility());
		Info userPost = latest.infoList.get(1);
		assertNotNull(userPost.getPublisher());
		text.setLength(0);
		AppHost.text(row(latest, 1, null), text, "");
		assertTrue(text.toString().contains("发帖人: " + userPost.getPublisher()));
		assertEquals(View.GONE, row(latest, 1, null).findViewById(R.id.infoImg).getVisibility());

		// The hot tab orders rows differently: its first row is id 3.
		assertEquals(3, openTab(1).infoList.get(0).getId());
	}

	@Test
	public void anUnreachableServerShowsTheErrorAndTheRetryAreaAsksForTheSamePage() throws Exception {
		// Binding port 0 and then closing the socket frees a port nothing listens on, so
		// connections to it are refused at once.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoList.class).putExtra("categoryid", 2)
				.putExtra("infoSort", 0);
		InfoList list = AppHost.throughPort(closed.getLocalPort(), () -> {
			InfoList opened = Robolectric.buildActivity(InfoList.class, intent).setup().get();
			assertTrue(AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			return opened;
		});
		assertEquals("网络连接失败，请检查网络设置", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		View retry = list.findViewById(R.id.retry);
		// The retry area is shown and not a single row was added.
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(0, list.infoList.size());
		list.findViewById(R.id.retryButton).performClick();
		// A tap hides the retry area at once, and the reload must bring the first page starting at
		// id 25, which shows the same page was requested again rather than the next one.
		assertEquals(View.GONE, retry.getVisibility());
		assertTrue(AppHost.settle(() -> list.infoList.size() == 25 && idle(list)));
		assertEquals(25, list.infoList.get(0).getId());
	}

	@Test
	public void aLongPressOnARowCopiesItsContent() throws Exception {
		InfoList list = openTab(0);
		ListView rows = list.findViewById(R.id.infoList);
		// The row's context menu appears as an AlertDialog whose list carries the copy entry at
		// position 0.
		assertTrue(rows.showContextMenuForChild(rows.getChildAt(0)));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("复制", String.valueOf(menu.getAdapter().getItem(0)));
		menu.performItemClick(null, 0, 0);
		// Child 0 stands for the first visible position, so that row's content is what must reach
		// the clipboard.
		assertEquals(list.infoList.get(rows.getFirstVisiblePosition()).getContent(), clipboard(list));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLoadingFooterIsNoPost() throws Exception {
		theLoadingFooterTakesNoTouch(InfoList.class, new Intent(RuntimeEnvironment.getApplication(), InfoList.class)
				.putExtra("categoryid", 2).putExtra("infoSort", 0));
	}

	@Test
	public void onlyRowsAdvanceThePageAndAPageUnderTenEndsPaging() throws Exception {
		// Trace: the history list for one day settles with 0 rows, page 1 and loadFlag false. A
		// reply of 10 rows gives 10 rows, page 2 and loadFlag true. An empty array leaves page 2
		// and sets the flag false. A reply of 3 rows gives 13 rows and page 3, with the flag false
		// because fewer than ten rows came. A null reply changes neither rows nor page and sets
		// the flag back to true.
		AppHost.startServer();
		Intent day = new Intent(RuntimeEnvironment.getApplication(), InfoList.class).putExtra("categoryid", 2)
				.putExtra("listType", "history").putExtra("beginDate", "2011-09-18");
		InfoList list = Robolectric.buildActivity(InfoList.class, day).setup().get();
		assertTrue(AppHost.settle(() -> idle(list)));
		assertState(list, 0, 1, false);
		reply(list, rows(10));
		assertState(list, 10, 2, true);
		reply(list, "[]");
		assertState(list, 10, 2, false);
		reply(list, rows(3));
		assertState(list, 13, 3, false);
		reply(list, null);
		assertState(list, 13, 3, true);
		// A null reply handed this way does not bring up the retry area.
		assertEquals(View.GONE, list.findViewById(R.id.retry).getVisibility());
	}

	@Test
	public void theTodayIconShowsOnlyOnTodaysRows() throws Exception {
		InfoList list = openTab(0);
		// LocalDate.toString gives the yyyy-MM-dd form that the rows' publishdate strings are
		// compared against.
		String today = LocalDate.now().toString();
		View row = null;
		int icons = 0;
		for (int k = 0; k < list.infoList.size(); k++) {
			// Each row reuses the previous one as its convertView, so the icon's visibility must
			// be set both ways, not only switched on.
			row = row(list, k, row);
			boolean icon = row.findViewById(R.id.info_title_icon).getVisibility() == View.VISIBLE;
			assertEquals(today.equals(list.infoList.get(k).getPublishdate()), icon);
			icons += icon ? 1 : 0;
		}
		// Five of the 25 rows the server serves are dated today.
		assertEquals(5, icons);
	}

	/**
	 * getDeclaredField throws NoSuchFieldException if the field is renamed, and setAccessible
	 * opens the private field for reading.
	 */
	private static Object field(InfoList list, String name) throws Exception {
		Field field = InfoList.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(list);
	}

	/** Hands the list's handler a reply as InfoListThread does. */
	private static void reply(InfoList list, String json) throws Exception {
		// The reply goes under the "result" key of the message's data bundle, and handleMessage
		// runs synchronously on the test thread, bypassing the looper.
		Message message = Message.obtain();
		message.getData().putString("result", json);
		((Handler) field(list, "moreHandler")).handleMessage(message);
	}

	private static void assertState(InfoList list, int rows, int page, boolean loadFlag) throws Exception {
		assertEquals(rows, list.infoList.size());
		// field returns the value boxed, so page must stay an int field: a boxed int matches the
		// expected Integer, while a boxed long would not.
		assertEquals(page, field(list, "page"));
		assertEquals(loadFlag, field(list, "loadFlag"));
	}

	private static String rows(int n) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < n; i++) {
			// Each fake row has a distinct id from 100 upward and is dated 2011-09-18 in category
			// 2, matching the history intent the test opens.
			rows.put(new JSONObject().put("id", 100 + i).put("title", "t").put("content", "c").put("fileType", 0)
					.put("comment", 0).put("favorite", 0).put("support", 0).put("share", 0)
					.put("publishdate", "2011-09-18").put("categoryid", 2).put("type", 0));
		}
		return rows.toString();
	}

}
