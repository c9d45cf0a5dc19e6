/*
 * Integer codes zero to five naming the orderings an info list can be sorted by.
 */
package com.telromex.common.constants;

public final class InfoSort {

	public static final int PUBLISHDATE = 0;
	
	public static final int CREATEDATE = 1;

	public static final int SUPPORT = 2;

	public static final int FAVORITE = 3;

	public static final int COMMENT = 4;

	public static final int SHARE = 5;

}
