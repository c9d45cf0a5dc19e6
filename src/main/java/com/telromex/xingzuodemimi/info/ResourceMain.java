package com.telromex.xingzuodemimi.info;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.telromex.xingzuodemimi.R;

/**
 * Three tabs for one category: recommended posts, unrecommended posts and favorites. The first two
 * are ResourceList with listType 0 and 1.
 */
public class ResourceMain extends TabActivity {
	
	private TabHost tabHost;
	
	private static final String ONLINE = "被推荐";
	
	private static final String AUDIT = "未推荐";
	
	private static final String FAVORITE = "已收藏";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		int categoryid = this.getIntent().getExtras().getInt("categoryid");
		String category = this.getIntent().getExtras().getString("category");	
		tabHost = getTabHost();
		//注意要new一个新的内容
		View v = View.inflate(this,R.layout.tab_noimg,null);
		TextView tab_textview_title = (TextView)v.findViewById(R.id.tab_textview_title);
		tab_textview_title.setText(ONLINE);
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.tabLayout);
		// The first tab starts selected, and the change listener runs only on later switches, so
		// its highlight is set here by hand.
		ll.setBackgroundResource(R.drawable.menu_bar_select);
		//被推荐信息页
		TabHost.TabSpec ts1 = tabHost.newTabSpec(ONLINE);
		ts1.setIndicator(v);
		Intent onlineInfoListIntent = new Intent(this,ResourceList.class);
		onlineInfoListIntent.putExtra("categoryid", categoryid);
		onlineInfoListIntent.putExtra("category", category);
		onlineInfoListIntent.putExtra("listType", 0);
		ts1.setContent(onlineInfoListIntent);
		tabHost.addTab(ts1);	
		//未推荐信息页
		View v2 = View.inflate(this,R.layout.tab_noimg,null);
		TextView tab_textview_title2 = (TextView)v2.findViewById(R.id.tab_textview_title);
		tab_textview_title2.setText(AUDIT);
		TabHost.TabSpec ts2 = tabHost.newTabSpec(AUDIT);
		ts2.setIndicator(v2);
		Intent auditInfoListIntent = new Intent(this,ResourceList.class);
		auditInfoListIntent.putExtra("categoryid", categoryid);
		auditInfoListIntent.putExtra("category", category);
		auditInfoListIntent.putExtra("listType", 1);
		ts2.setContent(auditInfoListIntent);
		tabHost.addTab(ts2);	
		//收藏信息页
		View v3 = View.inflate(this,R.layout.tab_noimg,null);
		TextView tab_textview_title3 = (TextView)v3.findViewById(R.id.tab_textview_title);
		tab_textview_title3.setText(FAVORITE);
		TabHost.TabSpec ts3 = tabHost.newTabSpec(FAVORITE);
		ts3.setIndicator(v3);
		Intent favoriteListIntent = new Intent(this,FavoriteList.class);
		favoriteListIntent.putExtra("categoryid", categoryid);
		favoriteListIntent.putExtra("category", category);
		// FavoriteList gets no listType extra, only the category id and name.
		ts3.setContent(favoriteListIntent);
		tabHost.addTab(ts3);
		//页面切换事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Repaints every indicator so that exactly the current tab is highlighted. Each
				// indicator view must contain R.id.tabLayout.
				int index = tabHost.getCurrentTab();
				int count = tabHost.getTabWidget().getChildCount();
				for(int i=0; i < count; i++) {
					LinearLayout ll = (LinearLayout) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabLayout);
					if(i==index){
						ll.setBackgroundResource(R.drawable.menu_bar_select);
					}else{
						ll.setBackgroundResource(R.drawable.menu_bar);
					}
				}
			}
		});	
	}
}
