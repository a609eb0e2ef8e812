// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView 4.1.x),
// which is not served. Written from the app's callers, not from the library.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** @param v the view that the picker was shown for, or null */
    void onTimeSelect(Date date, View v);
}
