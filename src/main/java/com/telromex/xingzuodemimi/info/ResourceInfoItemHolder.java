/*
 * Holds the views of one content row (title, date, icon, body, a button layout, share, favourite,
 * cancel-favourite, support and more buttons, and comment text) so they need looking up only once.
 */
package com.telromex.xingzuodemimi.info;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResourceInfoItemHolder{
	
	public TextView title;
	public TextView publishdate;
	public ImageView info_title_icon;
	public TextView content;
	public LinearLayout buttonLayout;
	public Button shareButton;
	public Button addfavoriteButon;
	public Button cancelfavoriteButon;
	public Button supportButton;
	public TextView commentView;
	public Button infoMoreButton;
}
