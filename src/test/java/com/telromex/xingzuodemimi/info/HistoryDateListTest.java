/*
 * Checks the history tab. HistoryDateList shows one date for each day from today back to
 * 2011-09-18, newest first. Tapping a date opens an InfoList of that day's posts, titled with the
 * tab's category, whose close button finishes it.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.AppHost;
import com.telromex.model.Info;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryDateListTest {

	@Test
	public void listsTheDaysBackTo20110918AndADayOpensItsPostsUntilClosed() throws Exception {
		AppHost.startServer();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		// Index 3 is the history tab, whose intent opens the date list.
		main.getTabHost().setCurrentTab(3);
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		HistoryDateList days = Robolectric.buildActivity(HistoryDateList.class, tab).setup().get();
		ListView dates = days.findViewById(R.id.historyList);
		LocalDate today = LocalDate.now();
		// Both ends are included, so the count is the days between plus one. If today were
		// 2011-09-19, the list would hold two dates.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2011, 9, 18), today) + 1, dates.getCount());
		assertEquals(today.toString(), dates.getItemAtPosition(0));
		assertEquals("2011-09-18", dates.getItemAtPosition(dates.getCount() - 1));

		// Position 1 is yesterday, so every post in the list opened from it must carry yesterday's
		// publish date.
		dates.performItemClick(null, 1, 1);
		InfoList list = Robolectric.buildActivity(InfoList.class, InfoListTest.next(days, InfoList.class)).setup().get();
		// The wait also needs the list to be idle, so loading has stopped before the four posts
		// are read.
		assertTrue(AppHost.settle(() -> list.infoList.size() == 4 && InfoListTest.idle(list)));
		for (Info info : list.infoList) {
			assertEquals(today.minusDays(1).toString(), info.getPublishdate());
		}
		// The list's title is the category extra of the history tab.
		assertEquals(tab.getStringExtra("category"), ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		list.findViewById(R.id.closeButton).performClick();
		assertTrue(list.isFinishing());
	}

}
