/*
 * Shows one category's posts as a list that loads the next page when the user scrolls to the
 * bottom. onCreate reads the intent extras, picks the history or normal layout from listType, then
 * init builds the view holder, the adapter and three main-thread handlers. Each page request
 * passes the current page to InfoService.moreInfo; MoreLoadingHandler turns the JSON reply into
 * Info objects with transJSON2Info, appends them to the list the adapter shares, and decides
 * through loadFlag whether scrolling may ask again. The adapter binds rows, asks ImageService for
 * thumbnails that ImageHandler later places by URL tag, and wires the favorite, share and image
 * buttons.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DateUtil;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.ExamineUtil;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.common.util.WapsUtil;
import com.telromex.model.Info;
import com.telromex.service.ImageService;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.MainActivity;
import com.telromex.xingzuodemimi.R;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.belvaRen.AppConnect;
import com.mobclick.android.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息列表
 */
public class InfoList extends MainActivity {
	// 是否可以加载
	private boolean loadFlag = true;
	// 类别ID
	private int categoryid = 0;
	// 信息排序
	private int infoSort = 0;
	// 开始日期
	private String beginDate;
	// 信息列表
	public ArrayList<Info> infoList;
	// 信息适配器
	public InfoAdapter adapter;
	// 处理不同类的回调Handler
	private Handler optionHandler;
	/**
	 * Receives each page reply; it must stay the handler passed to every moreInfo call so replies
	 * reach MoreLoadingHandler.
	 */
	private Handler moreHandler;
	/**
	 * Receives thumbnails that ImageService loads after getView has already shown the default
	 * image.
	 */
	private Handler imageHandler;
	// 当前页面
	private int page = 1;
	// 类别名称
	private String category;
	// 列表类型
	private String listType;
	// 列表Holder
	private InfoListHolder infoListHolder;

	/**
	 * 找到Item
	 */
	private void findViewItem() {
		// All later code reaches the screen's widgets through this holder instead of calling
		// findViewById again.
		infoListHolder = new InfoListHolder();
		infoListHolder.top_titleView = (TextView) findViewById(R.id.top_title);
		infoListHolder.infoListView = (ListView) findViewById(R.id.infoList);
		// The footer is the loading row. It is added here, before init sets the adapter, because
		// older ListView versions accept footers only before setAdapter. It counts in the list's
		// item total and positions, which is why click and menu code compare positions with
		// infoList.size().
		infoListHolder.list_footer = (RelativeLayout) LayoutInflater.from(InfoList.this).inflate(R.layout.list_footer,
				null);
		infoListHolder.infoListView.addFooterView(infoListHolder.list_footer);
		infoListHolder.goHomeButton = (Button) findViewById(R.id.goHomeButton);
		infoListHolder.publishButton = (Button) findViewById(R.id.publishButton);
		infoListHolder.closeButton = (Button) findViewById(R.id.closeButton);
		infoListHolder.retryLayout = (RelativeLayout) findViewById(R.id.retry);
		infoListHolder.retryButton = (Button) findViewById(R.id.retryButton);
		infoListHolder.loginButton = (Button) findViewById(R.id.loginButton);
		infoListHolder.infoListLayout = (RelativeLayout) findViewById(R.id.infoListLayout);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 找到Item
		findViewItem();
		// 设置界面名称
		infoListHolder.top_titleView.setText(category);
		// 加载适配器
		infoList = new ArrayList<Info>();
		// The adapter keeps this same ArrayList, so MoreLoadingHandler only has to append to
		// infoList and call notifyDataSetChanged.
		adapter = new InfoAdapter(InfoList.this, infoList);
		infoListHolder.infoListView.setAdapter(adapter);
		// 加载handler
		moreHandler = new MoreLoadingHandler();
		// Handlers built with no looper argument bind to the thread that creates them, here the
		// main thread, so their handleMessage may touch views.
		optionHandler = new OptionHandler();
		imageHandler = new ImageHandler();
		// 设置监听器
		setItemListener();
	}

