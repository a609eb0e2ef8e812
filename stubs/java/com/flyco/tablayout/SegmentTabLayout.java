// Stand-in for com.flyco.tablayout.SegmentTabLayout (FlycoTabLayout), which is not served: the
// design library's TabLayout with one fixed tab per title, not tied to a pager. Written from the
// app's caller (BaseSimpleSegmentActivity), not from the library.
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends TabLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }

    /** One tab per title; the first is selected. */
    public void setTabData(String[] titles) {
        // Empty titles leave no tabs here; FlycoTabLayout throws IllegalStateException.
        removeAllTabs();
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        SlidingTabLayout.listen(this, listener);
    }
}
