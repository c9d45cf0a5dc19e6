/*
 * Lets the user pick day or night display mode. The stored mode code from SessionUtil (0 day, 1
 * night) pre-checks one button, and any new selection saves its code and closes the screen. The
 * pre-check runs before the listener is registered, so it does not trigger a save.
 */
package com.telromex.xingzuodemimi.user;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telromex.common.util.SessionUtil;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

public class ModeSetting extends BaseActivity {
  RadioGroup modeRadioGroup;
  RadioButton dayMode;
  RadioButton nightMode;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("请选择显示模式");
    setContentView(R.layout.mode_setting);

    modeRadioGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
    dayMode = (RadioButton) findViewById(R.id.dayMode);
    nightMode = (RadioButton) findViewById(R.id.nightMode);

    int mode = SessionUtil.getMode(this);
    // Any other stored code leaves both buttons unchecked, and the next tap on either one saves
    // and finishes.
    switch(mode){
    case 0:
      dayMode.setChecked(true);
      break;
    case 1:
      nightMode.setChecked(true);
      break;
    }
    
    modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.dayMode){
          SessionUtil.saveMode(ModeSetting.this,0);
        }else if(checkedId == R.id.nightMode){
          SessionUtil.saveMode(ModeSetting.this,1);
        }
        ModeSetting.this.finish();
      }
    });
  }
}
