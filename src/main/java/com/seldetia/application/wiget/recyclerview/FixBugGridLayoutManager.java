/*
 * A GridLayoutManager that catches an IndexOutOfBoundsException thrown during child layout and
 * logs it instead of letting it propagate.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager，布局期间数据改变导致的IndexOutOfBoundsException被拦截，同FixBugLinearLayoutManager
 */
public class FixBugGridLayoutManager extends GridLayoutManager {

    public FixBugGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the exception is thrown, this layout pass ends where it stopped, and only the log
            // shows it.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FixBugGridLayout", "onLayoutChildren", e);
        }
    }
}
