/*
 * Builds a four-tab screen inside a TabActivity. Each tab's indicator is inflated from
 * R.layout.tab and given its own icon and title. Each tab's content is an Intent to a list
 * activity that carries the category id and name. The first two tabs both open InfoList and differ
 * only in the infoSort extra. A tab-change listener repaints every indicator's background so that
 * only the current one looks selected.
 */
package com.telromex.xingzuodemimi;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.telromex.common.constants.InfoSort;
import com.telromex.xingzuodemimi.info.FavoriteList;
import com.telromex.xingzuodemimi.info.HistoryDateList;
import com.telromex.xingzuodemimi.info.InfoList;

public class InfoMain extends TabActivity {
	private TabHost tabHost;
	private static final String NEW = "最新";
	private static final String HOT = "最热";
	private static final String FAVORITE = "我的收藏";
	private static final String HISTORY = "历史";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tabhost);
        
        // The category id is stored as a string resource and parsed here. A non-numeric value
        // throws NumberFormatException and stops the activity from starting. The same id and name
        // go to all four tabs.
        int categoryid = Integer.valueOf(this.getString(R.string.categoryid));
        String categoryName = this.getString(R.string.app_name);
        
        this.tabHost =this.getTabHost();
        
        // These three locals are reused for all four tabs. Each tab still inflates a fresh view,
        // because one view cannot serve as the indicator of two tabs.
        View view = null;
        ImageView tabIcon = null;
        TextView tabTitle = null;
        
        //最新
        //初始化icon
        view = View.inflate(this, R.layout.tab, null);
        tabIcon = (ImageView) view.findViewById(R.id.tab_imageview_icon);
        tabIcon.setImageResource(R.drawable.tab_btn_new_selector);
        
        //设置title
        tabTitle = (TextView) view.findViewById(R.id.tab_textview_title);
        tabTitle.setText(NEW);
        
        LinearLayout tabLayout= (LinearLayout) view.findViewById(R.id.tabLayout);
        // Only the first tab is marked selected here, because it is the tab shown at start. The
        // other indicators keep the background from R.layout.tab until the change listener first
        // runs.
        tabLayout.setBackgroundResource(R.drawable.menu_bar_select);

        //添加tab
        TabSpec spec = tabHost.newTabSpec(NEW);
        spec.setIndicator(view);		//设置indicator
        Intent intent = new Intent(this,InfoList.class);	//设置显示的内容
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("category", categoryName);
        // infoSort sets the ordering InfoList uses: PUBLISHDATE for this tab, SUPPORT for the hot tab.
        intent.putExtra("infoSort", InfoSort.PUBLISHDATE);
        spec.setContent(intent);
        tabHost.addTab(spec);
        
        //最热
        view = View.inflate(this, R.layout.tab, null);
        tabIcon = (ImageView) view.findViewById(R.id.tab_imageview_icon);
        tabIcon.setImageResource(R.drawable.tab_btn_hot_selector);
        
        tabTitle = (TextView) view.findViewById(R.id.tab_textview_title);
        tabTitle.setText(HOT);

        spec = tabHost.newTabSpec(HOT);
        spec.setIndicator(view);
        intent = new Intent(this,InfoList.class);
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("category", categoryName);
        intent.putExtra("infoSort", InfoSort.SUPPORT);
        spec.setContent(intent);
        tabHost.addTab(spec);
        
        //我的收藏
        view = View.inflate(this, R.layout.tab, null);
        tabIcon = (ImageView) view.findViewById(R.id.tab_imageview_icon);
        tabIcon.setImageResource(R.drawable.tab_btn_favorite_selector);
        
        tabTitle = (TextView) view.findViewById(R.id.tab_textview_title);
        tabTitle.setText(FAVORITE);

        spec = tabHost.newTabSpec(FAVORITE);
        spec.setIndicator(view);
        // The favorite and history tabs pass no infoSort extra, only the category id and name.
        intent = new Intent(this,FavoriteList.class);
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("category", categoryName);
        spec.setContent(intent);
        tabHost.addTab(spec);
        
        //历史
        view = View.inflate(this, R.layout.tab, null);
        tabIcon = (ImageView) view.findViewById(R.id.tab_imageview_icon);
        tabIcon.setImageResource(R.drawable.tab_btn_history_selector);
        
        tabTitle = (TextView) view.findViewById(R.id.tab_textview_title);
        tabTitle.setText(HISTORY);

        spec = tabHost.newTabSpec(HISTORY);
        spec.setIndicator(view);
        intent = new Intent(this,HistoryDateList.class);
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("category", categoryName);
        spec.setContent(intent);
        tabHost.addTab(spec);
        
        // On every tab change this walks all indicators by index and resets each background. For
        // example, selecting the third tab gives index 2, so child 2 gets menu_bar_select and
        // children 0, 1 and 3 get menu_bar.
        this.tabHost.setOnTabChangedListener(new OnTabChangeListener(){					//设置背景图片
			@Override
			public void onTabChanged(String tabId) {
			int selectedTabIndex = tabHost.getCurrentTab();
            int childCount = tabHost.getTabWidget().getChildCount();
 
            LinearLayout child;
            for (int i = 0; i < childCount; i++) {
                      // This relies on every indicator containing R.id.tabLayout, which holds
                      // because all four are inflated from R.layout.tab. An indicator built from
                      // another layout would make this lookup return null and crash.
                      child = (LinearLayout) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabLayout);
                      if(i==selectedTabIndex) {
                    	  child.setBackgroundResource(R.drawable.menu_bar_select);
                      } else {
                    	  child.setBackgroundResource(R.drawable.menu_bar);
                      }
            }
			}
        }
        );
    }
}
