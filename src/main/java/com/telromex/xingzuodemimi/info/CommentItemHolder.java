/*
 * Holds the four text views of one comment row in public fields.
 */
package com.telromex.xingzuodemimi.info;

import android.widget.TextView;

public class CommentItemHolder {
    public TextView contentView;
    public TextView userView;
    public TextView commentdateView;
    public TextView floorView;

}
