package com.telromex.xingzuodemimi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telromex.AppHost;
import com.telromex.service.UserService;
import com.telromex.xingzuodemimi.InfoMain;
import com.telromex.xingzuodemimi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@Rule
	public final ExternalResource statics = Member.statics();

	@Test
	public void publishFromAListChecksTheContentClosesAndThePostWaitsUnderNotRecommended() throws Exception {
		Member.enter(RuntimeEnvironment.getApplication(), null, null);
		InfoList list = FavoriteTest.latest();
		list.findViewById(R.id.publishButton).performClick();
		Publish publish = Robolectric.buildActivity(Publish.class, InfoListTest.next(list, Publish.class)).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.content);
		publish.findViewById(R.id.publishButton).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		content.setText("九个字也不够长啊啊");
		publish.findViewById(R.id.publishButton).performClick();
		assertEquals("内容长度至少为10个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		String post = "我的射手座同学又去旅行了 " + System.nanoTime();
		content.setText(post);
		publish.findViewById(R.id.publishButton).performClick();
		assertTrue(AppHost.settle(() -> publish.isFinishing()));
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

		ResourceMain main = ResourceIndexTest.category();
		ResourceList pending = Robolectric.buildActivity(ResourceList.class, ResourceIndexTest.tab(main, "未推荐")).setup().get();
		assertTrue(AppHost.settle(() -> AppHost.text(pending).contains(post)));
		assertTrue(AppHost.text(pending).contains("提交时间: "));
	}

	@Test
	public void aPendingPostIsInNoPublicList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Member.enter(app, null, null);
		String post = "还在等待审核的帖子 " + System.nanoTime();
		AppHost.reply(h -> UserService.publish(app, h, 2, "", post));

		assertFalse(AppHost.text(FavoriteTest.latest()).contains(post));
		InfoMain home = Robolectric.buildActivity(InfoMain.class).setup().get();
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(home.getTabHost()).getSpecByTag("历史")).getContentAsIntent();
		HistoryDateList days = Robolectric.buildActivity(HistoryDateList.class, tab).setup().get();
		ListView rows = (ListView) days.findViewById(R.id.historyList);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		InfoList today = Robolectric.buildActivity(InfoList.class, InfoListTest.next(days, InfoList.class)).setup().get();
		assertTrue(AppHost.settle(() -> today.infoList.size() > 0));
		assertFalse(AppHost.text(today).contains(post));
		ResourceList online = Robolectric.buildActivity(ResourceList.class, ResourceIndexTest.tab(ResourceIndexTest.category(), "被推荐")).setup().get();
		assertTrue(AppHost.settle(() -> "您暂时还没有被推荐的帖子^_^".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, online.infoList.size());
	}

}
