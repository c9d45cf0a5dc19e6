/*
 * Shows one info item (title, publisher, content, image and counters) above a paged comment list,
 * and lets the user step to the previous or next item of the list passed in the intent. init reads
 * the intent, finds the views, binds the adapter to commentList, creates the handlers and then
 * sets the listeners. onResume fills the header through setInfoDetail and reloads comments when
 * fewer than ten are loaded. Comment pages are requested from InfoService with moreHandler as the
 * reply target. MoreLoadingHandler appends each page, advances page and turns scroll loading back
 * on through loadFlag. Button clicks go through OptionListener; favourite replies come back to
 * OptionHandler.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.model.Info;
import com.telromex.service.ImageService;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情显示
 */
public class InfoDetail extends BaseActivity {

    private InfoDetailHolder infoDetailHolder;
    /**
     * Current receiver of comment pages; refresh replaces it, and MoreLoadingHandler drops
     * messages sent to any older instance.
     */
    private Handler moreHandler;
    private Handler optionHandler;

    private CommentAdapter adapter;
    /**
     * The same list instance the adapter reads, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<JSONObject> commentList;

    /**
     * Item on display; it stays null when the intent list is empty or the index is out of range.
     */
    private Info info = null;

    private TextView infoTitleView;
    private TextView publisherView;
    private RelativeLayout publisherLayout;
    private TextView infoContentView;
    private ImageView infoImg;
    private TextView commentCountView;

    private ArrayList<Info> infoList;
    private int infoListIndex = 0;

    /**
     * Gates scroll-triggered loading: loadStart clears it, and MoreLoadingHandler sets it again
     * only when another page may exist or a request failed with comments already shown.
     */
    private boolean loadFlag = true;
    /**
     * Next comment page to request; refresh resets it to 1, and each non-empty page received adds
     * one.
     */
    private int page = 1;

    /**
     * 找到视图组件
     */
    private void findViewItem() {
        infoDetailHolder = new InfoDetailHolder();

        // 评论列表
        infoDetailHolder.commentListView = (ListView) findViewById(R.id.commentList);

        // 列表头
        infoDetailHolder.list_header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_list_header,
                null);
        // Added before init calls setAdapter; on older Android releases ListView rejects header
        // views added after the adapter is set.
        infoDetailHolder.commentListView.addHeaderView(infoDetailHolder.list_header);

        // These widgets live inside the inflated header rather than the activity layout, so they
        // are looked up through list_header.
        infoTitleView = (TextView) infoDetailHolder.list_header.findViewById(R.id.infoTitle);
        publisherView = (TextView) infoDetailHolder.list_header.findViewById(R.id.publisher);
        publisherLayout = (RelativeLayout) infoDetailHolder.list_header.findViewById(R.id.publisherLayout);
        infoContentView = (TextView) infoDetailHolder.list_header.findViewById(R.id.infoContent);
        // Unlike the other header widgets, the image is looked up in the activity layout.
        infoImg = (ImageView) findViewById(R.id.infoImg);

        commentCountView = (TextView) infoDetailHolder.list_header.findViewById(R.id.commentCount);

        // 评论
        infoDetailHolder.commentButton = (Button) infoDetailHolder.list_header.findViewById(R.id.commentButton);
        // 收藏
        infoDetailHolder.addFavoriteButton = (Button) infoDetailHolder.list_header.findViewById(R.id.addFavoriteButton);
        // 分享
        infoDetailHolder.shareButton = (Button) infoDetailHolder.list_header.findViewById(R.id.shareButton);
        // 关闭
        infoDetailHolder.closeButton = (Button) findViewById(R.id.closeButton);

        // 列表底部
        infoDetailHolder.list_footer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The footer is the loading indicator that showLoadingState and hideLoadingState toggle.
        infoDetailHolder.commentListView.addFooterView(infoDetailHolder.list_footer);

        // 重试区
        infoDetailHolder.retryLayout = (LinearLayout) findViewById(R.id.retry);

        // 重试信息
        infoDetailHolder.retryButton = (Button) findViewById(R.id.retryButton);

        infoDetailHolder.preInfoButton = (Button) findViewById(R.id.preInfoButton);
        infoDetailHolder.nextInfoButton = (Button) findViewById(R.id.nextInfoButton);

