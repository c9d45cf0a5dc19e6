/*
 * Settings menu that lists four fixed entries. The entries are rebuilt on every resume, so the
 * mode and font labels show the current settings. Tapping a row starts the matching screen by
 * position. Because the class extends MainActivity, Back here also brings up the exit
 * confirmation.
 */
package com.telromex.xingzuodemimi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telromex.common.util.ViewUtil;
import com.telromex.xingzuodemimi.idea.Idea;
import com.telromex.xingzuodemimi.user.FontSetting;
import com.telromex.xingzuodemimi.user.ModeSetting;

import java.util.ArrayList;
import java.util.List;

public class More extends MainActivity {
	private ListView moreListView;
	/**
	 * The adapter is built on this same list object. initMoreList changes it in place, and the
	 * adapter is then told to refresh instead of being replaced.
	 */
	private List<String> data = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private RelativeLayout moreLayout;
	
	public void initMoreList() {
		// Clearing first matters because this runs on every resume. Without it, another four
		// entries would be appended each time the screen comes back.
		this.data.clear();
		String mode = ViewUtil.getMode(this);
		this.data.add("  模式(" + mode + ")");
		
		String fontSize = ViewUtil.getFontSize(this);
		this.data.add("  字体(" + fontSize + ")");
		this.data.add("  意见反馈");
		this.data.add("  关于");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.more);
    	this.moreLayout = (RelativeLayout)this.findViewById(R.id.moreLayout);
    	
    	this.moreListView = (ListView) this.findViewById(R.id.moreList);
    	this.adapter = new ArrayAdapter<String>(this, R.layout.more_item, data);
    	this.moreListView.setAdapter(adapter);
    	this.moreListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				// Positions must match the order used in initMoreList: 0 for mode, 1 for font, 2
				// for feedback, 3 for about. Reordering or adding entries there requires the same
				// change here.
				switch(position) {
				case 0:
					try {
						intent = new Intent(More.this, ModeSetting.class);
	                	startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						intent = new Intent(More.this, FontSetting.class);
	                	startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						intent = new Intent(More.this, Idea.class);
	                	startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						intent = new Intent(More.this, About.class);
	                	startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				default:
				}
			}
    	});
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	this.initMoreList();
    	// Needed because the list was rebuilt in place. Without this call, the ListView would keep
    	// showing the stale labels.
    	adapter.notifyDataSetChanged();
    	ViewUtil.initMode(this, this.moreLayout);
    }
}
