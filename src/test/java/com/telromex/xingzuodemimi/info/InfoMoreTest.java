/*
 * Opens InfoMore with unique content and drives its three items in order. Item 0 shares to the
 * SNS, which is checked through the Share and Log log tags. Item 1 starts a SENDTO intent with the
 * content as sms_body and leaves the screen open. Item 2 copies the content to the clipboard,
 * shows a toast and finishes the screen.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoMoreTest {

	@Test
	public void sharesTheContentToSnsBySmsAndCopiesIt() {
		// nanoTime makes the content unique, so the log and clipboard matches cannot come from
		// another test.
		String content = "双子座 " + System.nanoTime();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoMore.class).putExtra("content", content);
		InfoMore more = Robolectric.buildActivity(InfoMore.class, intent).setup().get();
		ListView items = more.findViewById(R.id.infoMoreList);
		items.performItemClick(null, 0, 0);
		assertTrue(ShadowLog.getLogsForTag("Share").stream().anyMatch(log -> log.msg.endsWith(content)));
		assertTrue(ShadowLog.getLogsForTag("Log").stream().anyMatch(log -> "Success!".equals(log.msg)));
		items.performItemClick(null, 1, 1);
		Intent sms = Shadows.shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(content, sms.getStringExtra("sms_body"));
		// Sending an SMS alone does not close the screen; only the copy item does.
		assertFalse(more.isFinishing());
		items.performItemClick(null, 2, 2);
		assertEquals(content, InfoListTest.clipboard(more));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertTrue(more.isFinishing());
	}

}
