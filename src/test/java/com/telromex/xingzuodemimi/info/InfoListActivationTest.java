/*
 * Covers the activation gate that resuming the latest list applies. While the app is not
 * activated, InfoList's resume starts WAPS, which shows the point balance, links to the offer wall
 * and can end the app from its exit dialog. Once awarded points activate the app, later lists
 * start nothing and show the pop-up offer only on the first of them. Each test starts from reset
 * statics and the running local server, and takes the latest-tab intent from a fresh InfoMain.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.belvaRen.AppConnect;
import com.telromex.AppHost;
import com.telromex.WapsWebView;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;
import com.telromex.xingzuodemimi.user.WAPS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoListActivationTest {

	/**
	 * The current tab's content intent, read from InfoMain after setup, so every list here opens
	 * exactly as the home's first tab would.
	 */
	private Intent latest;

	@Before
	public void openHome() throws Exception {
		// Resetting before the test as well as after it keeps activation state left by another
		// class from leaking in.
		resetStatics();
		AppHost.startServer();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		latest = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	@After
	public void resetStatics() {
		AppHost.resetStatics();
	}

	/** Opens the latest list and the WAPS screen that its resume starts. */
	private ActivityController<WAPS> openListAndWaps(ActivityController<InfoList> list) {
		final InfoList screen = list.get();
		// WAPS is started only after the list's resume has run its check, so the helper waits for
		// a queued intent before popping it; a false settle fails the test.
		assertTrue(AppHost.settle(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null));
		Intent waps = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(WAPS.class.getName(), waps.getComponent().getClassName());
		return Robolectric.buildActivity(WAPS.class, waps).setup();
	}

	@Test
	public void listResumeOpensWapsWithThePointsWhoseButtonsOfferAndCloseTheLists() {
		ActivityController<InfoList> list = Robolectric.buildActivity(InfoList.class, latest).setup();
		WAPS waps = openListAndWaps(list).get();
		// Gives the points query time to answer before the balance label is read.
		AppHost.settleFor(100);
		assertEquals("您当前的点数为: 0点", ((TextView) waps.findViewById(R.id.integral)).getText().toString());

		waps.findViewById(R.id.goToWAPSButton).performClick();
		Intent offers = Shadows.shadowOf(waps).getNextStartedActivity();
		assertEquals(WapsWebView.class.getName(), offers.getComponent().getClassName());
		assertTrue(offers.getStringExtra("URL").contains("offers?app_id=YOUR_WAPS_APP_ID&"));

		waps.findViewById(R.id.exitButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出星座物语?", Shadows.shadowOf(dialog).getMessage().toString());
		// Confirming exit finishes WAPS but leaves the process alive; only the list's next resume
		// kills it, so the list carries out the exit when it comes back to the front.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waps.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		list.pause().resume();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void awardedPointsActivateTheAppAndLaterListsShowThePopUpOfferOnce() {
		ActivityController<WAPS> waps = openListAndWaps(Robolectric.buildActivity(InfoList.class, latest).setup());
		// Awarding 100 points alone changes nothing on screen; the pause and resume below make
		// WAPS notice the award.
		AppConnect.getInstance(waps.get()).awardPoints(100);
		waps.pause().resume();
		assertTrue(AppHost.settle(() -> waps.get().isFinishing()));
		assertEquals("恭喜您，应用已激活！", ShadowToast.getTextOfLatestToast());
		// The 100 points are spent.
		TextView points = (TextView) waps.get().findViewById(R.id.integral);
		// Clearing the label and resuming again proves the balance is re-read, and it now reads 0
		// because activation spent the 100 points.
		points.setText("");
		waps.pause().resume();
		AppHost.settleFor(100);
		assertEquals("您当前的点数为: 0点", points.getText().toString());

		// Activated: the next list asks nothing, opens no WAPS, and shows the offer.
		InfoList next = Robolectric.buildActivity(InfoList.class, latest).setup().get();
		// Null means the resume started no screen at all, not even WAPS.
		assertNull(Shadows.shadowOf(next).getNextStartedActivity());
		Dialog popUp = AppConnect.getInstance(next).getPopAdDialog();
		assertTrue(popUp.isShowing());
		popUp.dismiss();
		// A third list, opened after the offer was shown once, keeps its pop-up hidden.
		InfoList third = Robolectric.buildActivity(InfoList.class, latest).setup().get();
		assertFalse(AppConnect.getInstance(third).getPopAdDialog().isShowing());
	}

}
