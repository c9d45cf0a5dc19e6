/*
 * Holds the name and two count TextViews of one category row for ResourceAdapter.
 */
package com.telromex.xingzuodemimi.info;

import android.widget.TextView;

public class ResourceItemHolder {

	public TextView categoryView;
	public TextView publishCountView;
	public TextView favoriteCountView;
	
}
