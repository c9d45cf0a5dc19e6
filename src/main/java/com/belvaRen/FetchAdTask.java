/*
 * Fetches an ad from the ad service in the background and hands the reply, as a UTF-8 byte stream,
 * to the connection's parser. The task returns true once a non-empty reply reached the parser; an
 * empty reply yields false.
 */
package com.belvaRen;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

class FetchAdTask extends AsyncTask<Void, Void, Boolean> {
	final AppConnect connect;
	String response = "";

	FetchAdTask(AppConnect connect) {
		this.connect = connect;
	}

	protected Boolean doInBackground(Void... args) {
		boolean success = false;
		response = AppConnect.httpClient.fetch(ServerUrls.adServiceUrl
				+ "miniad/ad?", AppConnect.baseParams);
		try {
			if (!TextHelper.isEmpty(response)) {
				ByteArrayInputStream in = new ByteArrayInputStream(
						response.getBytes("UTF-8"));
				connect.parseAd(in);
				success = true;
				return success;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return success;
	}
}
