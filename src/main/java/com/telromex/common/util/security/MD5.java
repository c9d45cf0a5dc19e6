/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lowercase hex digits.
 */
package com.telromex.common.util.security;

import java.security.MessageDigest;

public class MD5 {

	/** The lowercase hex MD5 of the text's UTF-8 bytes. */
	public static String toMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so the checked exceptions are
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

}
