/*
 * Offers a post's text, passed as the "content" extra, for sending by SMS or copying to the
 * clipboard from a two-item list. onItemClick maps list positions straight to actions, so
 * reordering the strings changes which action each entry runs. Sending by SMS leaves this screen
 * open, while copying shows a toast and closes it.
 */
package com.telromex.xingzuodemimi.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telromex.xingzuodemimi.R;

import java.util.ArrayList;
import java.util.List;

public class Share extends Activity{
	
	private ListView shareListView;
	
	private String content;

	public void getData(){
		this.content = this.getIntent().getExtras().getString("content");	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("分享");
		setContentView(R.layout.share);
		getData();
		shareListView = (ListView) this.findViewById(R.id.shareList);
		List<String> list = new ArrayList<String>();
		list.add("  分享到短信");
		list.add("  复制");
		
		ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(Share.this, R.layout.share_item, list);
		shareListView.setAdapter(arrAdapter);
		shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions follow the order the strings were added to list: 0 is SMS, 1 is copy.
				switch(position){
					case 0:
						try{
							// An "smsto:" address with no number leaves the recipient to the user,
							// and sms_body pre-fills the message; if no app handles the intent,
							// startActivity throws and the catch below logs it.
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
							smsIntent.putExtra("sms_body", Share.this.content);
							Share.this.startActivity(smsIntent);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 1:
						try{
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
							cmb.setText(Share.this.content);
		        			Toast.makeText(Share.this, "复制成功", Toast.LENGTH_SHORT).show();
		        			Share.this.finish();
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
				}
			}
		});
	}
	
	class OptionHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
		}
	}
}
