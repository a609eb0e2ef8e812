// Stand-in for com.bigkoo.pickerview.configure.PickerOptions (Android-PickerView 4.1.x), which is
// not served: what TimePickerBuilder collects for TimePickerView. Written from the app's callers
// (TimePickerDialog, TimePickerDialogManage), not from the library.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** In sp. */
    public int textSizeContent = 18;
    public int textColorCenter = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public boolean isCenterLabel = true;
    public boolean cyclic;
    public boolean isDialog;
    public boolean cancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
