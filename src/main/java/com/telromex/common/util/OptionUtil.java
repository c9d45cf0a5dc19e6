/*
 * Two shared, process-wide sets of integer ids: supportSet and favoriteSet.
 */
package com.telromex.common.util;

import java.util.HashSet;

public class OptionUtil {
	
	public static HashSet<Integer> supportSet = new HashSet<Integer>();
	
	public static  HashSet<Integer> favoriteSet = new HashSet<Integer>();

}