	/**
	 * 设置监听器
	 */
	private void setItemListener() {
		// 为list添加滚动监听
		infoListHolder.infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The footer alone makes totalItemCount 1 on an empty list, so the first layout
			// already satisfies the bottom test and starts page 1. Example: 20 posts plus the
			// footer give 21 items; with firstVisibleItem 15 and 6 visible rows, 15 + 6 = 21 and
			// the next page is requested.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是否可以加载(解决服务端无数据直接滑动多次请求情况)
				if (!loadFlag) {
					// loadFlag is cleared before each request and only set again by the reply
					// handler, so the many onScroll calls made while resting at the bottom send a
					// single request.
					return;
				}

				// 如果最后一个是加载项:列表滑到底部
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// 下一页
					loadStart();
					// 加载数据
					InfoService.moreInfo(InfoList.this, moreHandler, beginDate, categoryid, infoSort, page);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		// 添加事件监听器：查看信息
		infoListHolder.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				try {
					// The loading footer, after the last post, opens nothing.
					if (index < infoList.size())
						openDetail(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		infoListHolder.infoListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The loading footer, after the last post, gets no menu.
				if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= infoList.size())
					return;
				menu.setHeaderTitle("信息选项");
				// The item id is 0, but onContextItemSelected copies the content without reading
				// the id.
				menu.add(0, 0, 0, "复制");
			}
		});

		// 判断是历史消息列表还是普通的
		if ("history".equalsIgnoreCase(listType)) {
			// The history layout closes with closeButton and the normal layout goes home with
			// goHomeButton; both only finish this activity.
			infoListHolder.closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View source) {
					finish();
				}
			});
		} else {
			infoListHolder.goHomeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View source) {
					finish();
				}
			});
		}
		
		infoListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View source) {
				// Publish opens only when SessionUtil.authentication returns true, and it carries
				// this list's category id.
				if (SessionUtil.authentication(InfoList.this)) {
					Intent intent = new Intent(InfoList.this, Publish.class);
					intent.putExtra("categoryid", categoryid);
					startActivity(intent);
				}
			}
		});
		
		infoListHolder.retryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View source) {
				// page advances only after a non-empty reply, so a retry asks again for the page
				// that failed.
				refresh();
			}
		});
		
		// 判断是历史消息列表还是普通的
		if (!"history".equalsIgnoreCase(listType)) {
			infoListHolder.loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View source) {
					SessionUtil.authentication(InfoList.this);
				}
			});
		}
	}

	/**
	 *  解禁loadFlag
	 */
	public void allowLoad() {
		// Called by the reply handler when another page may exist, or after a failure once some
		// posts are already shown.
		loadFlag = true;
	}
	
	/**
	 * 禁止loadFlag
	 */
	public void disallowLoad() {
		loadFlag = false;
	}
	
	/**
	 * 获取页面传过来的数据
	 */
    public void getIntentParam() {
        Intent intent = getIntent();
        // getInt yields 0 and getString yields null for a missing key. A null listType selects the
        // normal layout, because every comparison calls equalsIgnoreCase on the literal.
        categoryid = intent.getExtras().getInt("categoryid");
        category = intent.getExtras().getString("category");
        infoSort = intent.getExtras().getInt("infoSort");
        listType = intent.getExtras().getString("listType");
        beginDate = intent.getExtras().getString("beginDate");
    }
    
    /**
     * 隐藏加载状态
     */
    public void hideLoadingState() {
    	infoListHolder.list_footer.setVisibility(View.GONE);
	}

    /**
     * 隐藏重试按钮
     */
    public void hideRetryButton() {
    	infoListHolder.retryLayout.setVisibility(View.GONE);
	}
	
    /**
     * 加载结束
     */
    public void loadFinish() {
    	// Only the footer is hidden here; MoreLoadingHandler alone decides whether loading is
    	// allowed again.
    	hideLoadingState();
    }
    
	/**
     * 加载开始
     */
    public void loadStart() {
    	// Loading is blocked before the request goes out, so scroll events that arrive during the
    	// request start nothing.
    	disallowLoad();
        showLoadingState();
    }
    
    /**
     * ListView上下文菜单按钮事件（长按）
     */
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	// The context-menu listener builds no menu for the footer, so position always indexes a
    	// loaded post here.
    	Info info = infoList.get(menuInfo.position);
    	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
        clip.setText(info.getContent());
        Toast.makeText(InfoList.this, "复制成功", Toast.LENGTH_SHORT).show();
    	
        return super.onContextItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exception anywhere in setup is printed, and the rest of onCreate is skipped.
        try {
    		// 初始化广告连接
    		if ("true".equalsIgnoreCase(getString(R.string.isInitWaps))) {
    			// The call with the channel runs only when the isInitWaps string resource reads
    			// "true", ignoring case.
    			AppConnect.getInstance("YOUR_WAPS_APP_ID", getString(R.string.channel), this);
    		} 
    		AppConnect.getInstance(this).setAdViewClassName("com.telromex.WapsWebView");
    		// 启用弹出插屏
    		AppConnect.getInstance(this).initPopAd(this);
    		WapsUtil.inited = true;

    		// 更新在线参数
    		MobclickAgent.updateOnlineConfig(this);
    		
    		// 启用错误收集
    		MobclickAgent.onError(this);
    		
    		// 把回复通知方式设置为对话框
    		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
        	
            // 设置标题及布局文件
            getIntentParam();
            // getIntentParam must come first: listType picks the layout here, and init uses
            // category for the title.
            if ("history".equalsIgnoreCase(listType)) {
            	setContentView(R.layout.history_list);
            } else {
            	setContentView(R.layout.info_list);
            }
            
            // 初始化
            init();
            
            // isShowedCPA is static, so the CPA screen shows at most once while that flag stays
            // true, whatever the number of InfoList instances.
            if (!ExamineUtil.isShowedCPA && ExamineUtil.isActivation(this)) {
        		showWapsCPA();
        		ExamineUtil.isShowedCPA = true;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Display mode and font size are applied again on every return to the front. The notify
		// call makes rows rebind, and getView then reads the ViewConstants sizes again.
		ViewUtil.initMode(this, infoListHolder.infoListLayout);
		ViewUtil.changeFontSize(this);
		adapter.notifyDataSetChanged();
		
		// When the closeList flag is set, the app closes instead of running the examine step.
		if (ExamineUtil.closeList) {
			closeApp();
		} else {
			ExamineUtil.examine(this);
		}
	}
    
    /**
	 * 打开信息详情
	 */
	public void openDetail(int index) {
		Intent intent = new Intent(this, InfoDetail.class);
		intent.putExtra("infoListIndex", index);
		// The detail screen receives the whole list and the tapped index, so it can move between
		// posts without a new request.
		intent.putExtra("infoList", infoList);
		startActivity(intent);
	}

	/**
     * 重新加载
     */
    public void refresh() {
    	// Same steps as a scroll load, but the retry panel is hidden first because it shows only
    	// when the first page failed.
    	hideRetryButton();
        loadStart();
        InfoService.moreInfo(this, moreHandler, beginDate, categoryid, infoSort, page);
    }
    
    /**
     * 显示加载状态
     */
    public void showLoadingState() {
    	infoListHolder.list_footer.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示重试按钮
     */
    public void showRetryButton() {
    	infoListHolder.retryLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 运用list来实现简单的数据填充
     */
    public class InfoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * One holder field is reused by every getView call; it always points to the holder of the
         * row being bound.
         */
        private InfoItemHolder holder = null;
        public ArrayList<Info> infoList; 
        // 当前信息
        private Info info;
        // 当前日期
        private Date current;
        // 当前日期字符串
        private String currentdate;

        public InfoAdapter(Context context, ArrayList<Info> infoList) {
            this.infoList = infoList;
            inflater = LayoutInflater.from(context);
            // The date is fixed when the adapter is built, so the "today" icon compares against
            // the day the list was opened.
            current = new Date();
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i); // 获取对象
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // 获取listView中指定位置的视图
            if (view == null) {
                // A holder is made only for newly inflated rows; recycled rows bring theirs back
                // through the view tag.
                holder = new InfoItemHolder();

                // 获取info_item布局文件的视图
                view = inflater.inflate(com.telromex.xingzuodemimi.R.layout.info_item, null);

                // 获取控件对象(保存到holder中)
                holder.title = (TextView) view.findViewById(com.telromex.xingzuodemimi.R.id.title);
                holder.titleLayout = (RelativeLayout) view.findViewById(com.telromex.xingzuodemimi.R.id.titleLayout);
                holder.publisherLayout = (RelativeLayout) view.findViewById(com.telromex.xingzuodemimi.R.id.publisherLayout);
                holder.info_title_icon = (ImageView) view.findViewById(com.telromex.xingzuodemimi.R.id.info_title_icon);
                holder.title.getPaint().setFakeBoldText(true);
                holder.content = (TextView) view.findViewById(com.telromex.xingzuodemimi.R.id.content);
                holder.infoImg = (ImageView) view.findViewById(com.telromex.xingzuodemimi.R.id.infoImg);
                holder.publishdate = (TextView) view.findViewById(com.telromex.xingzuodemimi.R.id.publishdate);
                holder.addfavoriteButon = (Button) view.findViewById(com.telromex.xingzuodemimi.R.id.addFavoriteButton);
                holder.shareButton = (Button) view.findViewById(com.telromex.xingzuodemimi.R.id.shareButton);
                holder.commentView = (TextView) view.findViewById(com.telromex.xingzuodemimi.R.id.commentView);
                holder.publisherView = (TextView) view.findViewById(com.telromex.xingzuodemimi.R.id.publisher);
                holder.publisherView.getPaint().setFakeBoldText(true);
                
                // 把holder保存在视图中
                view.setTag(holder);
            } else {
                holder = (InfoItemHolder) view.getTag();
            }

            info = infoList.get(i);
            // 信息有值
            if (info != null) {
                try {
                	// Sizes are read at every bind, so a font change made in onResume shows after
                	// notifyDataSetChanged.
                	holder.title.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
                	holder.content.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);
                	holder.commentView.setTextSize(ViewConstants.CURRENT_COMMENT_VIEW_SIZE);
                	holder.publishdate.setTextSize(ViewConstants.CURRENT_PUBLISHDATE_SIZE);
                	holder.addfavoriteButon.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
                	holder.shareButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
                	holder.publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);
                    // 个人发帖
                	if (info.getType() == 1) {
                		holder.publisherLayout.setVisibility(View.VISIBLE);
	                	holder.publisherView.setText("发帖人: " + info.getPublisher());
                	} else {
                		holder.publisherLayout.setVisibility(View.GONE);
                	}
                	holder.title.setText(info.getTitle());
                    holder.content.setText(info.getContent());
                    // 有图片
                    if (!StringUtil.isEmpty(info.getFileName())) {
                    	// The thumbnail URL becomes the ImageView's tag, so ImageHandler can later
                    	// find the row that still shows this post.
                    	String imgURL = ImageUtil.getInfoSmallImageURL(info.getFileName());
                    	// 设置tag
                    	holder.infoImg.setTag(imgURL);
                    	
                    	Bitmap bitmap = null;
                    	// loadingFlagCache holds URLs with a load in flight. A URL already there
                    	// is not requested again, and the row keeps the default image until
                    	// ImageHandler delivers the bitmap.
                    	if (!ImageService.loadingFlagCache.contains(imgURL)) {
                    		// 设置正在加载的图像
                    		ImageService.loadingFlagCache.add(imgURL);
                    		bitmap = ImageService.loadInfoDrawable(imgURL, imageHandler);
                    	}
            			
        				// A bitmap returned at once is shown directly and its pending mark is
        				// removed; otherwise the default image stays.
        				if (bitmap == null) {
        					// 设置默认图像
        					holder.infoImg.setImageResource(R.drawable.default_info_small_img);
        				} else {
        					// 删除正在加载的图像
        					ImageService.loadingFlagCache.remove(imgURL);
        					holder.infoImg.setImageBitmap(bitmap);
        				}
        				holder.infoImg.setVisibility(View.VISIBLE);
        			} else {
        				holder.infoImg.setVisibility(View.GONE);
        			}
                    
                    holder.publishdate.setText("发布时间: " + info.getPublishdate());

                    // 显示图标
                    currentdate = DateUtil.getDate(current.getTime(), "yyyy-MM-dd");
                    if (StringUtil.isEmpty(info.getTitle())) {
                    	// An empty title hides the whole title row, the today icon included.
                    	holder.titleLayout.setVisibility(View.GONE);
                    } else {
                    	holder.titleLayout.setVisibility(View.VISIBLE);
                    	if(currentdate.equals(info.getPublishdate())) {
                        	holder.info_title_icon.setVisibility(View.VISIBLE);
                        } else {
                        	holder.info_title_icon.setVisibility(View.GONE);
                        }
                    }
                    
                    holder.addfavoriteButon.setText("收藏(" + info.getFavoriteCount() + ")");
                    holder.shareButton.setText("分享(" + info.getShareCount() + ")");
                    // 收藏按钮
                    holder.addfavoriteButon.setVisibility(View.VISIBLE);
                    // 对收藏/分享添加监听器
                    ButtonListener bl = new ButtonListener(i, info.getId());
                    holder.addfavoriteButon.setOnClickListener(bl);
                    holder.shareButton.setOnClickListener(bl);
                    // 有图片
                    if (!StringUtil.isEmpty(info.getFileName())) {
                    	// The viewer gets the middle-size URL, not the small thumbnail URL used in
                    	// the row.
                    	String imgURL = ImageUtil.getInfoMiddleImageURL(info.getFileName());
               		 // 把图片的URL传过去
               		 ImageViewListener iml = new ImageViewListener(imgURL);
               		 holder.infoImg.setOnClickListener(iml);
               	    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return view;
        }
        
        /**
	     * 内部类,用于监听不同按钮的事件
	     */
        private class ButtonListener implements Button.OnClickListener {
        	private int position;
        	private int infoid;
        	
        	public ButtonListener(int position, int infoid) {
	        	this.position = position;
	        	this.infoid = infoid;
        	}
        	
	    	public void onClick(View v) {
	    		Button button = (Button) v;
	    		Info info = infoList.get(position);
	        	
	    		boolean flag = false;
	    		switch (button.getId()) {
				   // 收藏  
				   case R.id.addFavoriteButton:
					   // 发送HttpRequest请求
					   if (SessionUtil.authentication(InfoList.this)) {
						   JSONObject json = SessionUtil.getUserInfo(InfoList.this);
						   
						   try {
							   // addFavorite's boolean result decides the update; a JSONException
							   // from the user info leaves flag false, so the count does not
							   // change.
							   flag = InfoService.addFavorite(InfoList.this, optionHandler, json.getInt("id"), infoid, categoryid);
						   } catch (JSONException e) {
							   e.printStackTrace();
						   }

						   if (flag) {
							   // The count shown is raised locally by one and is not read back
							   // from the server.
							   info.setFavoriteCount(info.getFavoriteCount() + 1);
							   adapter.notifyDataSetChanged();
						   }
					   }
					   break;
				   // 分享
				   case R.id.shareButton:
					   Intent intent = new Intent(InfoList.this, Share.class);
					   intent.putExtra("content", info.getContent());
					   intent.putExtra("id", info.getId());
					   startActivity(intent);
					   break;
				   default:
					   break;
	    		}
	    	}
        }
        
        /**
         * 内部类,用于监听图片查看事件
         */
        private class ImageViewListener implements ImageView.OnClickListener {
        	private String url;
        	
        	public ImageViewListener(String url) {
	        	this.url = url;
        	}
        	
	    	public void onClick(View v) {
           		 // 打开图片查看界面
           	    Intent intent = new Intent(InfoList.this, InfoImage.class);
           	    intent.putExtra("url", url);
           	    startActivity(intent);
	    	}
        } 
    } // infoAdapter END
    
    /**
     * 将JSONOBJECT转换为Info
     */
    public Info transJSON2Info(JSONObject jsonObject) {
    	// Fields are read in order. The first missing required key throws, so fields after it keep
    	// their defaults, and the partly filled Info is still returned and listed. fileName is
    	// optional, and publisher and userid are read only for type 1.
    	Info info = new Info();
        try {
        	info.setId(jsonObject.getInt("id"));
        	info.setTitle(jsonObject.getString("title"));
        	info.setContent(jsonObject.getString("content"));
        	info.setFileType(jsonObject.getInt("fileType"));
        	if (jsonObject.has("fileName")) {
        		info.setFileName(jsonObject.getString("fileName"));
			}
        	info.setCommentCount(jsonObject.getInt("comment"));
        	info.setFavoriteCount(jsonObject.getInt("favorite"));
        	info.setSupportCount(jsonObject.getInt("support"));
        	info.setShareCount(jsonObject.getInt("share"));
        	info.setPublishdate(jsonObject.getString("publishdate"));
        	info.setCategoryid(jsonObject.getInt("categoryid"));
        	info.setType(jsonObject.getInt("type"));
        	// 个人发帖
        	if (info.getType() == 1) {
        		info.setPublisher(jsonObject.getString("publisher"));
        		info.setUserid(jsonObject.getInt("userid"));
        	}
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
        return info;
    }

	/**
	 * 加载Handler回调
	 */
	class MoreLoadingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 隐藏加载状态
			loadFinish();
			
			// The reply text is read from the "result" key of the message data.
			String jsonData = msg.getData().getString("result");
			
			try {
				if (StringUtil.isEmpty(jsonData)) {
					DialogUtil.showNetError(InfoList.this);
					// With nothing loaded, loading stays blocked and only the retry button can
					// request again. Otherwise scrolling is re-enabled, so the next scroll asks
					// again for the same page.
					if (infoList.size() == 0) {
						showRetryButton();
					} else {
						allowLoad();
					}
				}
				else {
					JSONArray jsonArray = new JSONArray(jsonData);
					if (jsonArray != null && jsonArray.length() > 0) {
						for(int i = 0; i < jsonArray.length(); i++){
							infoList.add(transJSON2Info(jsonArray.optJSONObject(i)));
						}
						
						adapter.notifyDataSetChanged();
						// page moves on only after a batch that added posts.
						page++;
					}
					
					// 当返回数据小于10时，禁止重新加载
					if (jsonArray.length() < 10) {
						// Pages are taken to hold 10 posts: a reply of 7 or 0 posts ends loading,
						// while a reply of 10 lets the next scroll ask for the following page.
						disallowLoad();
					} else {
						allowLoad();
					}
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply is handled as a failed one.
				if (infoList.size() == 0) {
					showRetryButton();
				} else {
					allowLoad();
				}
			}
		}
	}
	
	/**
	 * 操作Handler回调
	 */
	class OptionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The server's "msg" text is shown as a toast; a reply that does not parse is only
				// printed.
				String jsonData = msg.getData().getString("result");
				if (StringUtil.isEmpty(jsonData)) {
					DialogUtil.showNetError(InfoList.this);
				} else {
					JSONObject jsonObject = new JSONObject(jsonData);
					Toast.makeText(InfoList.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * ImageView回调
     */
    class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
        	// The bitmap arrives in msg.obj and its URL in the data bundle.
        	Bitmap bitmap = (Bitmap) msg.obj;
        	Bundle data = msg.getData();
            String url = data.getString("url");
            // 存到cache
            ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
            // 删除正在加载的图像
            ImageService.loadingFlagCache.remove(url);
            // 找到view
            ImageView imageView = (ImageView) infoListHolder.infoListView.findViewWithTag(url);
            // findViewWithTag returns only a row whose tag is still this URL, so a recycled row
            // now showing another post keeps its own image. If no such row is visible, the bitmap
            // is only cached.
            if (imageView != null) {
            	imageView.setImageBitmap(bitmap);
            	adapter.notifyDataSetChanged();
            }
        }
    }
}
