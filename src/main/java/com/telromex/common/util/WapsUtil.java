/*
 * Wraps the points calls of the offers SDK's AppConnect. getPoint hands the total to a handler
 * through a PointsNotifier; spendPoints uses a notifier with no handler, so its result is only
 * logged. The inited flag is shared static state that other code sets and reads.
 */
package com.telromex.common.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvaRen.AppConnect;
import com.belvaRen.UpdatePointsNotifier;

/**
 * The app's link to the offers SDK's points: reading the total for a handler, and spending.
 */
public class WapsUtil {

	/** Set once a list screen has set up the offers SDK and its pop-up offer. */
	public static boolean inited = false;

	/**
	 * Asks the SDK for the point total and sends it to the handler as the int "point" of the
	 * message's data.
	 */
	public static void getPoint(Context context, Handler handler) {
		// Whatever thread the SDK calls back on, the total reaches the handler's own looper thread
		// as a message.
		AppConnect.getInstance(context).getPoints(new PointsNotifier(handler));
	}

	/**
	 * Spends the points through the SDK; the outcome is only logged.
	 */
	public static void spendPoints(Context context, int points) {
		AppConnect.getInstance(context).spendPoints(points, new PointsNotifier(null));
	}

	private static class PointsNotifier implements UpdatePointsNotifier {
		private final Handler handler;

		PointsNotifier(Handler handler) {
			this.handler = handler;
		}

		public void getUpdatePoints(int total) {
			Log.i("WapsUtil", "points: " + total);
			// The handler is null when spending, so the new total is logged but not delivered.
			if (handler != null) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("point", total);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}

		/**
		 * A failure only logs, so a handler given to getPoint then receives no message at all;
		 * callers must not wait for one.
		 */
		public void getUpdatePointsFailed(String error) {
			Log.w("WapsUtil", "points failed: " + error);
		}
	}
}
