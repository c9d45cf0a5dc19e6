/*
 * Checks that a logged-out user is sent to Login by the list's publish button, a row's favourite
 * button, the detail's comment button and the first ResourceIndex category. The detail is reached
 * by tapping a list row and building InfoDetail from the intent that tap starts. opens isolates
 * the single intent each click starts, ignoring activation screens started by resumes.
 */
package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;
import com.telromex.xingzuodemimi.user.Login;
import com.telromex.xingzuodemimi.user.WAPS;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

	@After
	public void resetStatics() {
		// Clears the statics that the lists' resume sets, so the next class starts unactivated.
		AppHost.resetStatics();
	}

	@Test
	public void publishingFavouritingCommentingAndAMyResourcesCategoryOpenLoginWhenLoggedOut() throws Exception {
		AppHost.startServer();
		String login = Login.class.getName();
		InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
		Intent latest = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		InfoList list = Robolectric.buildActivity(InfoList.class, latest).setup().get();
		// Any rows will do, since the favourite button is taken from a row the adapter builds.
		assertTrue(AppHost.settle(() -> list.infoList.size() > 0));
		ListView rows = list.findViewById(R.id.infoList);
		assertEquals(login, opens(list, () -> list.findViewById(R.id.publishButton).performClick()).getComponent().getClassName());
		View row = list.adapter.getView(0, null, rows);
		assertEquals(login, opens(list, () -> row.findViewById(R.id.addFavoriteButton).performClick()).getComponent().getClassName());

		Intent detail = opens(list, () -> Shadows.shadowOf(rows).performItemClick(0));
		InfoDetail info = Robolectric.buildActivity(InfoDetail.class, detail).setup().get();
		assertEquals(login, opens(info, () -> info.findViewById(R.id.commentButton).performClick()).getComponent().getClassName());

		ResourceIndex resources = Robolectric.buildActivity(ResourceIndex.class).setup().get();
		ListView categories = resources.findViewById(R.id.resourceList);
		assertEquals(login, opens(resources, () -> Shadows.shadowOf(categories).performItemClick(0)).getComponent().getClassName());
	}

	/** The one screen the click starts, leaving out the activation screen a list's resume may open meanwhile. */
	private static Intent opens(Activity screen, Runnable click) {
		// This empty loop drains intents already queued, such as WAPS from a resume, so that only
		// what the click starts is counted.
		while (Shadows.shadowOf(screen).getNextStartedActivity() != null) {
		}
		click.run();
		List<Intent> started = new ArrayList<Intent>();
		for (Intent next; (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null;) {
			// WAPS may be started during the click by a resume; it is skipped, and exactly one
			// other intent must remain.
			if (!WAPS.class.getName().equals(next.getComponent().getClassName())) {
				started.add(next);
			}
		}
		assertEquals(1, started.size());
		return started.get(0);
	}

}
