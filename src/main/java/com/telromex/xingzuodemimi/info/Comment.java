/*
 * Posts a comment on the post whose id arrives as the "infoid" intent extra. A click reads the
 * text and rejects it if empty; otherwise it shows a wait dialog and passes the text, the id and
 * CommentHandler to InfoService.comment. The commenting flag blocks further clicks until the
 * handler runs. The handler closes the dialog, clears the flag and toasts the server's "msg". On a
 * true "result" it returns result code 1 with a "result" extra to the caller and finishes.
 */
package com.telromex.xingzuodemimi.info;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.service.InfoService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends BaseActivity {
    private EditText commentText;
    private Handler commentHandler;
    /**
     * Created for each submission and dismissed by CommentHandler when the reply arrives.
     */
    private AlertDialog waitDialog;

    private int infoid;
    /**
     * True from a submit until its reply is handled, so a second tap in between sends no duplicate
     * request.
     */
    private boolean commenting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // a missing "infoid" key gives 0.
        infoid = extras.getInt("infoid");

        commentText = (EditText) findViewById(R.id.comment);
        Button commentButton = (Button) findViewById(R.id.commentButton);

        commentHandler = new CommentHandler();

        commentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (commenting)
                    return;

                String comment = commentText.getText().toString();
                // An empty text sends nothing and leaves commenting false, so the user can type
                // and tap again.
                if (StringUtil.isEmpty(comment)) {
                    commentText.setFocusable(true);
                    Toast.makeText(Comment.this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else {
                    commenting = true;

                    waitDialog = DialogUtil.createProgressDialog(Comment.this, "正在提交评论...");
                    InfoService.comment(Comment.this, commentHandler, infoid, commentText.getText().toString());
                }
            }
        });
    }

    public class CommentHandler extends Handler {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String json = data.getString("result");

            // Closed and unlocked before parsing, so a network error or a bad reply still frees
            // the screen for a retry.
            waitDialog.dismiss();
            commenting = false;
            try {
                if (StringUtil.isEmpty(json)) {
                    DialogUtil.showNetError(Comment.this);
                } else {
                    JSONObject resultObject = new JSONObject(json);

                    // A reply without a boolean "result" throws here, skipping the toast and
                    // leaving the activity open.
                    boolean result = resultObject.getBoolean("result");

                    Toast toast = Toast.makeText(Comment.this, resultObject.getString("msg"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // Only success closes the screen; on failure the typed text stays so the user
                    // can edit it and resend.
                    if (result) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        // The caller's onActivityResult sees code 1 only for a posted comment;
                        // closing any other way leaves the default result.
                        setResult(1, intent);

                        Comment.this.finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
