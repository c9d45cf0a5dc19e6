/*
 * Builds image URLs on IMG_SERVER from a file name: the first four characters form a two-level
 * directory and a size prefix goes before the name, so "abcd1.jpg" gives
 * /images/formal/ab/cd/big_abcd1.jpg.
 */
package com.telromex.common.util;

import com.telromex.common.constants.URLConstants;

public class ImageUtil {

    public static String getInfoBigImageURL(String fileName) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/big_" + fileName;
    }

    public static String getInfoMiddleImageURL(String fileName) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/middle_" + fileName;
    }

    public static String getInfoSmallImageURL(String fileName) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(fileName) + "/small_" + fileName;
    }
    
    public static String getSplitDirByFileName (String fileName) {

	    // A name shorter than four characters throws StringIndexOutOfBoundsException; a null name
	    // throws NullPointerException.
	    String prefix = fileName.substring(0, 4);

	    String s1 = prefix.substring(0, 2);
	    String s2 = prefix.substring(2, 4);

	    return s1 + "/" + s2;
    }

}
