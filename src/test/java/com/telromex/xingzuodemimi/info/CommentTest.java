/*
 * Follows a comment from the info list through the detail screen to the comment screen and back.
 * The statics rule from Member wraps the test, and Member.enter is called before anything opens.
 * Tapping comment on the detail yields a request intent, and the test builds Comment from it. It
 * submits an empty comment, then a real one. It then passes Comment's result back to the paused
 * detail before resuming it, the order a real return would follow.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telromex.AppHost;
import com.telromex.xingzuodemimi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Rule
	public final ExternalResource statics = Member.statics();

	@Test
	public void aCommentFromTheDetailIsRefusedEmptyThenRaisesTheCountAndShowsInTheReloadedComments() throws Exception {
		Member.enter(RuntimeEnvironment.getApplication(), null, null);
		InfoList list = FavoriteTest.latest();
		int row = 0;
		// Skips posts with more than 8 comments. With the new one added, the chosen post then has
		// at most nine, within the first page of ten that the detail loads.
		while (list.infoList.get(row).getCommentCount() > 8) {
			row++;
		}
		int count = list.infoList.get(row).getCommentCount();
		FavoriteTest.tap(list, row);
		ActivityController<InfoDetail> controller = Robolectric.buildActivity(InfoDetail.class, InfoListTest.next(list, InfoDetail.class)).setup();
		InfoDetail detail = controller.get();
		detail.findViewById(R.id.commentButton).performClick();
		Intent request = InfoListTest.next(detail, Comment.class);
		// The detail is paused while Comment is in front, so the resume after the result comes in
		// works as a real return.
		controller.pause();

		Comment comment = Robolectric.buildActivity(Comment.class, request).setup().get();
		comment.findViewById(R.id.commentButton).performClick();
		// An empty comment is refused with a toast, and the screen stays open.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		((EditText) comment.findViewById(R.id.comment)).setText("说得真好，每周都来看。");
		comment.findViewById(R.id.commentButton).performClick();
		// A comment that is sent finishes the screen once the server has answered.
		assertTrue(AppHost.settle(() -> comment.isFinishing()));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		ShadowActivity shadow = Shadows.shadowOf(comment);
		// Robolectric does not deliver the result by itself. receiveResult passes Comment's result
		// code and intent to the detail.
		Shadows.shadowOf(detail).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		controller.resume();
		// The count shown is one more than the count the list held before.
		assertEquals("评论列表(" + (count + 1) + ")", ((TextView) detail.findViewById(R.id.commentCount)).getText().toString());
		// The reloaded comment list must contain the new text.
		assertTrue(AppHost.settle(() -> AppHost.text(detail).contains("说得真好，每周都来看。")));
	}

}
