/*
 * Checks both paths that ImageService.loadInfoDrawable takes for an image address. When the
 * address is not in the static imageCache, it returns null and later posts a message whose obj is
 * the bitmap and whose data holds the address under "url". When the cache holds a soft reference
 * to the bitmap, it returns that bitmap at once and posts nothing.
 */
package com.telromex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telromex.AppHost;
import com.telromex.common.util.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceTest {

	@Test
	public void downloadsAnUncachedImageToTheHandlerAndGivesACachedOneAtOnce() throws Exception {
		AppHost.startServer();
		String url = ImageUtil.getInfoSmallImageURL("ef34gh.png");
		// The cache is static and outlives single tests, so the address is removed first to force
		// a download.
		ImageService.imageCache.remove(url);
		List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		assertNull(ImageService.loadInfoDrawable(url, handler));
		assertTrue(AppHost.settle(() -> !got.isEmpty()));
		Bitmap bitmap = (Bitmap) got.get(0).obj;
		assertNotNull(bitmap);
		assertEquals(url, got.get(0).getData().getString("url"));

		// The cache is filled by hand with the downloaded bitmap, so the second call must take the
		// cached path.
		ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
		assertSame(bitmap, ImageService.loadInfoDrawable(url, handler));
		// The fixed wait gives any stray message time to arrive. The count staying at one shows
		// that the cached path posted nothing.
		AppHost.settleFor(300);
		assertEquals(1, got.size());
	}

}
