/*
 * Activity that keeps OffersWebView behavior unchanged, only forwarding onCreate to its
 * superclass.
 */
package com.telromex;

import android.os.Bundle;

import com.belvaRen.OffersWebView;

public class WapsWebView extends OffersWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
