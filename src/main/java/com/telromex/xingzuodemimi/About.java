/*
 * Shows a fixed Chinese description of the app and a blue credit line. On every resume it
 * reapplies the stored display mode to the root layout.
 */
package com.telromex.xingzuodemimi;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telromex.common.util.ViewUtil;

public class About extends BaseActivity {
	private LinearLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.about);
    	this.aboutLayout = (LinearLayout)this.findViewById(R.id.aboutLayout);
    	
    	TextView about = (TextView) this.findViewById(R.id.about);
    	TextView contact = (TextView) this.findViewById(R.id.contact);
    	about.setText("点点有木有，是一款为移动终端用户提供的综合性在线信息平台，" +
    			"在这里，您可以免费浏览各类与生活息息相关的主题，不仅汇集了" +
    			"情感、美容、养生等超人气栏目，还提供职场、星座和理财相关的专" +
    			"业分析。");
    	contact.setTextColor(Color.BLUE);
    	contact.setText("示例团队荣誉出品");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs in onResume rather than onCreate, so the mode is reapplied each time this screen
    	// returns to the foreground, not only when it is first built.
    	ViewUtil.initMode(this, this.aboutLayout);
    }
}
