// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener (FlycoTabLayout), which is not
// served. Written from the app's callers, not from the library.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
