/*
 * Builds a banner ad inside a host LinearLayout. The constructor resolves the publisher id,
 * appends it to the ad request URL and registers an AdStateListener with AppConnect. DisplayAd
 * then wraps a newly configured WebView in a RelativeLayout and adds it to the parent.
 * createWebView passes loading to a WebViewLoaderThread, and routes page navigation through an
 * AdLayoutHolder that is given this instance. The localized strings map is static, so the first
 * instance loads it and every later one shares it.
 */
package com.belvaRen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("rawtypes")
public class AdView {
	
	private static String adShowPath = "ad/show?";
	private AdStateListener listener = null;
	long startTime;//used for record the load time
	RelativeLayout adContainer = null;
	int adPosition = 1;
	boolean adShown = false;
	final Handler mHandler = new Handler();
	protected boolean enabled = true;
	boolean autoRefresh = true;
	int refreshCount = 0;
	Context context;
	private LinearLayout parentLayout;
	private WebView webView;
	private float scaleFactor = 6.4f;
	/**
	 * Shared by all instances; it is reloaded only while it is null or empty.
	 */
	private static Map strings;
	/**
	 * Starts as the base URL plus the show path, and the constructor appends the publisher id,
	 * giving BASE_URL + "ad/show?" + id.
	 */
	String url = ServerUrls.BASE_URL + adShowPath;
	private String publisherId = "";

	public AdView() {

	}

	/**
	 * Takes the id cached on AppConnect when there is one, and otherwise asks a new AppConnect to
	 * resolve it from the context before building the URL.
	 */
	public AdView(Context activity, LinearLayout parentLayout) {
		this.context = activity;
		this.parentLayout = parentLayout;
        publisherId=AppConnect.appId;
        if(TextHelper.isEmpty(publisherId)){
        	publisherId = new AppConnect().getAppId(activity);
        }
		url += publisherId;
		listener = new AdStateListener(context);
		AppConnect.registerListener(context,listener);
		if (strings == null || strings.size() == 0)
			strings = AppConnect.loadStrings(activity);
	}

	protected Thread thread = null;

	@SuppressWarnings("deprecation")
	private WebView createWebView() {
		WebView webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		ViewGroup.LayoutParams webParams = new ViewGroup.LayoutParams(new SDKUtils(context).initAdWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(webParams);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new AdLayoutHolder(this));
		final SDKUtils sdkUtils = new SDKUtils(context, mHandler, adContainer,parentLayout);
		try {
			// Below 4.2 a bridge exposes every public method, reflection included, to the page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				webView.addJavascriptInterface(sdkUtils, "SDKUtils");
			settings.setJavaScriptEnabled(true);
		} catch (Exception e) {
		}
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebView.enablePlatformNotifications();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Taken just before the loader thread starts, so the recorded start covers the whole load
		// on that thread.
		startTime = System.currentTimeMillis(); // record the start loading
		thread = new WebViewLoaderThread(this, webView);
		thread.start();
		return webView;
	}

	/**
	 * Links with "down?" start a download named by everything after "&name=" to the end of the
	 * URL, so ".../down?id=7&name=Demo" gives "Demo". With no name, an "App" plus timestamp name
	 * is used. Any other link opens the offers activity with the URL as an extra.
	 */
	final void handleUrl(String url) {
		if (url.contains("down?")) {
         String appName ="";
		if (url.contains("&name="))
		 appName =url.substring(url.indexOf("&name=") + "&name=".length());
		else
		appName =	"App"+System.currentTimeMillis();
			new TextHelper(context).downloadApp(context, url, appName);
			Toast.makeText(context, (CharSequence) strings.get("prepare_to_download"),
					Toast.LENGTH_LONG).show();
		} else {
			Intent it = new Intent(context,
					AppConnect.getOffersActivityClass(context));
			it.putExtra("URL", url);
			it.putExtra("offers_webview_tag", "OffersWebView");
			if (url.contains("down?"))
				it.putExtra("isFinshClose", "true");
			context.startActivity(it);
		}
	}

	/*
	 * Api method for developer
	 */
	public void DisplayAd() {
		DisplayAd(adPosition);
	}

	/**
	 * isOn is the negation of the "show_ad_flag" preference, so the ad is built only when that
	 * flag is true or unset. Each call adds a new container and WebView to parentLayout.
	 */
	public void DisplayAd(int position) {
		boolean isOn = !context.getSharedPreferences("ShowAdFlag",
				Context.MODE_PRIVATE).getBoolean("show_ad_flag",
				true);
		if (!isOn) {
			try {
				adContainer = new RelativeLayout(context);
				android.widget.LinearLayout.LayoutParams relativeParams = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				adContainer.setLayoutParams(relativeParams);
				// The container must exist before createWebView, because createWebView hands
				// adContainer to SDKUtils. Reversing the order would give it null or an earlier
				// container.
				webView = createWebView();
				adContainer.addView(webView);
				parentLayout.addView(adContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