        infoDetailHolder.infoDetailLayout = (RelativeLayout) findViewById(R.id.infoDetailLayout);
    }

    /**
     * 设置各视图组件的监听
     * <p>
     */
    private void setItemListener() {
        /**
         * 列表滑动监听器
         * <p>
         */
        class MyOnScrollListener implements AbsListView.OnScrollListener {

            /**
             * totalItemCount includes the header and footer rows. For example, header, 10 comments
             * and footer give 12 rows; with 5 visible starting at 7, the sum is 12 and the next
             * page is requested.
             */
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果有加载则忽略
                if (loadFlag) {
                    // 滑到底部后自动加载，最后可视的条目等于adapter的条目
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // Clearing loadFlag first stops the repeated onScroll callbacks from
                        // sending duplicate requests while one is pending.
                        loadStart();
                        // 加载评论列表
                        InfoService.moreComment(InfoDetail.this, moreHandler, info.getId(), page);
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        }
        infoDetailHolder.commentListView.setOnScrollListener(new MyOnScrollListener());

        // Buttons
        OptionListener optionListener = new OptionListener();
        // A single listener serves all buttons and dispatches on the view id.
        infoDetailHolder.commentButton.setOnClickListener(optionListener);
        infoDetailHolder.retryButton.setOnClickListener(optionListener);
        infoDetailHolder.addFavoriteButton.setOnClickListener(optionListener);
        infoDetailHolder.shareButton.setOnClickListener(optionListener);
        infoDetailHolder.preInfoButton.setOnClickListener(optionListener);
        infoDetailHolder.nextInfoButton.setOnClickListener(optionListener);
        infoDetailHolder.closeButton.setOnClickListener(optionListener);
    }

    /**
     * 允许滑动加载
     * <p>
     */
    public void allowLoad() {
        loadFlag = true;
    }

    /**
     * 清除评论列表
     * <p>
     */
    public void clearCommentList() {
        commentList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 不允许滑动加载
     * <p>
     */
    public void disallowLoad() {
        loadFlag = false;
    }

    /**
     * 获取传递进来的参数并进行默认值操作
     */
    public void getParameter() {
        Intent intent = getIntent();
        infoListIndex = intent.getExtras().getInt("infoListIndex");
        // Unchecked cast of the serialized extra; it is null when the key is absent.
        infoList = (ArrayList<Info>) intent.getSerializableExtra("infoList");

        if (infoList != null && infoList.size() > 0) {
            if (infoListIndex < infoList.size()) {
                // When the checks fail, info keeps its null start value.
                info = infoList.get(infoListIndex);
            }
        }

    }

    /**
     * 隐藏加载区
     * <p>
     */
    public void hideLoadingState() {
        infoDetailHolder.list_footer.setVisibility(View.GONE);
    }

    /**
     * 隐藏重试区
     * <p>
     */
    public void hideRetryButton() {
        infoDetailHolder.retryLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化
     * <p>
     */
    public void init() {
        getParameter();

        findViewItem();

        commentList = new ArrayList<JSONObject>();
        adapter = new CommentAdapter(InfoDetail.this, commentList);
        infoDetailHolder.commentListView.setAdapter(adapter);

        moreHandler = new MoreLoadingHandler();
        optionHandler = new OptionHandler();

        setItemListener();
    }

    /**
     * 加载结束
     * <p>
     */
    public void loadFinish() {
        hideLoadingState();
    }

    /**
     * 开始滑动加载
     * <p>
     */
    public void loadStart() {
        disallowLoad();
        showLoadingState();
    }

    /**
     * 获取子Activity的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the only one this class starts for result; a successful comment raises
        // the local count by one without refetching.
        if (resultCode == 1) {
            if (data.getBooleanExtra("result", false)) {
                int commentCount = info.getCommentCount() + 1;
                info.setCommentCount(commentCount);
                commentCountView.setText("评论列表(" + commentCount + ")");
            }

        }
    }

    /**
     * 当该activity被创建时调用的初始化方法
     * 
     * @see com.telromex.xingzuodemimi.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_detail);

        init();
    }

    /**
     * 从子Activity返回到主Activity时调用; <br>
     * 从没有启动子Activity跳转到有启动子Activity时也会被调用.
     * 
     * @see com.telromex.xingzuodemimi.BaseActivity#onResume()
     */
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so text size settings changed in another screen are applied when
        // the user returns here.
        ViewUtil.changeFontSize(this);
        setInfoDetail();
        ViewUtil.initMode(this, infoDetailHolder.infoDetailLayout);

        // 新闻详情返回时刷新一下评论
        if (commentList.size() < 10) {
            refresh();
        }
    }

    /**
     * 刷新
     * <p>
     */
    public void refresh() {

        // The list is emptied and page reset before any new request, so old rows never mix with
        // the new item's comments.
        clearCommentList();
        page = 1;
        // A new handler leaves replies to earlier requests, for another post, unread.
        moreHandler = new MoreLoadingHandler();

        hideRetryButton();

        // Blocks scroll loading until the first page arrives; this request sends no page number,
        // unlike the scroll request.
        loadStart();

        // 加载评论列表
        InfoService.moreComment(InfoDetail.this, moreHandler, info.getId());
    }

    /**
     * 设置信息详情信息
     */
    public void setInfoDetail() {

        infoTitleView.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
        publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);
        infoContentView.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);

        infoDetailHolder.addFavoriteButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
        infoDetailHolder.shareButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
        infoDetailHolder.commentButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);

        infoTitleView.getPaint().setFakeBoldText(true);
        infoTitleView.setText(info.getTitle());

        publisherView.getPaint().setFakeBoldText(true);
        // Type 1 items show the publisher row; all other types hide it.
        if (info.getType() == 1) {// 用户信息
            publisherLayout.setVisibility(View.VISIBLE);
            publisherView.setText("发帖人: " + info.getPublisher());
        } else {
            publisherLayout.setVisibility(View.GONE);
        }
        infoContentView.setText(info.getContent());

        // With no file name, the image view is cleared.
        if (!StringUtil.isEmpty(info.getFileName())) {
            // A null result shows the placeholder, and ImageHandler replaces it when the download
            // message arrives.
            Bitmap infoBitmap = ImageService.loadInfoDrawable(ImageUtil.getInfoMiddleImageURL(info.getFileName()),
                    new ImageHandler());
            if (infoBitmap == null) {
                infoImg.setImageResource(R.drawable.default_info_middle_img);
            } else {
                infoImg.setImageBitmap(infoBitmap);
            }
        } else {
            infoImg.setImageDrawable(null);
        }

        // Counters are rebuilt from info, so they also update when previous or next switches the
        // item.
        infoDetailHolder.addFavoriteButton.setText("收藏(" + info.getFavoriteCount() + ")");
        infoDetailHolder.shareButton.setText("分享(" + info.getShareCount() + ")");
        commentCountView.setText("评论列表(" + info.getCommentCount() + ")");

    }

    /**
     * 显示加载区
     * <p>
     */
    public void showLoadingState() {
        infoDetailHolder.list_footer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示重试区
     * <p>
     */
    public void showRetryButton() {
        infoDetailHolder.retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 评论列表自定义适配器
     */
    public class CommentAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<JSONObject> commentList;

        private int width;

        private JSONObject comment;

        /**
         * @param context 上下文
         * @param commentList 评论列表数据
         */
        public CommentAdapter(Context context, List<JSONObject> commentList) {
            // Keeps the activity's list instance, not a copy, so the activity's additions and
            // clears are seen after notifyDataSetChanged.
            this.commentList = commentList;
            inflater = LayoutInflater.from(context);
            // Screen width, taken once, sizes the three columns. For example, 480 px gives 48, 168
            // and 264 px.
            width = getWindowManager().getDefaultDisplay().getWidth();
        }

        public int getCount() {
            return commentList.size();
        }

        public Object getItem(int position) {
            return commentList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Shared field that points at the current row's holder only for the length of one getView
         * call.
         */
        private CommentItemHolder holder = null;

        public View getView(int position, View convertView, ViewGroup parent) {

            // 得到各个控件的对象
            View view;
            if (convertView == null) {

                holder = new CommentItemHolder();
                view = inflater.inflate(R.layout.comment_item, null);

                holder.floorView = (TextView) view.findViewById(R.id.floor);
                holder.floorView.setWidth((int) (width * 0.1));

                holder.userView = (TextView) view.findViewById(R.id.user);
                holder.userView.setWidth((int) (width * 0.35));

                holder.commentdateView = (TextView) view.findViewById(R.id.commentdate);
                holder.commentdateView.setWidth((int) (width * 0.55));

                holder.contentView = (TextView) view.findViewById(R.id.content);

                view.setTag(holder);
            } else {
                holder = (CommentItemHolder) convertView.getTag();
                view = convertView;
            }

            // The position excludes the header row, so 0 is the first comment and is labelled
            // "1楼".
            comment = commentList.get(position);
            // optJSONObject yields null for an array element that is not an object; such rows are
            // not filled.
            if (comment != null) {
                try {
                    holder.floorView.setText((position + 1) + "楼: ");
                    holder.userView.setText(comment.getString("nickname"));
                    holder.contentView.setText(comment.getString("content"));
                    holder.commentdateView.setText(comment.getString("commentdate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return view;
        }
    }

    /**
     * 图片下载处理器
     * <p>
     */
    class ImageHandler extends Handler {

        /**
         * The message must carry the bitmap in obj and its URL under "url" in the data bundle.
         */
        public void handleMessage(Message msg) {
            // 从消息中获取图片
            Bitmap bitmap = (Bitmap) msg.obj;
            Bundle b = msg.getData();
            String imageUrl = b.getString("url");
            // 图片下载完毕后置软引用缓存中
            ImageService.imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));

            infoImg.setImageBitmap(bitmap);
        }
    }

    /**
     * 更多数据加载处理器
     * 
     */
    class MoreLoadingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Replies addressed to a handler that refresh has replaced are ignored, so a previous
            // item's comments never land in the current list.
            if (this != moreHandler) {
                return;
            }
            // The footer is hidden for every reply that reaches this point, whether it succeeded
            // or not.
            loadFinish();

            Bundle data = msg.getData();
            String jsonString = data.getString("result");

            try {
                // On an empty reply, page is not advanced. With no comments shown, the retry area
                // appears; otherwise scrolling may request the same page again.
                if (StringUtil.isEmpty(jsonString)) {// 网络异常
                    DialogUtil.showNetError(InfoDetail.this);
                    if (commentList.size() == 0) {
                        showRetryButton();
                    } else {
                        allowLoad();
                    }
                } else {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            commentList.add(jsonArray.optJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Advanced only for a non-empty page, so an empty reply leaves the next
                        // request unchanged.
                        page++;
                    }
                    // A short page ends paging. For example, 10 results leave loading on for page
                    // 2; 4 or 0 results turn it off, with no retry area.
                    if (jsonArray.length() < 10) {
                        disallowLoad();
                    } else {
                        allowLoad();
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON nothing is added, and it is handled as a failed reply.
                e.printStackTrace();
                // On malformed JSON, the same choice between the retry area and re-enabled loading
                // is made as for an empty reply.
                if (commentList.size() == 0) {
                    showRetryButton();
                } else {
                    allowLoad();
                }
            }
        }
    }

    /**
     * 操作结果处理器
     */
    class OptionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                String jsonString = data.getString("result");

                // An empty reply shows the network error dialog and nothing else.
                if (StringUtil.isEmpty(jsonString)) {// 网络异常
                    DialogUtil.showNetError(InfoDetail.this);
                } else {
                    // The reply must be a JSON object with a "msg" string; otherwise the
                    // JSONException is caught and no toast appears.
                    JSONObject resultObject = new JSONObject(jsonString);

                    // Toast 显示返回信息
                    Toast.makeText(InfoDetail.this, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击事件监听器
     */
    class OptionListener implements View.OnClickListener {

        public void onClick(View v) {
            // The cast holds because every view given this listener is a Button.
            switch (((Button) v).getId()) {
                case R.id.commentButton:// 评论
                    if (SessionUtil.authentication(InfoDetail.this)) {
                        Intent commentIntent = new Intent(InfoDetail.this, Comment.class);
                        commentIntent.putExtra("infoid", info.getId());
                        // Request code 1 is matched by onActivityResult, which raises the comment
                        // count on success.
                        startActivityForResult(commentIntent, 1);
                    }
                    break;

                case R.id.addFavoriteButton:// 收藏
                    if (SessionUtil.authentication(InfoDetail.this)) {

                        JSONObject userObj = SessionUtil.getUserInfo(InfoDetail.this);

                        try {
                            // The local count is raised only when addFavorite returns true; the
                            // server's reply arrives separately at optionHandler. A user object
                            // without "id" throws and is caught below.
                            if (InfoService.addFavorite(InfoDetail.this, optionHandler, userObj.getInt("id"), info
                                    .getId(), info.getCategoryid())) {
                                int favoriteCount = info.getFavoriteCount() + 1;
                                info.setFavoriteCount(favoriteCount);
                                infoDetailHolder.addFavoriteButton.setText("收藏(" + info.getFavoriteCount() + ")");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case R.id.shareButton:// 分享
                    Intent shareIntent = new Intent(InfoDetail.this, Share.class);

                    shareIntent.putExtra("content", info.getContent());
                    shareIntent.putExtra("id", info.getId());

                    startActivity(shareIntent);
                    break;
                case R.id.retryButton:// 重试
                    refresh();
                    break;
                case R.id.closeButton:// 关闭
                    finish();
                    break;
                case R.id.preInfoButton:// 上一条信息
                    // setInfoDetail and refresh read info, not the index, so the index is updated
                    // only after them.
                    if (infoListIndex - 1 >= 0) {
                        info = infoList.get(infoListIndex - 1);
                        setInfoDetail();
                        refresh();

                        infoListIndex--;
                    } else {
                        Toast.makeText(InfoDetail.this, "没有上一条了", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.nextInfoButton:// 下一条信息
                    // At the last item, nothing changes and a toast tells the user to page the
                    // outer list instead.
                    if ((infoListIndex + 1) < infoList.size()) {
                        info = infoList.get(infoListIndex + 1);
                        setInfoDetail();
                        refresh();

                        infoListIndex++;
                    } else {
                        Toast.makeText(InfoDetail.this, "没有下一条了, 请滑动列表翻页", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
