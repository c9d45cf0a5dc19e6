/*
 * Shows one category's posts as a paged list, either the online posts (listType 0) or the posts
 * awaiting audit (listType 1), chosen by intent extras. refresh clears the shared infoList and
 * asks InfoService for page 1. MoreLoadingHandler receives each reply, converts its items with
 * transJSON2Info and appends them to infoList, which InfoAdapter renders. It then moves page
 * forward and sets loadFlag, so scrolling to the end calls load for the next page. loadStart
 * clears loadFlag, so further scrolling sends nothing while a request is pending. Row buttons go
 * through ButtonListener, and OptionHandler shows the replies to favorite requests.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DateUtil;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.model.Info;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceList extends BaseActivity{
	
	/**
	 * Holds the views looked up once in findViewItem; every UI method reads through it, so init
	 * must have run before onResume touches the layout.
	 */
	private InfoListHolder infoListHolder;
	
	/**
	 * Receives page replies; refresh installs a fresh instance, and each MoreLoadingHandler
	 * ignores messages unless it is still the instance held here.
	 */
	private Handler moreHandler;
	
	private Handler optionHandler;
	
	public InfoAdapter adapter;
	
	public ArrayList<Info> infoList;
	
	/**
	 * Gate read by the scroll listener: false while a request is pending or after a short last
	 * page, true again once a reply shows more pages may follow.
	 */
	private boolean loadFlag = true;
	
	private int categoryid = 0;
	
	/**
	 * Next page to request, 1-based; it is raised only after a reply that added posts, so a failed
	 * or empty reply leaves the same page to be asked for again.
	 */
	private int page = 1;
	
	private String category;
	
	private int listType = 0;//0是online info  1是 audit info
	
	/**
	 * Reads the three extras that ResourceMain puts on its tab intents; a missing listType reads
	 * as 0, the online list.
	 */
	public void getIntentParam(){
		Intent intent = this.getIntent();
		this.categoryid = intent.getExtras().getInt("categoryid");
		this.category = intent.getExtras().getString("category");
		this.listType = intent.getExtras().getInt("listType");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before init so that init can put the category in the title bar.
		getIntentParam();
		setContentView(R.layout.resource_info_list);
		init();
	}
	
	@Override 
	protected void onResume() { 
	   super.onResume();
	   //改变模式
	   ViewUtil.initMode(ResourceList.this,infoListHolder.infoListLayout);
	   //字体大小
	   ViewUtil.changeFontSize(ResourceList.this);
	   // Repaints the existing rows so getView applies the current ViewConstants text sizes.
	   adapter.notifyDataSetChanged();
	   refresh();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * 取消加载方法
	 */
	public void disallowLoad(){
		this.loadFlag = false;
	}
	/**
	 * 运行加载方法
	 */
	public void allowLoad(){
		this.loadFlag = true;
	}
	
	/**
	 * 开始加载
	 */
	public void loadStart(){
		// The flag is cleared before the request goes out, because onScroll keeps firing while the
		// end stays visible and would otherwise send the same page again.
		disallowLoad();
		showLoadingState();
	}
	
	/**
	 * 加载结束
	 */
	public void loadFinish(){
		hideLoadingState();
	}
	
	/**
	 * 显示加载状态
	 */
	public void showLoadingState(){
		this.infoListHolder.list_footer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏加载状态
	 */
	public void hideLoadingState(){
		this.infoListHolder.list_footer.setVisibility(View.GONE);
	}
	
	/**
	 * 显示重试按钮
	 */
	public void showRetryButton(){
		this.infoListHolder.retryLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏重试按钮
	 */
	public void hideRetryButton(){
		this.infoListHolder.retryLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化按钮
	 */
	private void findViewItem(){
		infoListHolder = new InfoListHolder();
		infoListHolder.top_titleView = (TextView)findViewById(R.id.top_title);
		infoListHolder.infoListView = (ListView)findViewById(R.id.infoList);
		// The footer is added before init sets the adapter; it takes the list position equal to
		// infoList.size(), one past the last post.
		infoListHolder.list_footer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_footer,null);
		infoListHolder.infoListView.addFooterView(infoListHolder.list_footer);
		infoListHolder.goHomeButton = (Button)findViewById(R.id.goHomeButton);
		infoListHolder.publishButton = (Button)findViewById(R.id.publishButton);
		infoListHolder.closeButton = (Button)findViewById(R.id.closeButton);
		infoListHolder.retryLayout = (RelativeLayout)findViewById(R.id.retry);
		infoListHolder.retryButton = (Button) findViewById(R.id.retryButton);
		infoListHolder.loginButton = (Button)findViewById(R.id.loginButton);
		infoListHolder.infoListLayout = (RelativeLayout)findViewById(R.id.infoListLayout);
	}
	
	/**
	 * 按钮事件初始化
	 */
	private void setItemListener(){
		
		infoListHolder.infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
				if(loadFlag){
					// Worked case: with 10 posts plus the footer, totalItemCount is 11; showing
					// positions 3 to 10 gives 3 + 8 = 11, so bringing the footer into view starts
					// the next load.
					if(firstVisibleItem + visibleItemCount == totalItemCount){
						load();
					}
				}			
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState){
			}
		});
		
		infoListHolder.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Audit posts (listType 1) have no detail page, so taps on them are ignored.
				// The loading footer, after the last post, opens nothing.
				if(ResourceList.this.listType == 0 && position < ResourceList.this.infoList.size()){
					try {
						openDetail(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		//注册一个ContextMenu 
		infoListHolder.infoListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
			    // The loading footer, after the last post, gets no menu.
			    if(((AdapterView.AdapterContextMenuInfo)menuInfo).position >= ResourceList.this.infoList.size())
			    	return;
			    menu.setHeaderTitle("信息选项");
			    menu.add(0,0,0,"复制");
			}
		});
		
		
		infoListHolder.goHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		infoListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publish opens only when SessionUtil.authentication returns true, and the
				// category id is passed along to it.
				if(SessionUtil.authentication(ResourceList.this)){
					Intent intent = new Intent(ResourceList.this,Publish.class);
					intent.putExtra("categoryid",categoryid);
					startActivity(intent);
				}
			}
		});
		
		infoListHolder.retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button only appears after a failed reply left the list empty, so
				// retrying starts again from page 1.
				refresh();
			}
		});
	}
	
	/**
	 * 初始化界面和数据
	 */
	private void init(){
		findViewItem();
		infoListHolder.top_titleView.setText(category);
		infoList = new ArrayList<Info>();
		// The adapter keeps this same ArrayList instance, so the list view is updated by changing
		// infoList and calling notifyDataSetChanged; assigning a new list to the field would leave
		// the adapter on the old one.
		adapter = new InfoAdapter(this,infoList);
		infoListHolder.infoListView.setAdapter(adapter);
		moreHandler = new MoreLoadingHandler();
		optionHandler = new OptionHandler();
		setItemListener();
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh(){
		hideRetryButton();
		clearInfoList();
		// The page is reset together with the clear so the first response repopulates the list
		// from the start; a new handler leaves replies to earlier requests unread.
		page = 1;
		moreHandler = new MoreLoadingHandler();
		load();
	}
	
	/**
	 * 分页加载
	 */
	public void load(){
		loadStart();
		// Both lists reply to moreHandler, so both are parsed by the same handler code.
		if(this.listType == 0){
			InfoService.getUserOnlineInfoList(this,this.moreHandler,this.categoryid,this.page);
		}else{
			InfoService.getUserAuditInfoList(this,this.moreHandler,this.categoryid,this.page);
		}
	}
	
	/**
	 * 清空列表
	 */
	public void clearInfoList(){
		this.infoList.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 打开详情页面
	 * @param index
	 */
	public void openDetail(int index){
		Intent intent = new Intent(this,InfoDetail.class);
		intent.putExtra("infoListIndex", index);
		// The whole loaded list is sent together with the tapped index, so InfoDetail receives
		// every post loaded so far.
		intent.putExtra("infoList", infoList);
		startActivity(intent);
	}
	
	/**
	 * 处理复制事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem mi) {
		// The menu is only built for positions below infoList.size(), so this position indexes
		// infoList directly; copy is the only item, so the item id is not checked.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)mi.getMenuInfo();
		Info info = this.infoList.get(menuInfo.position);
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		cmb.setText(info.getContent());
		Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
		return super.onContextItemSelected(mi);
	}
	
	/**
	 * 处理json到info的转换
	 * @param jo
	 * @return
	 */
	public Info transJSON2Info(JSONObject jo){
		// A missing or mistyped key throws out of the try. The fields after it keep Info's
		// defaults, and the partly filled object is still returned and added to the list.
		// createdate is checked with has because it is optional; only audit rows show it.
		Info info = new Info();
		try {
			info.setId(jo.getInt("id"));
			info.setTitle(jo.getString("title"));
			info.setContent(jo.getString("content"));
			info.setCommentCount(jo.getInt("comment"));
			info.setFavoriteCount(jo.getInt("favorite"));
			info.setSupportCount(jo.getInt("support"));
			info.setShareCount(jo.getInt("share"));
			info.setPublishdate(jo.getString("publishdate"));
			info.setCategoryid(jo.getInt("categoryid"));
			info.setType(jo.getInt("type"));
			if(jo.has("createdate")){
				info.setCreatedate(jo.getString("createdate"));
			}
			info.setUserid(jo.getInt("userid"));
			info.setPublisher(jo.getString("publisher"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Renders infoList rows. It shares its list with the activity, so it reflects whatever the
	 * activity adds or clears.
	 */
	public class InfoAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		
		public ArrayList<Info> infoList;
		
		private Info info;
		
		/**
		 * Reassigned on every getView call and used only within that call.
		 */
		private ResourceInfoItemHolder holder = null;
		
		private ButtonListener listener;
		
		private Date current;
		private String currentdate;
		
		public InfoAdapter(Context context, ArrayList<Info> infoList){
			this.infoList = infoList;
			this.inflater = LayoutInflater.from(context);
			// Fixed when the adapter is built, so the "new" marker compares publish dates with the
			// day the screen was created.
			this.current = new Date();
		}
		
		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			// A new row inflates its views and stores the holder as its tag, and a recycled row
			// reads the holder back. Everything that differs between posts is then set on both
			// paths, so nothing carries over from the row's previous post.
			if(convertView == null){
				holder = new ResourceInfoItemHolder();
				convertView = inflater.inflate(R.layout.resource_info_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.info_title_icon = (ImageView) convertView.findViewById(R.id.info_title_icon);
				holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonLayout);
				
				holder.title.getPaint().setFakeBoldText(true);
				
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.publishdate =  (TextView) convertView.findViewById(R.id.publishdate);
				holder.addfavoriteButon = (Button) convertView.findViewById(R.id.addFavoriteButton);
				
				holder.shareButton = (Button) convertView.findViewById(R.id.shareButton);
				holder.commentView = (TextView)convertView.findViewById(R.id.commentView);
	            
	            convertView.setTag(holder);
			}else{
				holder = (ResourceInfoItemHolder) convertView.getTag();
			}
			info = infoList.get(position);
			if(info != null){
				try {
					holder.title.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
					holder.content.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);
					holder.commentView.setTextSize(ViewConstants.CURRENT_COMMENT_VIEW_SIZE);
					holder.addfavoriteButon.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
					holder.title.setText(info.getTitle());
					holder.content.setText(info.getContent());
					//设置“新”标志
					currentdate =  DateUtil.getDate(current.getTime(), "yyyy-MM-dd");
					// The icon shows only when publishdate is exactly the yyyy-MM-dd string of
					// that day; a publishdate carrying a time part never matches.
					if(currentdate.equals(info.getPublishdate()))
						holder.info_title_icon.setVisibility(View.VISIBLE);
					else
						holder.info_title_icon.setVisibility(View.GONE);
					// Audit rows hide the action buttons and the comment count, and they show the
					// submission time (createdate) instead of the publish time.
					if(ResourceList.this.listType == 1){
						holder.buttonLayout.setVisibility(View.GONE);
						holder.commentView.setVisibility(View.GONE);
					}else{
						holder.buttonLayout.setVisibility(View.VISIBLE);
						holder.commentView.setVisibility(View.VISIBLE);
					}
					if(ResourceList.this.listType == 1){
						holder.publishdate.setText("提交时间: "+info.getCreatedate());
					}else{
						holder.publishdate.setText("发布时间: "+info.getPublishdate());
					}
					//收藏人数
					holder.addfavoriteButon.setText("收藏("+info.getFavoriteCount()+")");
					holder.addfavoriteButon.setVisibility(View.VISIBLE);
					//分享人数
					holder.shareButton.setText("分享("+info.getShareCount()+")");	
					// A new listener is made on every bind with this row's position and post id,
					// so a recycled row's buttons act on the post it now shows.
					listener = new ButtonListener(position,info.getId());
					holder.addfavoriteButon.setOnClickListener(listener);
					holder.shareButton.setOnClickListener(listener);	
				}catch(Exception e){
					e.printStackTrace();
				}			
			}
			return convertView;
		}
		
		private class ButtonListener implements View.OnClickListener{
			
			private int position;
			
			private int infoid;
			
			public ButtonListener(int position,int infoid){
				this.position = position;
				this.infoid = infoid;
			}

			@Override
			public void onClick(View v) {		
				Button btn = (Button)v;
				int userid = 0;
				// The post is looked up by the stored position in the list the activity fills.
				Info info = InfoAdapter.this.infoList.get(this.position);
				boolean flag = false;
				JSONObject loginUserInfo = null;
				switch(btn.getId()){
					case R.id.addFavoriteButton:
						// Favoriting requires login; the request reports back through
						// optionHandler. The local count goes up by one only when addFavorite
						// returns true, and a JSONException while reading the user id leaves flag
						// false, so the count is unchanged.
						if(SessionUtil.authentication(ResourceList.this)){
							loginUserInfo = SessionUtil.getUserInfo(ResourceList.this);
							try {
								userid = loginUserInfo.getInt("id");
								flag = InfoService.addFavorite(ResourceList.this,optionHandler,userid,infoid,ResourceList.this.categoryid);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(flag){
								info.setFavoriteCount(info.getFavoriteCount()+1);
								ResourceList.this.adapter.notifyDataSetChanged();
							}
						}
						break;
					case R.id.shareButton:
						// Share reads only the content extra.
						Intent intent = new Intent(ResourceList.this,Share.class);
						intent.putExtra("content", info.getContent());
						intent.putExtra("id", info.getId());
						ResourceList.this.startActivity(intent);
						break;
				}
			}	
		}
	}
	
	/**
	 * 处理异步请求
	 */
	class MoreLoadingHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {		
			// Only the handler installed by the latest refresh may touch the list; a late reply to
			// an earlier request would otherwise append old pages to the cleared list.
			if (this != ResourceList.this.moreHandler) {
				return;
			}
			// This hides the footer, but loadFlag stays false until one of the branches below
			// decides whether loading may resume.
			ResourceList.this.loadFinish();
			JSONArray ja;
			String result = msg.getData().getString("result");
			try {
				// An empty result counts as a network failure. With nothing loaded the retry
				// button appears and loading stays off; with posts already shown, loading is
				// turned back on so a later scroll asks for the same page again.
				if(StringUtil.isEmpty(result)){
					DialogUtil.showNetError(ResourceList.this);
					if(ResourceList.this.infoList.size() == 0){
						ResourceList.this.showRetryButton();
					}else{
						ResourceList.this.allowLoad();
					}
				}else{	
					ja = new JSONArray(result);
					if(ja != null && ja.length() > 0){
						for(int i = 0;i < ja.length();i++){
							ResourceList.this.infoList.add(ResourceList.this.transJSON2Info(ja.optJSONObject(i)));
						}
						ResourceList.this.adapter.notifyDataSetChanged();
						ResourceList.this.page++;
					}
					// Fires only when nothing at all has loaded, which means the first page came
					// back empty.
					if(ResourceList.this.infoList.size() == 0){
						if(ResourceList.this.listType == 0){
							Toast.makeText(ResourceList.this, "您暂时还没有被推荐的帖子^_^", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ResourceList.this, "您暂时还没有发布帖子，赶快发布哦^_^", Toast.LENGTH_SHORT).show();
						}
					}
					// A reply with fewer than 10 items is taken as the last page. For example,
					// with exactly 20 posts both full pages keep loading on, and a third request
					// returns 0 items and stops it.
					if(ja.length() < 10){
						ResourceList.this.disallowLoad();
					}else{
						ResourceList.this.allowLoad();
					}
				}
			} catch (JSONException e) {
				// A malformed reply is handled as a failed one.
				e.printStackTrace();
				if(ResourceList.this.infoList.size() == 0){
					ResourceList.this.showRetryButton();
				}else{
					ResourceList.this.allowLoad();
				}
			}
		}

	}
	
	/**
	 * 处理异步请求
	 *
	 */
	class OptionHandler extends Handler{
		
		/**
		 * Shows the server's msg field from a favorite reply as a toast, or the network error
		 * dialog when the reply is empty; a reply that is not valid JSON or has no msg is only
		 * logged.
		 */
		@Override
		public void handleMessage(Message msg) {		
			JSONObject jo;
			String result = msg.getData().getString("result");
			try {
				if(StringUtil.isEmpty(result)){
					DialogUtil.showNetError(ResourceList.this);
				}else{
					jo = new JSONObject(result);
					Toast.makeText(ResourceList.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
