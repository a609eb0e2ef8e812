// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView 4.1.x), which is
// not served. Written from the app's callers, not from the library.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** @param v the picker's container, holding the inflated custom layout */
    void customLayout(View v);
}
