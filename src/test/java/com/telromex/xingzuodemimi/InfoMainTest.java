package com.telromex.xingzuodemimi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telromex.xingzuodemimi.info.InfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
		assertEquals(0, latest.getIntExtra("infoSort", -1));
	}

}
