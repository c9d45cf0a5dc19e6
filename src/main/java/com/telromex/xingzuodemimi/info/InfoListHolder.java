package com.telromex.xingzuodemimi.info;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 可以处理加载更多信息列表的Holder
 */
public final class InfoListHolder {
	/*****************
      *    top_last   *
      *****************/
	// 顶部标题
	public TextView top_titleView;
	// 登录按钮
    public Button loginButton;
    // 未登录时的返回首页按钮
    public Button unLoginGoHomeButton;
    // 未登录时的顶部标题
    public TextView unLoginTopTitleView;

	/*****************
      *    list_info   *
      ****************/
	// 信息列表
	public ListView infoListView;
	// 返回首页
	public Button goHomeButton;
	// 发表信息
	public Button publishButton;
	// 关闭
	public Button closeButton;
	// 重试
	public Button retryButton;
	// list_footer
	public RelativeLayout list_footer;
	// retry
	public RelativeLayout retryLayout;
	
	/*****************
	 *    info_list   *
	 ****************/
	// info_list
	public RelativeLayout infoListLayout;
}
