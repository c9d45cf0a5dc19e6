/*
 * Checks that ImageUtil takes the first four characters of an image file name as a two-level
 * directory and builds each size's address from it. The address is the image server's formal path,
 * then that directory, then a small, middle or big prefix on the name.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;

import com.telromex.common.constants.URLConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Test
	public void buildsEachSizesPathFromTheNamesFirstFourCharacters() {
		assertEquals("ab/12", ImageUtil.getSplitDirByFileName("ab12cd.png"));
		// For "ab12cd.png", ab and 12 become the directory ab/12. All three sizes share that
		// folder and differ only by their prefix.
		String formal = URLConstants.IMG_SERVER + "/images/formal/ab/12/";
		assertEquals(formal + "small_ab12cd.png", ImageUtil.getInfoSmallImageURL("ab12cd.png"));
		assertEquals(formal + "middle_ab12cd.png", ImageUtil.getInfoMiddleImageURL("ab12cd.png"));
		assertEquals(formal + "big_ab12cd.png", ImageUtil.getInfoBigImageURL("ab12cd.png"));
	}

}
