/*
 * Text sizes for each kind of on-screen text in three tiers, where each tier is one point larger
 * than the previous, plus mutable CURRENT_* fields that start at the middle tier and are what a
 * size switch reassigns.
 */
package com.telromex.common.constants;

public class ViewConstants {

	public final static int SMALL_TITLE_SIZE = 16;

	public final static int MIDDLE_TITLE_SIZE = 17;

	public final static int BIG_TITLE_SIZE = 18;

	public final static int SMALL_PUBLISHDATE_SIZE = 14;

	public final static int MIDDLE_PUBLISHDATE_SIZE = 15;

	public final static int BIG_PUBLISHDATE_SIZE = 16;

	public final static int SMALL_CONTENT_SIZE = 16;

	public final static int MIDDLE_CONTENT_SIZE = 17;

	public final static int BIG_CONTENT_SIZE = 18;

	public final static int SMALL_BUTTON_SIZE = 16;

	public final static int MIDDLE_BUTTON_SIZE = 17;

	public final static int BIG_BUTTON_SIZE = 18;

	public final static int SMALL_PUBLISHER_SIZE = 14;

	public final static int MIDDLE_PUBLISHER_SIZE = 15;

	public final static int BIG_PUBLISHER_SIZE = 16;

	public final static int SMALL_COMMENT_VIEW_SIZE = 14;

	public final static int MIDDLE_COMMENT_VIEW_SIZE = 15;

	public final static int BIG_COMMENT_VIEW_SIZE = 16;

	/**
	 * The CURRENT_* fields are static and not final, so a change is seen by every screen in the
	 * process but is not stored; on a fresh process they start at the middle tier again.
	 */
	public static int CURRENT_TITLE_SIZE = MIDDLE_TITLE_SIZE;

	public static int CURRENT_PUBLISHDATE_SIZE = MIDDLE_PUBLISHDATE_SIZE;

	public static int CURRENT_CONTENT_SIZE = MIDDLE_CONTENT_SIZE;

	public static int CURRENT_BUTTON_SIZE = MIDDLE_BUTTON_SIZE;

	public static int CURRENT_COMMENT_VIEW_SIZE = MIDDLE_COMMENT_VIEW_SIZE;

	public static int CURRENT_PUBLISHER_SIZE = MIDDLE_PUBLISHER_SIZE;

}
