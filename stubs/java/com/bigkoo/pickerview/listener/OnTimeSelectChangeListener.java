// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectChangeListener (Android-PickerView
// 4.1.x), which is not served. Written from the app's callers, not from the library.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    /** Called whenever a wheel moves, with the date that the wheels now show. */
    void onTimeSelectChanged(Date date);
}
