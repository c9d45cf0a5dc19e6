/*
 * Returns a Bitmap for a URL from a static, process-wide cache of soft references, or else queues
 * an ImageThread for that URL with the caller's Handler and returns null.
 */
package com.telromex.service;

import android.graphics.Bitmap;
import android.os.Handler;

import com.telromex.common.ThreadManager;
import com.telromex.thread.ImageThread;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业务服务—图片服务
 */
public class ImageService {
	public static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	public static ArrayList<String> loadingFlagCache = new ArrayList<String>();
	
	public static Bitmap loadInfoDrawable(String url, Handler handler) {

		if(imageCache.containsKey(url)) {
			// A soft reference can be cleared under memory pressure, so a cached key may still
			// give null and fall through to a new load.
			Bitmap bitmap = imageCache.get(url).get();
			if(bitmap != null) 
				return bitmap;
		}
		
		ThreadManager.submit(new ImageThread(url, handler));
		return null;
	}
}
