/*
 * Queries the manifest for this package's launcher activities, picks the one whose class name ends
 * in the wanted simple name, and builds it through Robolectric's full setup. For a TabActivity,
 * the current tab's activity is then built separately from the intent in its tab spec. After each
 * screen, the main looper runs for three seconds and the screen's text is printed.
 */
package com.telromex;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: opens a launcher entry of the manifest (InfoMain, or the one named by
 * -Dlauncher=More, User or ResourceIndex) in the host with the replacement server answering,
 * starts the current tab's activity from the tab's intent as the host would, and prints what
 * the screens show. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server starts first, so every request the screens make goes to it.
		System.out.println("replacement server on 127.0.0.1:" + AppHost.startServer());
		Context context = RuntimeEnvironment.getApplication();
		String wanted = System.getProperty("launcher", "InfoMain");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			String name = entry.activityInfo.name;
			// Matching "." plus the name keeps "More" from matching a class such as x.NoMore.
			if (name.endsWith("." + wanted)) {
				Intent intent = new Intent(launcher).setClassName(context, name);
				Activity screen = open(Class.forName(name).asSubclass(Activity.class), intent);
				if (screen instanceof TabActivity) {
					TabHost tabs = ((TabActivity) screen).getTabHost();
					// Only the current tab is opened; the other tabs' activities are never built.
					Intent tab = Shadows.shadowOf(Shadows.shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
					open(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab);
				}
				return;
			}
		}
		// Reached only when no entry matched, so a mistyped -Dlauncher fails loudly.
		throw new IllegalArgumentException("no launcher entry " + wanted);
	}

	private static Activity open(Class<? extends Activity> type, Intent intent) {
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		// Nothing marks the end of a screen's background loading, so a fixed three seconds gives
		// it time to finish.
		AppHost.settleFor(3000);
		System.out.println("=== " + type.getSimpleName());
		System.out.print(AppHost.text(screen));
		return screen;
	}

}
