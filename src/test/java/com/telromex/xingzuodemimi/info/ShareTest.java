/*
 * Drives the share flow of the first info tab under Robolectric: a row's share button starts
 * Share, whose first list item hands the row's text to an SMS compose intent and whose second
 * copies it to the clipboard, shows a toast and finishes. InfoListTest's helpers open the tab,
 * give the intent Share is built from and read the clipboard.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.telromex.xingzuodemimi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void aRowsShareSendsAnSmsOrCopiesAndCloses() throws Exception {
		InfoList list = InfoListTest.openTab(0);
		String content = list.infoList.get(0).getContent();
		list.adapter.getView(0, null, (ListView) list.findViewById(R.id.infoList)).findViewById(R.id.shareButton).performClick();
		Share share = Robolectric.buildActivity(Share.class, InfoListTest.next(list, Share.class)).setup().get();
		ListView items = share.findViewById(R.id.shareList);
		// Item 0 is the SMS choice, and Share must stay open after it so the copy item can still
		// be clicked on the same activity.
		items.performItemClick(null, 0, 0);
		Intent sms = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(content, sms.getStringExtra("sms_body"));
		assertFalse(share.isFinishing());
		items.performItemClick(null, 1, 1);
		assertEquals(content, InfoListTest.clipboard(share));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

}
