/*
 * Shows a fixed list of twelve content categories with the user's post and favourite counts.
 * Opening a category runs SessionUtil.authentication and, if it returns true, starts ResourceMain
 * with the category's id and name. On every resume, ViewUtil.initMode is applied to the layout and
 * InfoService is asked for the counts, with ResourceHandler as the callback. The handler parses a
 * JSON array keyed by "categoryid", writes the counts into the shared list and calls
 * notifyDataSetChanged so the adapter redraws.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.model.CategoryResource;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.MainActivity;
import com.telromex.xingzuodemimi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceIndex extends MainActivity {

	/**
	 * This same list is passed to ResourceAdapter, so changes made by ResourceHandler show once
	 * the adapter is notified.
	 */
	private ArrayList<CategoryResource> list;
	private ResourceAdapter adapter;
	private ListView resourceListView;
	private RelativeLayout resourceIndexLayout;

	private Handler resourceHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_index);

		// Rows appear in insertion order, not id order; the ids run 1, 3, 6, 4, 5, 9, 11, 12, 16,
		// 2, 10, 8.
		list = new ArrayList<CategoryResource>();

		CategoryResource emotionCategory = new CategoryResource();
		emotionCategory.setCategory("情感密码");
		emotionCategory.setCategoryid(1);
		list.add(emotionCategory);

		CategoryResource beautyCategory = new CategoryResource();
		beautyCategory.setCategory("美容瘦身");
		beautyCategory.setCategoryid(3);
		list.add(beautyCategory);

		CategoryResource healthCategory = new CategoryResource();
		healthCategory.setCategory("养生之道");
		healthCategory.setCategoryid(6);
		list.add(healthCategory);

		CategoryResource tipsCategory = new CategoryResource();
		tipsCategory.setCategory("生活窍门");
		tipsCategory.setCategoryid(4);
		list.add(tipsCategory);

		CategoryResource quoteCategory = new CategoryResource();
		quoteCategory.setCategory("经典语录");
		quoteCategory.setCategoryid(5);
		list.add(quoteCategory);

		CategoryResource englishCategory = new CategoryResource();
		englishCategory.setCategory("潮流英语");
		englishCategory.setCategoryid(9);
		list.add(englishCategory);

		CategoryResource jokeCategory = new CategoryResource();
		jokeCategory.setCategory("冷笑话");
		jokeCategory.setCategoryid(11);
		list.add(jokeCategory);

		CategoryResource embarrassmentCategory = new CategoryResource();
		embarrassmentCategory.setCategory("非常糗事");
		embarrassmentCategory.setCategoryid(12);
		list.add(embarrassmentCategory);

		CategoryResource ghostStoryCategory = new CategoryResource();
		ghostStoryCategory.setCategory("鬼话连篇");
		ghostStoryCategory.setCategoryid(16);
		list.add(ghostStoryCategory);
		
		CategoryResource horoscopeCategory = new CategoryResource();
		horoscopeCategory.setCategory("星座物语");
		horoscopeCategory.setCategoryid(2);
		list.add(horoscopeCategory);

		CategoryResource careerCategory = new CategoryResource();
		careerCategory.setCategory("职场口袋");
		careerCategory.setCategoryid(10);
		list.add(careerCategory);
		
		CategoryResource financeCategory = new CategoryResource();
		financeCategory.setCategory("投资理财");
		financeCategory.setCategoryid(8);
		list.add(financeCategory);
		
		
		adapter = new ResourceAdapter(this, list);
		resourceListView = (ListView) this.findViewById(R.id.resourceList);
		resourceListView.setAdapter(adapter);

		resourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int positon, long id) {
				// When authentication returns false, the tap does nothing more here.
				if (SessionUtil.authentication(ResourceIndex.this)) {
					Intent intent = new Intent(ResourceIndex.this,
							ResourceMain.class);
					// The position indexes the list directly, which matches the adapter because
					// getCount and getItem use the same list.
					CategoryResource categoryResource = list.get(positon);
					int categoryid = categoryResource.getCategoryid();
					String category = categoryResource.getCategory();
					intent.putExtra("categoryid", categoryid);
					intent.putExtra("category", category);
					startActivity(intent);
				}
			}
		});

		resourceIndexLayout = (RelativeLayout) this
				.findViewById(R.id.resourceIndexLayout);

		// Created here so it exists before onResume makes the first request.
		resourceHandler = new ResourceHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewUtil.initMode(this, this.resourceIndexLayout);
		// The request is repeated on every resume, so the counts refresh each time the user
		// returns to this screen.
		InfoService.getResourceInfoList(this, resourceHandler);
	}

	class ResourceHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			try {
				if (StringUtil.isEmpty(result)) {
					DialogUtil.showNetError(ResourceIndex.this);
				} else {
					JSONArray jsonArray = new JSONArray(result);
					// Indexes the reply by category id; if an id appears twice, the later object
					// wins.
					Map<Integer, JSONObject> jsonMap = new HashMap<Integer, JSONObject>();
					// An empty array leaves every count as it was and skips the adapter refresh.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							jsonMap.put(json.getInt("categoryid"), json);
						}
						// A category missing from the reply has no posts or favourites of the user.
						for (int i = 0; i < list.size(); i++) {
							CategoryResource resource = list.get(i);
							JSONObject json = jsonMap.get(resource
									.getCategoryid());
							if (json == null) {
								json = new JSONObject().put("publishCount", 0).put("favoriteCount", 0);
							}
							// For example, the reply
							// [{"categoryid":3,"publishCount":7,"favoriteCount":2}] sets 7 and 2
							// on the beauty category and 0 and 0 on all eleven others.
							resource.setPublishCount(json.getInt("publishCount"));
							resource.setFavoriteCount(json
									.getInt("favoriteCount"));
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON, or an object missing a count key, stops the loop at that point:
				// entries already updated keep their new counts, but the adapter is not notified.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds each CategoryResource to a resource_item row, reusing recycled rows through a
	 * ResourceItemHolder stored as the row's tag.
	 */
	public class ResourceAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		public ArrayList<CategoryResource> list;
		/**
		 * Both holder and item are scratch values overwritten on every getView call; they do not
		 * keep state for any one row.
		 */
		private ResourceItemHolder holder;
		private CategoryResource item;

		public ResourceAdapter(Context context, ArrayList<CategoryResource> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ResourceItemHolder();
				convertView = inflater.inflate(R.layout.resource_item, null);
				holder.categoryView = (TextView) convertView
						.findViewById(R.id.category);

				// Bold is applied only when a row is inflated; recycled rows keep it.
				holder.categoryView.getPaint().setFakeBoldText(true);
				holder.publishCountView = (TextView) convertView
						.findViewById(R.id.publishCount);
				holder.favoriteCountView = (TextView) convertView
						.findViewById(R.id.favoriteCount);
				convertView.setTag(holder);
			} else {
				holder = (ResourceItemHolder) convertView.getTag();
			}
			item = list.get(position);
			if (item != null) {

				holder.categoryView.setText(item.getCategory());
				// Appending "" turns the int into text; passing the int to setText would treat it
				// as a string resource id.
				holder.publishCountView.setText(item.getPublishCount() + "");
				holder.favoriteCountView.setText(item.getFavoriteCount() + "");

			}
			return convertView;
		}

	};
}
