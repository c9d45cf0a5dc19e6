/*
 * Exercises the More screen, whose list rows are mode, font, feedback and about. A fresh More
 * screen is built before each test. open taps a row, takes the intent the screen started and
 * builds the target activity from it, so every screen receives the extras the app passes. The
 * settings test saves night mode and the big font through their setting screens, then checks that
 * More and an InfoList left open repaint and resize on resume. Because that changes static text
 * sizes and other statics, restoreStatics resets them and saves the middle size again. The other
 * tests cover the feedback hand-off, the about text and the exit dialog on the back key.
 */
package com.telromex.xingzuodemimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telromex.AppHost;
import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.xingzuodemimi.idea.Idea;
import com.telromex.xingzuodemimi.info.InfoList;
import com.telromex.xingzuodemimi.user.FontSetting;
import com.telromex.xingzuodemimi.user.ModeSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Rebuilt before each test. Keeping the controller lets a test pause and resume the screen so
	 * it reads the saved settings again.
	 */
	private ActivityController<More> more;
	private ListView rows;

	@Before
	public void openMore() {
		more = Robolectric.buildActivity(More.class).setup();
		rows = (ListView) more.get().findViewById(R.id.moreList);
	}

	@After
	public void restoreStatics() {
		// The list opened in the settings test sets these and the current text sizes.
		AppHost.resetStatics();
		SessionUtil.saveFontSize(more.get(), 1);
		ViewUtil.changeFontSize(more.get());
	}

	/**
	 * Joins the trimmed text of every adapter item with single spaces, so the row labels and their
	 * current values compare as one string.
	 */
	private String labels() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			out.append(rows.getAdapter().getItem(i).toString().trim()).append(' ');
		}
		return out.toString().trim();
	}

	/** Taps the row and opens the screen it starts, from the intent it starts it with. */
	private <T extends Activity> T open(int row, Class<T> type) {
		Shadows.shadowOf(rows).performItemClick(row);
		// The intent the tap started. Building the screen from it carries the same extras the app
		// would pass.
		Intent intent = Shadows.shadowOf(more.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The title of the first row shown, so the list must already have laid out its children.
	 */
	private static TextView title(ListView rows) {
		return (TextView) rows.getChildAt(0).findViewById(R.id.title);
	}

	/**
	 * Expects a plain ColorDrawable background; any other kind fails the cast.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void settingsSaveTheChoiceAndScreensRepaintAndResizeOnReturn() throws Exception {
		// A list left open behind the settings, in day mode and the middle size.
		AppHost.startServer();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		Intent latest = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The list is built from the latest tab's intent and waited on until it shows more than
		// one row, so it is live behind the settings screens.
		ActivityController<InfoList> list = Robolectric.buildActivity(InfoList.class, latest).setup();
		final ListView infoRows = (ListView) list.get().findViewById(R.id.infoList);
		assertTrue(AppHost.settle(() -> infoRows.getChildCount() > 1));

		assertEquals("模式(日间) 字体(中) 意见反馈 关于", labels());
		ModeSetting mode = open(0, ModeSetting.class);
		assertTrue(((RadioButton) mode.findViewById(R.id.dayMode)).isChecked());
		((RadioButton) mode.findViewById(R.id.nightMode)).performClick();
		// Choosing an option saves it and finishes the setting screen at once, with no confirm
		// step.
		assertTrue(mode.isFinishing());
		FontSetting font = open(1, FontSetting.class);
		assertTrue(((RadioButton) font.findViewById(R.id.middleFont)).isChecked());
		((RadioButton) font.findViewById(R.id.bigFont)).performClick();
		assertTrue(font.isFinishing());

		// More reads the saved settings again on resume; without this step the labels would still
		// show the old values.
		more.pause().resume();
		assertEquals("模式(夜间) 字体(大) 意见反馈 关于", labels());
		// Night mode gives the layout a dark grey background.
		assertEquals(Color.rgb(0x22, 0x22, 0x22), background(more.get().findViewById(R.id.moreLayout)));

		// The list returned to: night background, its rows' text light on it and in the big size.
		list.pause().resume();
		float scale = list.get().getResources().getDisplayMetrics().scaledDensity;
		// Text sizes are in sp, so the expected pixel size is BIG_TITLE_SIZE times scaledDensity,
		// within 0.01 for float rounding. settle waits because the rows may take the new size only
		// after the resume.
		assertTrue(AppHost.settle(() -> Math.abs(title(infoRows).getTextSize() - ViewConstants.BIG_TITLE_SIZE * scale) < 0.01));
		assertEquals(Color.rgb(0x22, 0x22, 0x22), background(list.get().findViewById(R.id.infoListLayout)));
		assertEquals(Color.rgb(0xDD, 0xDD, 0xDD), title(infoRows).getCurrentTextColor());
	}

	@Test
	public void feedbackButtonHandsOverToTheFeedbackSdk() {
		Idea idea = open(2, Idea.class);
		idea.findViewById(R.id.ideaButton).performClick();
		// Idea writes a log line under the Feedback tag when it hands over, and the first such
		// entry names the handing screen.
		assertEquals("feedback handed over from " + Idea.class.getName(),
				ShadowLog.getLogsForTag("Feedback").get(0).msg);
	}

	@Test
	public void aboutShowsItsTextAndContactLine() {
		About about = open(3, About.class);
		assertTrue(((TextView) about.findViewById(R.id.about)).getText().toString().startsWith("点点有木有，是一款为移动终端用户提供的综合性在线信息平台"));
		assertEquals("示例团队荣誉出品", ((TextView) about.findViewById(R.id.contact)).getText().toString());
	}

	@Test
	public void backKeyAsksAndOnlyConfirmEndsTheProcess() {
		// A held key repeats: only its first event asks.
		more.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Cancel comes first, then confirm. After the negative button the process must still be
		// alive, so only the positive button ends it.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			more.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您确定要退出星座物语?", Shadows.shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			// Idling the main looper lets the dialog's dismissal run before the dialog is checked.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			// Neither button finishes the activity; confirming kills the process instead.
			assertFalse(more.get().isFinishing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, ShadowProcess.wasKilled(Process.myPid()));
		}
		// Any other key goes on to the window: the volume keys work here.
		assertFalse(more.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

}
