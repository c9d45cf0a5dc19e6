/*
 * String helpers for HTML escaping, random strings, trimming with defaults, blank checks,
 * single-character replacement and UTF-8 URL encoding and decoding.
 */
package com.telromex.common.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

public class StringUtil {

	private static final Random random = new Random();

	private static final char[] LETTER_AND_DIGIT = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private static final int LETTER_AND_DIGIT_LENGTH = LETTER_AND_DIGIT.length;

	/**
	 * Escapes HTML special characters in <b>str</b> and turns line breaks
	 * into &lt;br&gt; and spaces into &amp;nbsp;.
	 *
	 * @param str the text to escape
	 * @return the escaped text, or an empty string if <b>str</b> is null.
	 */
	public static String getHtmlString(String str) {
		StringBuffer buff = new StringBuffer();
		if (str == null) {
			return buff.toString();
		}
		char c;
		// Each character is examined once, so the "&" produced by an escape is never escaped
		// again; "a <b>" becomes "a&nbsp;&lt;b&gt;". A "\r" is copied unchanged, so "\r\n" becomes
		// "\r<br>".
		for (int i = 0, len = str.length(); i < len; i++) {
			c = str.charAt(i);
			if (c == '&') {
				buff.append("&amp;");
			} else if (c == '<') {
				buff.append("&lt;");
			} else if (c == '>') {
				buff.append("&gt;");
			} else if (c == '\n') {
				buff.append("<br>");
			} else if (c == ' ') {
				buff.append("&nbsp;");
			} else if (c == '\'') {
				buff.append("&#39;");
			} else if (c == '"') {
				buff.append("&#34;");
			} else {
				buff.append(c);
			}
		}
		return buff.toString();
	}

	public static String getRandomString(int size) {
		// Zero or negative sizes return the empty string.
		if (size < 1) {
			return "";
		}
		StringBuilder buf = new StringBuilder(size);
		for (int i = 0; i < size; i++) {
			// Each character is picked uniformly from the 62 letters and digits.
			buf.append(LETTER_AND_DIGIT[random.nextInt(LETTER_AND_DIGIT_LENGTH)]);
		}
		return buf.toString();
	}

	/**
	 * 返回对象去掉首尾空白的字符串，对象为null时返回空串
	 *
	 * @param obj
	 * @return
	 */
	public static String getString(Object obj) {
		return getString(obj, "");
	}

	/**
	 * Only the converted value is trimmed; defValue is returned as given.
	 */
	public static String getString(Object obj, String defValue) {
		if (obj == null) {
			return defValue;
		}
		String str = obj.toString();
		if (str == null) {
			return defValue;
		} else {
			return str.trim();
		}
	}

	/**
	 * Determines whether the supplied value is "empty" (null or only
	 * whitespace).
	 *
	 * @param value a value.
	 * @return true if supplied value is empty, false otherwise.
	 */
	public static boolean isEmpty(String value) {
		// "  " and "" both count as empty.
		return value == null ? true : value.trim().length() == 0;
	}

	public static String replaceAll(String input, char oldChar, char newChar) {
		// Null or empty input is returned as the same reference.
		if (input == null) {
			return input;
		}
		int len = input.length();
		if (input.length() == 0) {
			return input;
		}
		StringBuilder newStringBuilder = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			char c = input.charAt(i);
			if (c == oldChar) {
				c = newChar;
			}
			newStringBuilder.append(c);
		}
		return newStringBuilder.toString();
	}

	public static String urlDecode(String str) {
		String result = str;
		try {
			// "+" decodes to a space; on a malformed escape such as "%zz" or on null input the
			// exception is swallowed and the input comes back unchanged.
			result = URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * URL编码
	 *
	 * @param str
	 * @return
	 */
	public static String urlEncode(String str) {
		String result = str;
		try {
			// Spaces encode as "+", so "a b&c" becomes "a+b%26c"; a null input is returned as
			// null.
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
		}
		return result;
	}

}
