/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown by its child layout pass
 * and logs it under its own tag instead of rethrowing it.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager，数据在布局期间被改变导致的IndexOutOfBoundsException
 * （Inconsistency detected）被拦截，不让应用崩溃，下次刷新时重新布局
 */
public class FixBugLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical, not reversed: the LinearLayoutManager defaults.
     */
    public FixBugLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * orientation takes the RecyclerView constants; reverseLayout lays items out from the end.
     */
    public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The catch covers only this call, so exceptions from other layout-manager methods
            // still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FixBugLinearLayout", "onLayoutChildren", e);
        }
    }
}
