/*
 * Shows the feedback screen, where the button opens the UMFeedbackService feedback SDK and each
 * resume reapplies the display mode to the root layout. IdeaHandler reads a JSON string stored
 * under "result" in a message's data bundle. If that string is empty it shows the network error
 * dialog; otherwise it shows the reply's "msg" as a toast and clears the text box. In both cases
 * it then dismisses the progress dialog.
 */
package com.telromex.xingzuodemimi.idea;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;
import com.feedback.UMFeedbackService;

import org.json.JSONException;
import org.json.JSONObject;

public class Idea extends BaseActivity {
    private EditText ideaText;
    private LinearLayout ideaLayout;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea);
        ideaLayout = (LinearLayout) findViewById(R.id.ideaLayout);

        Button ideaButton = (Button) findViewById(R.id.ideaButton);

        ideaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UMFeedbackService.openUmengFeedbackSDK(Idea.this);
            }
        });
    }
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only in onCreate, so a display mode set on another
        // screen is applied when the user comes back.
        ViewUtil.initMode(this, ideaLayout);
    }

    class IdeaHandler extends Handler {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String json = data.getString("result");
            if (StringUtil.isEmpty(json)) {
                DialogUtil.showNetError(Idea.this);
            } else {
                try {
                    JSONObject reply = new JSONObject(json);
                    String message = reply.getString("msg");
                    Toast.makeText(Idea.this, message, Toast.LENGTH_SHORT).show();

                    ideaText.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached after both branches and after a JSON parse failure too, because that
            // exception is caught above.
            dialog.dismiss();
        }
    }
}
