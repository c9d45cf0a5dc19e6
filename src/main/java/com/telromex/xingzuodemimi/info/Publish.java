/*
 * Lets the user write a post in the category passed in by the launching intent and submits it
 * through UserService. The button's click handler rejects empty content and content under 10
 * characters. It then sets the publishing flag, opens a progress dialog and hands a PublishHandler
 * to UserService.publish. PublishHandler reads the "result" string from the message, closes the
 * dialog, clears the flag, shows the server's "msg" and closes the screen when "result" is true.
 */
package com.telromex.xingzuodemimi.info;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.service.UserService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Publish extends BaseActivity {

	/**
	 * Read from the intent's "categoryid" extra; getInt yields 0 when that key is absent.
	 */
	private int categoryid;

	private EditText titleEditText;
	private EditText contentEditText;

	/**
	 * Created on each submission and dismissed only by PublishHandler, so it must exist before
	 * UserService.publish is called.
	 */
	private AlertDialog waitDialog;

	/**
	 * Blocks a second submission: it is set before the request and cleared only when
	 * PublishHandler runs, so taps in between return at once.
	 */
	private boolean publishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发帖");
		setContentView(R.layout.publish);

		categoryid = getIntent().getExtras().getInt("categoryid");

		titleEditText = (EditText) this.findViewById(R.id.title);
		contentEditText = (EditText) this.findViewById(R.id.content);

		Button publishButton = (Button) this.findViewById(R.id.publishButton);
		publishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publishing) {
					return;
				}

				String title = titleEditText.getText().toString();
				String content = contentEditText.getText().toString();
				// Only content is checked; the title may be empty. For example, "hello" has length
				// 5, below 10, so the user sees a toast and nothing is sent.
				if (StringUtil.isEmpty(content)) {
					contentEditText.setFocusable(true);
					Toast.makeText(Publish.this, "请填写内容", Toast.LENGTH_SHORT).show();
					return;
				} else if (content.length() < 10) {
					contentEditText.setFocusable(true);
					Toast.makeText(Publish.this, "内容长度至少为10个字符", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				publishing = true;
				waitDialog = DialogUtil.createProgressDialog(Publish.this,
						"正在提交...");
				UserService.publish(Publish.this, new PublishHandler(),
						categoryid, title, content);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class PublishHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			// Closing the dialog and clearing the flag come before parsing, so an empty or
			// malformed reply still lets the user retry.
			waitDialog.dismiss();
			publishing = false;

			try {
				if (StringUtil.isEmpty(result)) {
					DialogUtil.showNetError(Publish.this);
				} else {
					JSONObject jsonObject = new JSONObject(result);
					// The "msg" toast is shown whether or not "result" is true; only a true result
					// finishes the activity.
					boolean success = jsonObject.getBoolean("result");
					Toast toast = Toast.makeText(Publish.this,
							jsonObject.getString("msg"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (success) {
						finish();
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged; the user gets no message.
				e.printStackTrace();
			}
		}
	}

}
