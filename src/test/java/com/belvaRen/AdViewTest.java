/*
 * Robolectric tests of AdView on a plain activity whose content is an empty LinearLayout. One
 * checks that DisplayAd adds a RelativeLayout holding a WebView, loads the ad page and routes
 * tapped links; the other checks that a false show flag adds nothing. AppConnect.appId is static
 * and outlives each test, so setup blanks it and teardown restores the old value.
 */
package com.belvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telromex.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private String appId;
	private Activity activity;
	private LinearLayout layout;

	@Before
	public void openScreen() {
		// As at the process start: AppConnect not set up by a list yet.
		appId = AppConnect.appId;
		AppConnect.appId = "";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new LinearLayout(activity);
		activity.setContentView(layout);
	}

	@After
	public void restoreAppId() {
		AppConnect.appId = appId;
	}

	@Test
	public void displayAdLoadsTheAdForTheAppIdAndTappedLinksOpenOffersOrDownload() {
		new AdView(activity, layout).DisplayAd();
		WebView web = (WebView) ((RelativeLayout) layout.getChildAt(0)).getChildAt(0);
		// The URL isn't loaded at once, so the main looper runs until one is, for at most ten
		// seconds.
		assertTrue(AppHost.settle(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null));
		assertEquals("http://ads.sample-host.example/ad/show?YOUR_WAPS_APP_ID", Shadows.shadowOf(web).getLastLoadedUrl());

		String link = "http://ads.sample-host.example/miniad/detail?id=7";
		// True means the WebView must not load the link itself; instead the offers activity starts
		// with the link as its "URL" extra.
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent offers = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(AppConnect.getOffersActivityClass(activity).getName(), offers.getComponent().getClassName());
		assertEquals(link, offers.getStringExtra("URL"));

		String download = "http://ads.sample-host.example/down?id=7&name=Star";
		// A download link goes to the system through ACTION_VIEW instead, and a toast is shown.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, download);
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(download, started.getDataString());
		assertEquals("准备下载，请稍候...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAdWhenTheShowFlagIsOff() {
		// Turning the stored flag off before DisplayAd is enough to keep the ad away.
		activity.getSharedPreferences("ShowAdFlag", Context.MODE_PRIVATE).edit().putBoolean("show_ad_flag", false).commit();
		new AdView(activity, layout).DisplayAd();
		// Idling runs any posted work, so an empty layout also shows that nothing was added later.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
	}

}
