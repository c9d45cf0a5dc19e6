/*
 * Checks how ViewUtil applies the saved display mode and font size. When a screen resumes in night
 * mode, its text views are repainted light grey while buttons keep their default colour, and day
 * mode gives each view back its own colour. Each saved size sets the shared CURRENT_* sizes in
 * ViewConstants and returns a size label. Those sizes are static and the saved settings stay in
 * the application context, so restoreSizes saves the middle size and reapplies it after every
 * test.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.telromex.common.constants.ViewConstants;
import com.telromex.xingzuodemimi.About;
import com.telromex.xingzuodemimi.R;
import com.telromex.xingzuodemimi.idea.Idea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

	/**
	 * The light grey that night mode gives to text views.
	 */
	private static final int NIGHT_TEXT = Color.rgb(0xDD, 0xDD, 0xDD);

	@After
	public void restoreSizes() {
		SessionUtil.saveFontSize(RuntimeEnvironment.getApplication(), 1);
		ViewUtil.changeFontSize(RuntimeEnvironment.getApplication());
	}

	private static int color(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void nightLightensTheTextsButNotButtonsAndDayGivesBackTheirOwnColours() {
		ActivityController<About> about = Robolectric.buildActivity(About.class).setup();
		SessionUtil.saveMode(about.get(), 1);
		// Pausing and resuming makes the screen read the saved mode again, as it does on return
		// from the settings.
		about.pause().resume();
		assertEquals(NIGHT_TEXT, color(about.get(), R.id.about));
		assertEquals(NIGHT_TEXT, color(about.get(), R.id.contact));
		SessionUtil.saveMode(about.get(), 0);
		about.pause().resume();
		// In day mode the contact line goes back to its own blue.
		assertEquals(Color.BLUE, color(about.get(), R.id.contact));

		SessionUtil.saveMode(about.get(), 1);
		// Night mode is still saved, so the Idea screen opens already in night mode.
		Idea idea = Robolectric.buildActivity(Idea.class).setup().get();
		// A new button on the same screen shows the default button text colour, which the idea
		// button must keep in night mode.
		int buttonColour = new android.widget.Button(idea).getCurrentTextColor();
		assertEquals(buttonColour, color(idea, R.id.ideaButton));
	}

	/**
	 * Gathers the six current sizes in the same order as each row of the expected table.
	 */
	private static int[] currentSizes() {
		return new int[] { ViewConstants.CURRENT_TITLE_SIZE, ViewConstants.CURRENT_PUBLISHDATE_SIZE,
				ViewConstants.CURRENT_CONTENT_SIZE, ViewConstants.CURRENT_BUTTON_SIZE,
				ViewConstants.CURRENT_COMMENT_VIEW_SIZE, ViewConstants.CURRENT_PUBLISHER_SIZE };
	}

	@Test
	public void eachSavedFontSizeSetsItsOwnSizesAndLabel() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Title, publish date, content, button, comment view and publisher: small, middle, big.
		int[][] sizes = { { 16, 14, 16, 16, 14, 14 }, { 17, 15, 17, 17, 15, 15 }, { 18, 16, 18, 18, 16, 16 } };
		String[] labels = { "小", "中", "大" };
		// 2, 0, then an unknown value, which counts as middle (as 1 does).
		for (int size : new int[] { 2, 0, 7 }) {
			SessionUtil.saveFontSize(context, size);
			ViewUtil.changeFontSize(context);
			// Values above 2 map to index 1, so 7 is checked against the middle row and the middle
			// label, while 0 and 2 use their own rows.
			int known = size > 2 ? 1 : size;
			assertArrayEquals(sizes[known], currentSizes());
			assertEquals(labels[known], ViewUtil.getFontSize(context));
		}
	}

}
