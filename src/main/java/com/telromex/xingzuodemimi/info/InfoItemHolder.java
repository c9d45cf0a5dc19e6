package com.telromex.xingzuodemimi.info;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 信息列表项组件的封装
 * Plain field holder for one info list row; it has no behaviour of its own.
 */
public final class InfoItemHolder {

    public ImageView info_title_icon;
    public TextView title;

    public RelativeLayout publisherLayout;
    public TextView publisherView;

    public ImageView infoImg;
    public TextView content;

    public TextView publishdate;

    public TextView commentView;

    /** 收藏 */
    public Button addfavoriteButon;

    /** 取消收藏 */
    public Button cancelfavoriteButon;

    /** 支持 */
    public Button supportButton;
    /** 分享 */
    public Button shareButton;

    public RelativeLayout titleLayout;
}
