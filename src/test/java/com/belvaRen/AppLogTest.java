/*
 * Checks that AppLog passes each level to android.util.Log under the given tag, including the
 * throwable where one is given, and that nothing is logged once logging is disabled. The switch is
 * static, so teardown turns logging back on for other tests.
 */
package com.belvaRen;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

	@After
	public void enable() {
		AppLog.enableLogging(true);
	}

	private static void logEachLevel() {
		Throwable fault = new Exception();
		AppLog.d("AppLogTest", "d");
		AppLog.e("AppLogTest", "e");
		AppLog.e("AppLogTest", "e2", fault);
		AppLog.i("AppLogTest", "i");
		AppLog.v("AppLogTest", "v");
		AppLog.w("AppLogTest", "w");
		AppLog.w("AppLogTest", "w2", fault);
	}

	@Test
	public void logsEachLevelWhileEnabledAndNothingOnceDisabled() {
		AppLog.enableLogging(true);
		logEachLevel();
		StringBuilder seen = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLogTest")) {
			// Each entry is written as level, message and a "!" when it has a throwable, so a
			// single string compare checks order, level and throwable together.
			seen.append(item.type).append(item.msg).append(item.throwable != null ? "!" : "").append(' ');
		}
		assertEquals(Log.DEBUG + "d " + Log.ERROR + "e " + Log.ERROR + "e2! " + Log.INFO + "i " + Log.VERBOSE + "v "
				+ Log.WARN + "w " + Log.WARN + "w2! ", seen.toString());
		AppLog.enableLogging(false);
		logEachLevel();
		// Still seven: the disabled second round added none.
		assertEquals(7, ShadowLog.getLogsForTag("AppLogTest").size());
	}

}
