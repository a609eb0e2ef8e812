/*
 * Settings screen with two radio buttons for the scanner engine. It reads the stored scan type to
 * set the initial check and writes the new value back right away on every change, with no separate
 * save step.
 */
package com.seldetia.application.function.assist;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.RadioGroup;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.Preferences;

public class ScanSelectActivity extends ToolbarActivity {
  @Override protected void initView() {
    setTitle("扫码功能选择");
    AppCompatRadioButton rbZBar = findViewById(R.id.rbZBar);
    AppCompatRadioButton rbZxing = findViewById(R.id.rbZXing);
    RadioGroup rgChange = findViewById(R.id.rgChange);

    // 1 = ZBar, 2 = ZXing
    if (Preferences.getScanType() == 1) {
      rbZBar.setChecked(true);
      rbZxing.setChecked(false);
    } else {
      rbZBar.setChecked(false);
      rbZxing.setChecked(true);
    }
    rgChange.setOnCheckedChangeListener((group, checkedId) -> {
      // Any checked id other than rbZXing is stored as 1, so this screen only ever writes 1 or 2.
      if (checkedId == R.id.rbZXing) {
        Preferences.setScanType(2);
      } else {
        Preferences.setScanType(1);
      }
    });
  }

  @Override protected int getLayoutResID() {
    return R.layout.act_scan_select;
  }
}
