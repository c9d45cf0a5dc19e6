/*
 * Offers three actions on the text passed in the "content" extra: share it to Sina through
 * UMSnsService, open an SMS draft with it, or copy it to the clipboard. onCreate reads the extra,
 * fills the option list, sets the click handler, and assigns the share callback last. The handler
 * reads that callback only when a row is clicked, after onCreate has returned.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息更多界面
 */
public class InfoMore extends BaseActivity {
	private ListView infoMoreListView;
	private String content;
	/**
	 * Set at the end of onCreate; it only logs how each share attempt ended.
	 */
	private UMSnsService.DataSendCallbackListener listener;

    /**
     * 获取传递参数
     */
    public void getData() {
        Intent intent = getIntent();
        // getString yields null when the extra is missing.
        content = intent.getExtras().getString("content");
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("更多");
        setContentView(R.layout.info_more);
        
        // 获取传递参数
        getData();
        // 更多listView
        infoMoreListView = (ListView) findViewById(R.id.infoMoreList);
        // The row order must match the switch cases: 0 for SNS, 1 for SMS, 2 for copy.
        List<String> infoMoreList = new ArrayList<String>();
        infoMoreList.add("  分享到SNS (微博、人人网)");
        infoMoreList.add("  分享到短信");
        infoMoreList.add("  复制");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.info_more_item, infoMoreList);
        infoMoreListView.setAdapter(adapter);
        
        // 为listView添加监听器
        infoMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				Intent intent;
				switch (index) {
					// 分享到SNS
					case 0:
						try {
							UMSnsService.shareToSina(InfoMore.this, content, listener);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// 发送短信
					case 1:
						try {
							// The smsto: URI has no number, so the SMS app opens with the text in
							// sms_body and the user chooses the recipient.
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							intent.putExtra("sms_body", content);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					// 复制
					case 2:
						try {
							ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	                        clip.setText(content);
	                        Toast.makeText(InfoMore.this, "复制成功", Toast.LENGTH_SHORT).show();
	                        
	                        // Only the copy action closes this screen; after sharing or SMS the
	                        // user returns to the list of options.
	                        finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					default:
						break;
				}
			}
        });
        
        listener = new UMSnsService.DataSendCallbackListener() {
            @Override
            public void onDataSendFailedWithException(final UMSNSException e, final UMSnsService.SHARE_TO share_to) {
                Log.i("Log", "Failed!");
            }
            
            @Override
            public void onDataSendFinished(final UMSnsService.RETURN_STATUS rs, final UMSnsService.SHARE_TO stt) {
                // UPDATED logs success and REPEATED logs a duplicate post; any other status is
                // ignored.
                switch (rs) {
                    case UPDATED: 
                        Log.i("Log", "Success!");
                        break;
                    case REPEATED:
                        Log.i("Log", "Repeated!");
                        break;
                    default:
                        break;
                }
            }
        };
	}
}
