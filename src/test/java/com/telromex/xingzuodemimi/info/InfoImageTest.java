/*
 * Checks the thumbnail-to-full-image path, starting from the latest tab's list with all pages in.
 * A tap on the first row's thumbnail must start InfoImage with the middle-image URL built from
 * that row's file name. InfoImage is then built from that same intent and must show that URL. A
 * tap on the image must finish the screen.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.common.util.ImageUtil;
import com.telromex.xingzuodemimi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoImageTest {

	@Test
	public void aThumbnailTapOpensTheMiddleImageAndATapClosesIt() throws Exception {
		InfoList list = InfoListTest.openTab(0);
		list.adapter.getView(0, null, (ListView) list.findViewById(R.id.infoList)).findViewById(R.id.infoImg).performClick();
		Intent intent = InfoListTest.next(list, InfoImage.class);
		String url = ImageUtil.getInfoMiddleImageURL(list.infoList.get(0).getFileName());
		assertEquals(url, intent.getStringExtra("url"));
		InfoImage image = Robolectric.buildActivity(InfoImage.class, intent).setup().get();
		assertTrue(AppHost.settle(() -> InfoDetailTest.shows(image.infoImg, url)));
		image.infoImg.performClick();
		assertTrue(image.isFinishing());
	}

}
