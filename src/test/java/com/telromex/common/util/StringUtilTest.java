/*
 * Pins the string helpers in StringUtil. It covers HTML escaping, where a newline becomes <br> and
 * a space becomes &nbsp;, and trimming. It also covers blank tests, single-character replacement,
 * URL coding of UTF-8 text with spaces as plus, and random strings of letters and digits.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void escapesTrimsTestsReplacesAndCodes() {
		assertEquals("&lt;b&gt;&#39;星&#39;&nbsp;&#34;座&#34;<br>x", StringUtil.getHtmlString("<b>'星' \"座\"\nx"));
		// Null yields an empty string here and in getString, whereas replaceAll passes null
		// through.
		assertEquals("", StringUtil.getHtmlString(null));

		assertEquals("x y", StringUtil.getString("  x y \n"));
		assertEquals("", StringUtil.getString(null));
		// The two-argument form gives the value as text and falls back to the default only for
		// null.
		assertEquals("12", StringUtil.getString(12, "d"));
		assertEquals("d", StringUtil.getString(null, "d"));

		assertTrue(StringUtil.isEmpty(null));
		// Whitespace alone counts as empty, so the text is judged after trimming.
		assertTrue(StringUtil.isEmpty(" \t"));
		assertFalse(StringUtil.isEmpty(" a "));

		assertEquals("a_b_c", StringUtil.replaceAll("a-b-c", '-', '_'));
		assertEquals("", StringUtil.replaceAll("", '-', '_'));
		assertNull(StringUtil.replaceAll(null, '-', '_'));

		assertEquals("%E6%98%9F+%E5%BA%A7%26", StringUtil.urlEncode("星 座&"));
		assertEquals("星 座&", StringUtil.urlDecode("%E6%98%9F+%E5%BA%A7%26"));
		// A broken escape is given back as it came.
		assertEquals("100%", StringUtil.urlDecode("100%"));
	}

	@Test
	public void randomStringsHaveTheSizeAskedInLettersAndDigits() {
		assertTrue(StringUtil.getRandomString(40).matches("[0-9a-zA-Z]{40}"));
		// A length of zero gives the empty string.
		assertEquals("", StringUtil.getRandomString(0));
	}

}
