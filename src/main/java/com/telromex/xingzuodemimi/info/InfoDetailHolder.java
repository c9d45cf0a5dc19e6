/*
 * Plain holder of the widget references used by the info detail screen. InfoDetail.findViewItem
 * fills it once, and its listeners and show and hide methods then read from it; it has no
 * behaviour of its own.
 */
package com.telromex.xingzuodemimi.info;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 
 * 信息详情型显示的封装
 */
public class InfoDetailHolder {

    /** 头部视图组 */
    public LinearLayout list_header;

    /** 尾部视图组 */
    public RelativeLayout list_footer;

    /** 添加收藏 */
    public Button addFavoriteButton;
    /** 取消收藏 */
    public Button cancelFavoriteButton;
    /** 支持 */
    public Button supportButton;
    /** 分享 */
    public Button shareButton;

    /** 评论区 */
    public Button commentButton;
    /** 关闭 */
    public Button closeButton;
    /** 更多信息 */
    public Button infoMoreButton;
    /** 设置 */
    public Button settingButton;

    /** 上一条信息 */
    public Button preInfoButton;
    /** 下一条信息 */
    public Button nextInfoButton;

    /** 评论列表 */
    public ListView commentListView;

    /** 重试区 */
    public LinearLayout retryLayout;
    /** 重试信息 */
    public Button retryButton;

    /**
     * Root layout of the detail screen, which InfoDetail passes to ViewUtil.initMode on each
     * resume.
     */
    public RelativeLayout infoDetailLayout;
}
