package com.telromex.common.util;

import com.telromex.common.constants.URLConstants;

public class ImageUtil {

    public static String getInfoBigImageURL(String url) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(url) + "/big_" + url;
    }

    public static String getInfoMiddleImageURL(String url) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(url) + "/middle_" + url;
    }

    public static String getInfoSmallImageURL(String url) {
    	return URLConstants.IMG_SERVER + "/images/formal/" + getSplitDirByFileName(url) + "/small_" + url;
    }
    
    public static String getSplitDirByFileName (String fileName) {

	    String prefix = fileName.substring(0, 4);

	    String s1 = prefix.substring(0, 2);
	    String s2 = prefix.substring(2, 4);

	    return s1 + "/" + s2;
    }

}
