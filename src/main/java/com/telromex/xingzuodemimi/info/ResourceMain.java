/*
 * Builds a three-tab screen for one category: the first two tabs embed ResourceList with listType
 * 0 (online) and 1 (audit), and the third embeds FavoriteList. Every tab gets the categoryid and
 * category extras this activity received. Each tab has its own inflated indicator view. A
 * tab-change listener repaints all indicators so that only the current one has the selected
 * background.
 */
package com.telromex.xingzuodemimi.info;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.telromex.xingzuodemimi.R;

public class ResourceMain extends TabActivity {
	
	private TabHost tabHost;
	
	private static final String ONLINE = "被推荐";
	
	private static final String AUDIT = "未推荐";
	
	private static final String FAVORITE = "已收藏";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		// Both values are forwarded unchanged to every tab's intent.
		int categoryid = this.getIntent().getExtras().getInt("categoryid");
		String category = this.getIntent().getExtras().getString("category");	
		tabHost = getTabHost();
		//注意要new一个新的内容
		View onlineTab = View.inflate(this,R.layout.tab_noimg,null);
		TextView onlineTitle = (TextView)onlineTab.findViewById(R.id.tab_textview_title);
		onlineTitle.setText(ONLINE);
		LinearLayout onlineTabLayout = (LinearLayout)onlineTab.findViewById(R.id.tabLayout);
		// The change listener is installed after the tabs are added, so the first tab's highlight
		// is set here directly.
		onlineTabLayout.setBackgroundResource(R.drawable.menu_bar_select);
		//被推荐信息页
		TabHost.TabSpec onlineSpec = tabHost.newTabSpec(ONLINE);
		onlineSpec.setIndicator(onlineTab);
		Intent onlineInfoListIntent = new Intent(this,ResourceList.class);
		onlineInfoListIntent.putExtra("categoryid", categoryid);
		onlineInfoListIntent.putExtra("category", category);
		// ResourceList reads listType 0 as the online list, where rows can be tapped for details.
		onlineInfoListIntent.putExtra("listType", 0);
		onlineSpec.setContent(onlineInfoListIntent);
		tabHost.addTab(onlineSpec);	
		//未推荐信息页
		View auditTab = View.inflate(this,R.layout.tab_noimg,null);
		TextView auditTitle = (TextView)auditTab.findViewById(R.id.tab_textview_title);
		auditTitle.setText(AUDIT);
		TabHost.TabSpec auditSpec = tabHost.newTabSpec(AUDIT);
		auditSpec.setIndicator(auditTab);
		Intent auditInfoListIntent = new Intent(this,ResourceList.class);
		auditInfoListIntent.putExtra("categoryid", categoryid);
		auditInfoListIntent.putExtra("category", category);
		// With listType 1, rows show the submission time and no action buttons.
		auditInfoListIntent.putExtra("listType", 1);
		auditSpec.setContent(auditInfoListIntent);
		tabHost.addTab(auditSpec);	
		//收藏信息页
		View favoriteTab = View.inflate(this,R.layout.tab_noimg,null);
		TextView favoriteTitle = (TextView)favoriteTab.findViewById(R.id.tab_textview_title);
		favoriteTitle.setText(FAVORITE);
		TabHost.TabSpec favoriteSpec = tabHost.newTabSpec(FAVORITE);
		favoriteSpec.setIndicator(favoriteTab);
		// FavoriteList receives only the category extras and no listType.
		Intent favoriteListIntent = new Intent(this,FavoriteList.class);
		favoriteListIntent.putExtra("categoryid", categoryid);
		favoriteListIntent.putExtra("category", category);
		favoriteSpec.setContent(favoriteListIntent);
		tabHost.addTab(favoriteSpec);
		//页面切换事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Worked case: with three tabs and the second selected, index 1 gets
				// menu_bar_select and indexes 0 and 2 get menu_bar.
				int index = tabHost.getCurrentTab();
				int count = tabHost.getTabWidget().getChildCount();
				for(int i=0; i < count; i++) {
					LinearLayout tabLayout = (LinearLayout) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabLayout);
					if(i==index){
						tabLayout.setBackgroundResource(R.drawable.menu_bar_select);
					}else{
						tabLayout.setBackgroundResource(R.drawable.menu_bar);
					}
				}
			}
		});	
	}
}
