/*
 * Reads the saved display mode and font size through SessionUtil and applies them. initMode paints
 * a root layout's background and walks its views to recolour plain text. changeFontSize copies one
 * of three size sets into the static CURRENT_ fields of ViewConstants. The two label methods turn
 * the same saved numbers into settings texts. Each text view keeps its day colours in its
 * R.id.dayTextColors tag from the first paint, which is what lets a later day paint restore them.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telromex.common.constants.ViewConstants;
import com.telromex.xingzuodemimi.R;

/**
 * Applies the display mode and font size that ModeSetting and FontSetting save.
 */
public class ViewUtil {

	/** Background of a screen in day mode (0). */
	private static final int DAY_BACKGROUND = Color.rgb(0xF5, 0xF5, 0xF5);

	/** Background of a screen in night mode (1). */
	private static final int NIGHT_BACKGROUND = Color.rgb(0x22, 0x22, 0x22);

	/** Text on the night background: the layouts' own dark text can't be read there. */
	private static final int NIGHT_TEXT = Color.rgb(0xDD, 0xDD, 0xDD);

	/**
	 * Paints the given root layout for the saved mode. Called on resume, so a mode changed in
	 * ModeSetting shows on return.
	 */
	public static void initMode(Context context, View layout) {
		// A null root returns at once, before the mode is read.
		if (layout == null) {
			return;
		}
		// Only mode 1 counts as night; every other stored value paints day.
		if (SessionUtil.getMode(context) == 1) {
			layout.setBackgroundColor(NIGHT_BACKGROUND);
		} else {
			layout.setBackgroundColor(DAY_BACKGROUND);
		}
		// The whole tree is recoloured on every call, so a switch from night back to day also
		// restores the saved text colours.
		paintText(layout, SessionUtil.getMode(context) == 1);
	}

	/**
	 * Gives the texts on the painted background (not buttons and fields, which keep their own
	 * light faces) the light night colour, or back their own colour by day. Rows that a list
	 * adds later are painted as they come.
	 */
	private static void paintText(View view, final boolean night) {
		// Button and EditText are TextView subclasses, so they are excluded explicitly; they
		// aren't ViewGroups either, so neither branch touches them.
		if (view instanceof TextView && !(view instanceof Button) && !(view instanceof EditText)) {
			TextView text = (TextView) view;
			// The day colours are saved only on the first paint. A later call, even at night, must
			// not overwrite them with the night colour, or day mode could never get them back.
			if (text.getTag(R.id.dayTextColors) == null) {
				text.setTag(R.id.dayTextColors, text.getTextColors());
			}
			// At night every state gets the same light colour through a single-colour
			// ColorStateList; by day the saved list comes back whole, state colours included.
			text.setTextColor(night ? ColorStateList.valueOf(NIGHT_TEXT) : (ColorStateList) text.getTag(R.id.dayTextColors));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				paintText(group.getChildAt(i), night);
			}
			// An AdapterView creates its rows after this pass, so a hierarchy listener paints each
			// row as it is added. Setting it replaces any listener the list already had, and each
			// call installs a fresh one carrying the current night flag.
			if (group instanceof AdapterView) {
				group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) {
						paintText(child, night);
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
			}
		}
	}

	/**
	 * Sets the current text sizes for the saved font size: 0 small, 1 middle, 2 big. Anything
	 * else counts as middle, the default.
	 */
	public static void changeFontSize(Context context) {
		// All six CURRENT_ sizes are set together in each case, so none is left over from an
		// earlier choice; for example, a saved 2 makes CURRENT_TITLE_SIZE equal BIG_TITLE_SIZE.
		switch (SessionUtil.getFontSize(context)) {
		case 0:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.SMALL_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.SMALL_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.SMALL_CONTENT_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.SMALL_BUTTON_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW_SIZE = ViewConstants.SMALL_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.SMALL_PUBLISHER_SIZE;
			break;
		case 2:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.BIG_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.BIG_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.BIG_CONTENT_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.BIG_BUTTON_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW_SIZE = ViewConstants.BIG_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.BIG_PUBLISHER_SIZE;
			break;
		// This covers 1 and every unknown value alike, matching the middle label that getFontSize
		// gives them.
		default:
			ViewConstants.CURRENT_TITLE_SIZE = ViewConstants.MIDDLE_TITLE_SIZE;
			ViewConstants.CURRENT_PUBLISHDATE_SIZE = ViewConstants.MIDDLE_PUBLISHDATE_SIZE;
			ViewConstants.CURRENT_CONTENT_SIZE = ViewConstants.MIDDLE_CONTENT_SIZE;
			ViewConstants.CURRENT_BUTTON_SIZE = ViewConstants.MIDDLE_BUTTON_SIZE;
			ViewConstants.CURRENT_COMMENT_VIEW_SIZE = ViewConstants.MIDDLE_COMMENT_VIEW_SIZE;
			ViewConstants.CURRENT_PUBLISHER_SIZE = ViewConstants.MIDDLE_PUBLISHER_SIZE;
		}
	}

	/** The saved mode's label for the settings list: 日间 or 夜间. */
	public static String getMode(Context context) {
		return SessionUtil.getMode(context) == 1 ? "夜间" : "日间";
	}

	/** The saved font size's label for the settings list: 小, 中 or 大. */
	public static String getFontSize(Context context) {
		// The cases mirror changeFontSize, so the label always names the size set actually
		// applied.
		switch (SessionUtil.getFontSize(context)) {
		case 0:
			return "小";
		case 2:
			return "大";
		default:
			return "中";
		}
	}

}
