/*
 * Checks the tab host of InfoMain. It builds four tabs whose indicators show their tag as the
 * title, and it opens on the latest list, an InfoList intent with infoSort 0. Only the current
 * tab's indicator gets the menu_bar_select background, and this is repainted when the tab changes.
 * The second test first moves each indicator into the TabWidget, because highlighted looks for
 * indicators there.
 */
package com.telromex.xingzuodemimi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.telromex.xingzuodemimi.info.InfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoMainTest {

	@Test
	public void opensWithItsFourTabsAndTheLatestListFirst() {
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		for (String tag : new String[] { "最新", "最热", "我的收藏", "历史" }) {
			View indicator = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
			assertEquals(tag, ((TextView) indicator.findViewById(R.id.tab_textview_title)).getText().toString());
		}
		Intent latest = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(InfoList.class.getName(), latest.getComponent().getClassName());
		// A default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(0, latest.getIntExtra("infoSort", -1));
	}

	@Test
	public void highlightsTheCurrentTabAndRepaintsOnChange() {
		TabHost host = Robolectric.buildActivity(InfoMain.class).setup().get().getTabHost();
		// Robolectric's TabHost keeps each indicator on itself; the platform puts it in the
		// TabWidget, where the app repaints it.
		for (String tag : new String[] { "最新", "最热", "我的收藏", "历史" }) {
			View indicator = Shadows.shadowOf(Shadows.shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
			host.removeView(indicator);
			host.getTabWidget().addView(indicator);
		}
		assertEquals(Arrays.asList(true, false, false, false), highlighted(host));
		// Index 2 is the third tab, so the highlight must move there and leave the first tab.
		host.setCurrentTab(2);
		assertEquals(Arrays.asList(false, false, true, false), highlighted(host));
	}

	/**
	 * Reads the background of each TabWidget child's tabLayout in tab order and reports whether it
	 * was created from menu_bar_select.
	 */
	private static List<Boolean> highlighted(TabHost host) {
		List<Boolean> out = new ArrayList<Boolean>();
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
			View tab = host.getTabWidget().getChildAt(i).findViewById(R.id.tabLayout);
			out.add(Shadows.shadowOf(tab.getBackground()).getCreatedFromResId() == R.drawable.menu_bar_select);
		}
		return out;
	}

}
