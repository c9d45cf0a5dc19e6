/*
 * Shows the signed-in user's favorite posts for one category in a paged list. Each resume checks
 * the session key: without one it shows the login panel, and with one it empties the list and
 * requests page 1 through InfoService.moreFavorite. When scrolling reaches the footer, the next
 * page is requested, gated by loadFlag. MoreLoadingHandler appends the rows, advances page and
 * reopens the gate only after a full page of 10. The adapter shares infoList with the activity and
 * binds rows with cancel-favorite and share buttons. Thumbnails load asynchronously through
 * ImageService, and ImageHandler caches each bitmap and updates the view tagged with its URL.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DateUtil;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.model.Info;
import com.telromex.service.ImageService;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.MainActivity;
import com.telromex.xingzuodemimi.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteList extends MainActivity {
    /**
     * Visible only while a session key exists; onResume switches between this and unloginLayout.
     */
    RelativeLayout loginLayout;
    LinearLayout unloginLayout;

    private InfoListHolder infoListHolder;

    /**
     * The same list object is handed to the adapter, so adds and removes here appear after
     * notifyDataSetChanged; openDetail also passes the whole list as an extra.
     */
    public ArrayList<Info> infoList;
    private InfoAdapter adapter;

    private Handler moreHandler;
    private Handler optionHandler;
    private Handler imageHandler;

    /**
     * Gate for scroll loading. loadStart clears it when a request goes out, and it is set again
     * when a full page arrives or a failed reply leaves rows on screen.
     */
    private boolean loadFlag = true;

    /**
     * Category sent with every favorites request and with the publish screen's intent.
     */
    private int categoryid = 0;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on each resume and is raised only
     * after a non-empty page arrives.
     */
    private int page = 1;

    /**
     * Shown with the " (收藏)" suffix in both title bars; if the extra is missing, string
     * concatenation prints it as "null".
     */
    private String category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_list);
        // Must run before init, which puts category into the title.
        getIntentParam();

        init();
    }

    private void findViewItem() {
        infoListHolder = new InfoListHolder();

        infoListHolder.top_titleView = (TextView) findViewById(R.id.top_title);
        infoListHolder.unLoginTopTitleView = (TextView) findViewById(R.id.unLoginTop_title);
        infoListHolder.infoListView = (ListView) findViewById(R.id.infoList);

        // The footer is inflated without a parent and added before init sets the adapter, an order
        // older ListView versions require. It counts in totalItemCount and takes the position
        // after the last post.
        infoListHolder.list_footer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        infoListHolder.infoListView.addFooterView(infoListHolder.list_footer);

        infoListHolder.goHomeButton = (Button) findViewById(R.id.goHomeButton);
        infoListHolder.publishButton = (Button) findViewById(R.id.publishButton);
        infoListHolder.unLoginGoHomeButton = (Button) findViewById(R.id.unLoginGoHomeButton);

        infoListHolder.retryLayout = (RelativeLayout) findViewById(R.id.retry);
        infoListHolder.retryButton = (Button) findViewById(R.id.retryButton);

        infoListHolder.loginButton = (Button) findViewById(R.id.loginButton);

        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        unloginLayout = (LinearLayout) findViewById(R.id.unloginLayout);

        infoListHolder.infoListLayout =  (RelativeLayout) findViewById(R.id.infoListLayout);
    }

    private void init() {
        findViewItem();

        infoListHolder.top_titleView.setText(category + " (收藏)");

        infoList = new ArrayList<Info>();
        // The adapter keeps a reference to this list rather than a copy of its contents.
        adapter = new InfoAdapter(this, infoList);
        infoListHolder.infoListView.setAdapter(adapter);

        // Each handler is built on the UI thread, so its handleMessage runs there and may touch
        // views.
        moreHandler = new MoreLoadingHandler();
        optionHandler = new OptionHandler();
        imageHandler = new ImageHandler();

        setItemListener();
    }

    private void setItemListener() {
        infoListHolder.infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScroll fires often, including on layout, so loadFlag is what keeps one bottom
            // reach from sending several requests.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (loadFlag) {
                    // True when the last visible row is the footer; for example, 10 posts plus the
                    // footer gives a total of 11, and rows 5 to 10 visible gives 5 + 6 = 11.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // Clears loadFlag before the request, so later scroll callbacks do nothing
                        // until the reply reopens the gate.
                        loadStart();
                        // Sends the current page; page moves forward only in MoreLoadingHandler,
                        // so a failed page is requested again.
                        InfoService.moreFavorite(FavoriteList.this, moreHandler, categoryid, page);
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        infoListHolder.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer, after the last post, opens nothing.
                if (position < infoList.size())
                    openDetail(position);
            }
        });

        infoListHolder.infoListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The loading footer, after the last post, gets no menu.
                if (((AdapterView.AdapterContextMenuInfo) contextMenuInfo).position >= infoList.size())
                    return;
                contextMenu.setHeaderTitle("信息选项");
                // Item id 0; onContextItemSelected treats whatever is picked as copy.
                contextMenu.add(0, 0, 0, "复制");

            }
        });

        infoListHolder.goHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        infoListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The publish screen opens only when authentication returns true.
                if (SessionUtil.authentication(FavoriteList.this)) {
                    Intent intent = new Intent(FavoriteList.this, Publish.class);
                    intent.putExtra("categoryid", categoryid);
                    startActivity(intent);
                }
            }
        });

        infoListHolder.unLoginGoHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        infoListHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retries the same page with the current handler, since page was not advanced
                // after the failure.
                refresh();
            }
        });

        infoListHolder.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result is discarded; the call is made only for what authentication itself
                // does.
                SessionUtil.authentication(FavoriteList.this);
            }
        });
    }

    public void allowLoad() {
        loadFlag = true;
    }

    public void clearFavoriteList() {
        infoList.clear();
        adapter.notifyDataSetChanged();
    }

    public void disallowLoad() {
        loadFlag = false;
    }

    public void getIntentParam() {
        Intent intent = this.getIntent();
        // Requires extras on the intent, or getExtras returns null and this throws; a missing
        // categoryid reads as 0.
        categoryid = intent.getExtras().getInt("categoryid");
        category = intent.getExtras().getString("category");
    }

    public void hideLoadingState() {
        infoListHolder.list_footer.setVisibility(View.GONE);
    }

    public void hideRetryButton() {
        infoListHolder.retryLayout.setVisibility(View.GONE);
    }

    /**
     * Only hides the footer; whether scroll loading reopens is left to MoreLoadingHandler.
     */
    public void loadFinish() {
        hideLoadingState();
    }

    public void loadStart() {
        disallowLoad();//锁定，不让滚动加载可以再次触发
        showLoadingState();
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The footer gets no context menu, so this position is always a real post index.
        Info infoItem = infoList.get(menuInfo.position);

        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older android.text.ClipboardManager, which copies plain text through setText.
        cm.setText(infoItem.getContent());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();

        return super.onContextItemSelected(item);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();

        String sessionKey = SessionUtil.getSessionKey(this);
        // An empty session key shows the logged-out panel and leaves the list, page and gate as
        // they were.
        if (StringUtil.isEmpty(sessionKey)) {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            infoListHolder.unLoginTopTitleView.setText(category + " (收藏)");

            ViewUtil.initMode(this, unloginLayout);
        } else {
            ViewUtil.initMode(this, infoListHolder.infoListLayout);
            // Font sizes in ViewConstants are updated here, and notifyDataSetChanged makes every
            // visible row re-read them in getView.
            ViewUtil.changeFontSize(this);

            adapter.notifyDataSetChanged();

            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            // Every resume empties the list and reloads from page 1, so the list reflects the
            // server state each time the screen returns; a new handler leaves replies to earlier
            // requests unread.
            clearFavoriteList();
            hideRetryButton();
            loadStart();
            // Set before the request so it asks for page 1 even after earlier pages raised the
            // count.
            page = 1;
            moreHandler = new MoreLoadingHandler();
            InfoService.moreFavorite(this, moreHandler, categoryid, page);
        }
    }

    public void openDetail(int position) {
        Intent intent = new Intent(this, InfoDetail.class);
        intent.putExtra("infoListIndex", position);
        // The detail screen gets the full list plus the index, so it can open at the tapped post.
        intent.putExtra("infoList", infoList);

        startActivity(intent);
    }

    /**
     * Used by the retry button, which is shown only when a failed or malformed reply leaves the
     * list empty.
     */
    public void refresh() {
        hideRetryButton();
        loadStart();
        InfoService.moreFavorite(this, moreHandler, categoryid, page);
    }

    public void showLoadingState() {
        infoListHolder.list_footer.setVisibility(View.VISIBLE);
    }

    public void showRetryButton() {
        infoListHolder.retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each required getter throws JSONException on a missing or mistyped key. The catch then
     * returns the Info with only the fields set before that key, and the row is still added.
     * "infoid" becomes the post id and "id" becomes the favorite id.
     */
    public Info transJSON2Info(JSONObject infoObject) {
        Info info = new Info();

        try {
            info.setId(infoObject.getInt("infoid"));
            info.setFavoriteid(infoObject.getInt("id"));
            info.setTitle(infoObject.getString("title"));
            info.setContent(infoObject.getString("content"));
            info.setFileType(infoObject.getInt("fileType"));

            // fileName is optional; rows without it show no thumbnail.
            if (infoObject.has("fileName")) {
                info.setFileName(infoObject.getString("fileName"));
            }

            info.setCommentCount(infoObject.getInt("comment"));
            info.setFavoriteCount(infoObject.getInt("favorite"));
            info.setSupportCount(infoObject.getInt("support"));
            info.setShareCount(infoObject.getInt("share"));

            info.setPublishdate(infoObject.getString("publishdate"));

            info.setCategoryid(infoObject.getInt("categoryid"));
            info.setType(infoObject.getInt("type"));
            // Publisher and userid are read only for type 1, the only type whose row shows a
            // publisher line.
            if (info.getType() == 1) {
                info.setPublisher(infoObject.getString("publisher"));
                info.setUserid(infoObject.getInt("userid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    public class InfoAdapter extends BaseAdapter {
        /**
         * Taken once when the adapter is built, so the "new" icon compares against that day even
         * if the screen stays open past midnight.
         */
        private Date current;
        private String currentdate;

        /**
         * A single holder shared by all getView calls; it is reassigned at the start of each bind,
         * so it is only valid during that call.
         */
        private InfoItemHolder holder = null;
        private LayoutInflater inflater;

        private ArrayList<Info> infoList;
        private Info info;
        private ButtonListener listener;

        public InfoAdapter(Context _context, ArrayList<Info> infoArr) {
            this.infoList = infoArr;
            this.inflater = LayoutInflater.from(_context);

            this.current = new Date();
        }

        public int getCount() {
            return this.infoList.size();
        }

        public Object getItem(int position) {
            return this.infoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A null convertView means a new row: it is inflated and its views are cached in the
            // tag, and recycled rows take them back from the tag.
            if (view == null) {
                holder = new InfoItemHolder();
                view = this.inflater.inflate(R.layout.info_item, null);

                holder.title = (TextView) view.findViewById(R.id.title);
                holder.titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
                holder.publisherLayout = (RelativeLayout) view.findViewById(R.id.publisherLayout);
                holder.info_title_icon = (ImageView) view.findViewById(R.id.info_title_icon);
                holder.title.getPaint().setFakeBoldText(true);

                holder.content = (TextView) view.findViewById(R.id.content);
                holder.infoImg = (ImageView) view.findViewById(R.id.infoImg);
                holder.publishdate = (TextView) view.findViewById(R.id.publishdate);

                holder.addfavoriteButon = (Button) view.findViewById(R.id.addFavoriteButton);
                holder.cancelfavoriteButon = (Button) view.findViewById(R.id.cancelFavoriteButton);
                holder.shareButton = (Button) view.findViewById(R.id.shareButton);

                holder.commentView = (TextView) view.findViewById(R.id.commentView);

                holder.publisherView = (TextView) view.findViewById(R.id.publisher);
                holder.publisherView.getPaint().setFakeBoldText(true);

                view.setTag(holder);
            } else {
                holder = (InfoItemHolder) view.getTag();
            }

            info = infoList.get(position);
            // Every widget below is overwritten on each bind, because a recycled view still shows
            // the previous row's values.
            if (info != null) {
                try {
                    // Sizes are read from ViewConstants on every bind, so a font change takes
                    // effect after notifyDataSetChanged.
                    holder.title.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
                    holder.content.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);

                    holder.commentView.setTextSize(ViewConstants.CURRENT_COMMENT_VIEW_SIZE);
                    holder.publishdate.setTextSize(ViewConstants.CURRENT_PUBLISHDATE_SIZE);
                    holder.addfavoriteButon.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
                    holder.shareButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
                    holder.publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);

                    if (info.getType() == 1) {
                        holder.publisherLayout.setVisibility(View.VISIBLE);
                        holder.publisherView.setText("发帖人: " + info.getPublisher());
                    } else {
                        holder.publisherLayout.setVisibility(View.GONE);
                    }

                    holder.title.setText(info.getTitle());
                    holder.content.setText(info.getContent());

                    if (!StringUtil.isEmpty(info.getFileName())) {
                        String smallPic = ImageUtil.getInfoSmallImageURL(info.getFileName());
                        // The URL is put in the tag so ImageHandler can find this view with
                        // findViewWithTag when the download finishes.
                        holder.infoImg.setTag(smallPic);

                        Bitmap imageBitmap = null;

                        // loadingFlagCache holds URLs with a request outstanding, so only the
                        // first bind of a URL starts a load. Later binds keep a null bitmap and
                        // show the placeholder.
                        if (!ImageService.loadingFlagCache.contains(smallPic)) {
                            ImageService.loadingFlagCache.add(smallPic);

                            imageBitmap = ImageService.loadInfoDrawable(smallPic, imageHandler);
                        }

                        // A non-null result is used at once and its flag is cleared here; a null
                        // one waits for ImageHandler, which clears the flag on arrival.
                        if (imageBitmap == null) {
                            holder.infoImg.setImageResource(R.drawable.default_info_small_img);
                        } else {
                            ImageService.loadingFlagCache.remove(smallPic);

                            holder.infoImg.setImageBitmap(imageBitmap);
                        }
                        holder.infoImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.infoImg.setVisibility(View.GONE);
                    }

                    holder.publishdate.setText(info.getPublishdate());

                    currentdate = DateUtil.getDate(current.getTime(), "yyyy-MM-dd");

                    if (StringUtil.isEmpty(info.getTitle())) {
                        holder.titleLayout.setVisibility(View.GONE);
                    } else {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        // Exact string match on "yyyy-MM-dd", so a publishdate that carries a time
                        // part never shows the icon.
                        if (currentdate.equals(info.getPublishdate())) {
                            holder.info_title_icon.setVisibility(View.VISIBLE);
                        } else {
                            holder.info_title_icon.setVisibility(View.GONE);
                        }
                    }

                    holder.shareButton.setText("分享(" + info.getShareCount() + ")");

                    // Every post in this list is already a favorite, so the add button stays
                    // hidden and cancel is shown.
                    holder.addfavoriteButon.setVisibility(View.GONE);
                    holder.cancelfavoriteButon.setVisibility(View.VISIBLE);

                    // A new listener on each bind captures this row's position and id, so a
                    // recycled view never acts for its old row.
                    listener = new ButtonListener(position, info.getId());

                    holder.addfavoriteButon.setOnClickListener(listener);
                    holder.cancelfavoriteButon.setOnClickListener(listener);
                    holder.shareButton.setOnClickListener(listener);

                    holder.addfavoriteButon.setText("收藏(" + info.getFavoriteCount() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return view;
        }

        private class ButtonListener implements View.OnClickListener {
            private int position;
            private int infoid;

            public ButtonListener(int position, int infoid) {
                this.position = position;
                this.infoid = infoid;
            }

            public void onClick(View v) {
                Button button = (Button) v;
                // Read at click time by position; positions shift after a cancel, but the notify
                // that follows rebinds every listener.
                Info info = infoList.get(position);

                switch (button.getId()) {
                    // The row is removed at once without waiting for the server; OptionHandler
                    // only toasts the reply. If reading the user id throws, no request is sent,
                    // yet the row is still removed.
                    case R.id.cancelFavoriteButton:
                        if (SessionUtil.authentication(FavoriteList.this)) {
                            JSONObject userInfo = SessionUtil.getUserInfo(FavoriteList.this);
                            try {
                                InfoService.cancelFavorite(FavoriteList.this, optionHandler, userInfo.getInt("id"), infoid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            infoList.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.shareButton:
                        Intent intent = new Intent(FavoriteList.this, Share.class);
                        intent.putExtra("content", info.getContent());
                        startActivity(intent);
                        break;
                    case R.id.commentButton:
                        openDetail(position);
                        break;
                }
            }
        }

    }

    class ImageHandler extends Handler {
        public void handleMessage(Message msg) {
            // The bitmap comes in msg.obj and its URL under "url", the same string used as the
            // cache key and the view tag.
            Bitmap imageBitmap = (Bitmap) msg.obj;
            Bundle data = msg.getData();
            String imageSmall = data.getString("url");

            // Held through a SoftReference, so the cache lets the garbage collector reclaim the
            // bitmap under memory pressure.
            ImageService.imageCache.put(imageSmall, new SoftReference<Bitmap>(imageBitmap));
            ImageService.loadingFlagCache.remove(imageSmall);

            // If the row scrolled away and its view was rebound with another URL, no view matches
            // and only the cache is updated.
            ImageView imageView = (ImageView) infoListHolder.infoListView.findViewWithTag(imageSmall);
            if (imageView != null) {
                imageView.setImageBitmap(imageBitmap);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class OptionHandler extends Handler {
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                String json = data.getString("result");

                if (StringUtil.isEmpty(json)) {
                    // The cancel request sends no reload, so a failed cancel leaves the row
                    // removed until the next resume.
                    DialogUtil.showNetError(FavoriteList.this);
                } else {
                    JSONObject resultObject = new JSONObject(json);
                    String message = resultObject.getString("msg");
                    Toast.makeText(FavoriteList.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class MoreLoadingHandler extends Handler {
        public void handleMessage(Message msg) {
            // Drops replies that reach a handler onResume has already replaced, so an old page
            // cannot be appended to a freshly cleared list.
            if (this != moreHandler) {
                return;
            }
            // Hides the footer on every reply, whether it succeeds or fails.
            loadFinish();
            Bundle data = msg.getData();
            String json = data.getString("result");

            try {
                if (StringUtil.isEmpty(json)) {
                    DialogUtil.showNetError(FavoriteList.this);
                    // With nothing on screen, the retry button is the only way to ask again; with
                    // rows shown, reopening the gate lets scrolling retry the same page.
                    if (infoList.size() == 0) {
                        showRetryButton();
                    } else {
                        allowLoad();
                    }
                } else {
                    JSONArray infoArr = new JSONArray(json);
                    // Only a non-empty page is appended and advances page, so an empty reply
                    // requests the same page next time.
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject infoObject = infoArr.optJSONObject(i);
                            Info info = transJSON2Info(infoObject);
                            infoList.add(info);
                        }

                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    // A short page is taken as the last one. For example, 10 rows reopen the gate
                    // for the next page, while 7 or 0 rows keep it shut until the next resume.
                    if (infoArr.length() < 10) {
                        disallowLoad();
                    } else {
                        allowLoad();
                    }

                    // Shown after any successful reply that leaves the list empty, including an
                    // empty first page.
                    if (infoList.size() == 0) {
                        Toast.makeText(FavoriteList.this, "您还没有收藏此类信息哦 ^_^", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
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


}
