/*
 * Test support built on JVM proxy properties and the main looper. startServer starts
 * ReplacementServer on a free port once and sets http.proxyHost and http.proxyPort to it;
 * throughPort swaps the port for a while. settle, reply and settleFor idle the main looper in
 * real-time rounds until something holds or time runs out. resetStatics clears static flags, and
 * text writes a view tree as indented lines.
 */
package com.telromex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telromex.common.util.ExamineUtil;
import com.telromex.common.util.WapsUtil;
import com.telromex.server.ReplacementServer;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * What the tests and the start share: the replacement server, reached through the JVM's proxy
 * settings as the app's plain-http requests are, waiting for the app's background threads, and
 * the text a screen shows.
 */
public final class AppHost {

	/**
	 * Checked on the test thread after each idle of the main looper.
	 */
	public interface Condition {
		boolean holds();
	}

	private AppHost() {
	}

	/** Starts the replacement server once for this JVM and points every plain-http request at it. */
	public static synchronized int startServer() throws Exception {
		// The proxy port property doubles as the started-once marker, so later calls return it
		// without starting another server. A port set on the command line is used as is, and no
		// server is started. synchronized keeps two callers from starting two servers.
		String port = System.getProperty("http.proxyPort");
		if (port == null) {
			// Port 0 lets the system pick a free port, and the actual one is read back from the
			// server.
			port = String.valueOf(ReplacementServer.start(0).getPort());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		}
		return Integer.parseInt(port);
	}

	/**
	 * The steps' result, with the app's plain-http requests sent to another local port (a closed
	 * one: no network; one that never answers: a reply still on its way), then back to the server.
	 */
	public static <T> T throughPort(int port, Callable<T> steps) throws Exception {
		String server = String.valueOf(startServer());
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			return steps.call();
		} finally {
			// finally restores the server's port even when the steps throw, so later requests
			// reach the server again.
			System.setProperty("http.proxyPort", server);
		}
	}

	/**
	 * Puts back, as at the start of a process, the statics that a list's resume, the activation
	 * and the offers SDK's set-up change: Robolectric keeps statics from test to test.
	 */
	public static void resetStatics() {
		ExamineUtil.closeList = false;
		ExamineUtil.isExamined = false;
		ExamineUtil.showAD = false;
		ExamineUtil.isShowedCPA = false;
		ExamineUtil.currentContext = null;
		WapsUtil.inited = false;
	}

	/** Runs the main looper until the condition holds; false when ten seconds pass first. */
	public static boolean settle(Condition condition) {
		// The deadline uses real time because the app's threads run in real time; each round idles
		// the looper, checks the condition, then sleeps 50 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			SystemClock.sleep(50);
		}
		return false;
	}

	/** Makes an app call with a handler on the main looper and waits for the reply it hands over. */
	public static String reply(Consumer<Handler> call) {
		String[] reply = new String[1];
		// The handler is bound to the main looper, so its message is handled only when settle
		// idles that looper.
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the "result" string counts; a message without it leaves the slot null, and
				// the wait goes on.
				reply[0] = msg.getData().getString("result");
			}
		});
		// No reply after ten seconds fails the test instead of returning null.
		if (!settle(() -> reply[0] != null)) {
			throw new AssertionError("no reply");
		}
		return reply[0];
	}

	/** Runs the main looper for the given time, for work that leaves nothing to wait for. */
	public static void settleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(50);
		}
		// A last idle runs whatever arrived during the final sleep.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible text of a screen, a line a view; list rows are drawn from their adapters. */
	public static String text(Activity activity) {
		StringBuilder out = new StringBuilder();
		text(activity.getWindow().getDecorView(), out, "");
		return out.toString();
	}

	public static void text(View view, StringBuilder out, String indent) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and fields are TextViews too, so their text also prints; line breaks become
		// spaces to keep one line per view.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(indent).append(text.toString().replace('\n', ' ')).append('\n');
			}
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			// Rows are built from the adapter, not taken from the list's children, so rows off
			// screen print too, each under its index and indented two more spaces.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.append(indent).append("[").append(i).append("]\n");
				text(adapter.getView(i, null, list), out, indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text(group.getChildAt(i), out, indent);
			}
		}
	}

}
