/*
 * Gives its subclasses plain Activity behaviour plus MobclickAgent session reports: every resume
 * and pause is passed on after the framework's own handling.
 */
package com.telromex.xingzuodemimi;

import android.app.Activity;
import android.os.Bundle;

import com.mobclick.android.MobclickAgent;

/**
 * Base of the secondary screens. Unlike MainActivity the back key just closes the screen; resume
 * and pause are reported to MobclickAgent.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No content view here: subclasses may still request window features before theirs.
		super.onCreate(savedInstanceState);
	}

	/**
	 * A subclass that overrides onResume or onPause must call super, or the report isn't made.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	//友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	//友盟统计
	}

}
