/*
 * Opens a detail from the latest list and checks that it shows the post, its image and all its
 * comments, which load ten at a time as the list scrolls. It also checks that the previous and
 * next buttons step through the list's posts and stop with a toast at either end. open taps a row
 * and builds InfoDetail from the intent the list started. comments counts only comment rows.
 * scrollThroughComments waits for the first ten, scrolls to the end to ask for more, then waits
 * for the full count.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.common.util.ImageUtil;
import com.telromex.model.Info;
import com.telromex.service.ImageService;
import com.telromex.xingzuodemimi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {

	private static InfoDetail open(InfoList list, int row) {
		((ListView) list.findViewById(R.id.infoList)).performItemClick(null, row, row);
		return Robolectric.buildActivity(InfoDetail.class, InfoListTest.next(list, InfoDetail.class)).setup().get();
	}

	private static int comments(InfoDetail detail) {
		ListView list = detail.findViewById(R.id.commentList);
		// getCount includes header and footer views, such as a loading footer, so they are
		// subtracted to leave only the comments.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits for the first page of comments, scrolls to the end as a user would, and waits for the rest. */
	private static boolean scrollThroughComments(InfoDetail detail, int count) {
		ListView list = detail.findViewById(R.id.commentList);
		assertTrue(AppHost.settle(() -> comments(detail) == 10 && InfoListTest.idle(detail)));
		// Selecting the last position is how reaching the end of the list asks for the next page.
		list.setSelection(list.getCount() - 1);
		return AppHost.settle(() -> comments(detail) == count && InfoListTest.idle(detail));
	}

	/** Whether the detail's image shows the downloaded (cached) bitmap of that url. */
	static boolean shows(ImageView view, String url) {
		// True only when the cache holds the address and the view shows exactly that bitmap
		// object, so a placeholder or another bitmap fails.
		return ImageService.imageCache.containsKey(url) && view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == ImageService.imageCache.get(url).get();
	}

	@Test
	public void aRowOpensItsDetailWithPagedCommentsAndStepsThroughTheListToBothEnds() throws Exception {
		InfoList list = InfoListTest.openTab(0);
		Info first = list.infoList.get(0);
		InfoDetail detail = open(list, 0);
		// The first post must have more than ten comments so that paging is exercised.
		assertTrue(first.getCommentCount() > 10);
		assertTrue(scrollThroughComments(detail, first.getCommentCount()));
		String text = AppHost.text(detail);
		for (String shown : new String[] { first.getTitle(), first.getContent(), "评论列表(" + first.getCommentCount() + ")",
				"收藏(" + first.getFavoriteCount() + ")", "1楼: ", first.getCommentCount() + "楼: " }) {
			// The message names the missing piece along with the whole screen text.
			assertTrue(text + " lacks " + shown, text.contains(shown));
		}
		String image = ImageUtil.getInfoMiddleImageURL(first.getFileName());
		assertTrue(AppHost.settle(() -> shows((ImageView) detail.findViewById(R.id.infoImg), image)));

		// The first row has no previous post, so the button only shows a toast.
		detail.findViewById(R.id.preInfoButton).performClick();
		assertEquals("没有上一条了", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.nextInfoButton).performClick();
		assertTrue(AppHost.text(detail).contains(list.infoList.get(1).getTitle()));
		// Moving on clears the previous image when the new post has none.
		assertNull(((ImageView) detail.findViewById(R.id.infoImg)).getDrawable()); // post 24 has no image
		// The detail must be idle before going back, so that pending loads for the second post do
		// not mix with the first.
		assertTrue(AppHost.settle(() -> InfoListTest.idle(detail)));
		detail.findViewById(R.id.preInfoButton).performClick();
		// Going back shows the first post again, and its comments are paged through to the full
		// count once more.
		assertTrue(scrollThroughComments(detail, first.getCommentCount()));

		// Row 24 is the last row loaded, so next has nowhere to go and the toast points to paging
		// the list.
		InfoDetail last = open(list, 24);
		last.findViewById(R.id.nextInfoButton).performClick();
		assertEquals("没有下一条了, 请滑动列表翻页", ShadowToast.getTextOfLatestToast());
		last.findViewById(R.id.closeButton).performClick();
		// The close button finishes the detail.
		assertTrue(last.isFinishing());
	}

}
