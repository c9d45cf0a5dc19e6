package com.belvaRen;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

class FetchAdTask extends AsyncTask<Void, Void, Boolean> {
	final AppConnect connect;
	String response = "";

	FetchAdTask(AppConnect paramAppConnect) {
		connect = paramAppConnect;
	}

	/**
	 * Returns true once a non-empty response has been passed to parseAd, whatever it contained.
	 */
	protected Boolean doInBackground(Void... paramArrayOfVoid) {
		boolean success = false;
		response = AppConnect.httpClient.fetch(ServerUrls.adServiceUrl
				+ "miniad/ad?", AppConnect.baseParams);
		try {
			if (!TextHelper.isEmpty(response)) {
				// UTF-8 is always supported, so the catch below is not expected to run.
				ByteArrayInputStream localInputStream = new ByteArrayInputStream(
						response.getBytes("UTF-8"));
				connect.parseAd(localInputStream);
				success = true;
				return success;
			}
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		return success;
	}
}
