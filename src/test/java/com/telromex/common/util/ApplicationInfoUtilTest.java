/*
 * Checks the channel and key that ApplicationInfoUtil reads from the package. The key joins the
 * package name, the version and the channel with underscores. Removing the UMENG_CHANNEL meta-data
 * from the shadow package info shows the fallback channel "no" also reaching the key.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInfoUtilTest {

	@Test
	public void givesTheChannelAndThePackageVersionChannelKey() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("telromex", ApplicationInfoUtil.getAPPChannel(context));
		assertEquals("com.telromex.xingzuodemimi_1_telromex", ApplicationInfoUtil.getAppKey(context));

		// Without the channel's meta-data the channel is "no".
		Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("UMENG_CHANNEL");
		assertEquals("no", ApplicationInfoUtil.getAPPChannel(context));
		assertEquals("com.telromex.xingzuodemimi_1_no", ApplicationInfoUtil.getAppKey(context));
	}

}
