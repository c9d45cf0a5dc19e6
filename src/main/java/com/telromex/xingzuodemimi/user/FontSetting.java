/*
 * Shows three font-size choices and pre-checks the one that matches the stored size code from
 * SessionUtil (0 small, 1 middle, 2 big). Any new selection saves the matching code and closes the
 * screen. The stored choice is checked before the listener is attached, so restoring it does not
 * itself save or finish.
 */
package com.telromex.xingzuodemimi.user;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telromex.common.util.SessionUtil;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

public class FontSetting extends BaseActivity {
  RadioGroup fontSizeRadioGroup;
  RadioButton smallFont;
  RadioButton middleFont;
  RadioButton bigFont;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("请选择字体大小");
    setContentView(R.layout.font_setting);

    fontSizeRadioGroup = (RadioGroup) findViewById(R.id.fontSize);
    smallFont = (RadioButton) findViewById(R.id.smallFont);
    middleFont = (RadioButton) findViewById(R.id.middleFont);
    bigFont = (RadioButton) findViewById(R.id.bigFont);

    int fontSize = SessionUtil.getFontSize(this);
    
    // A stored code outside 0–2 leaves every button unchecked.
    switch(fontSize){
    case 0:
      smallFont.setChecked(true);
      break;
    case 1:
      middleFont.setChecked(true);
      break;
    case 2:
      bigFont.setChecked(true);
      break;
    }
    
    fontSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.smallFont){
          SessionUtil.saveFontSize(FontSetting.this,0);
        }else if(checkedId == R.id.middleFont){
          SessionUtil.saveFontSize(FontSetting.this,1);
        }else if(checkedId == R.id.bigFont){
          SessionUtil.saveFontSize(FontSetting.this,2);
        }
        // Finish runs after every change, so one tap both saves the choice and leaves the screen.
        FontSetting.this.finish();
      }
    });
  }
}
