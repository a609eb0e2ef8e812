/*
 * A HorizontalScrollView that copies its horizontal offset to one partner view, so a header and a
 * table body stay aligned once each is given the other.
 */
package com.seldetia.application.wiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 同步滚动的横向ScrollView，表头与表格内容互相绑定后横向位置保持一致
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /**
     * The link runs one way only, so both views must be given each other for the sync to work in
     * both directions.
     */
    private SyncHorizontalScrollView mScrollView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置需要同步滚动的view
     */
    public void setScrollView(SyncHorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a follower at another x is moved, which ends the round trip between the pair.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            // Keeps the partner's own vertical offset. Example: A moves to x 120 while B is at 80,
            // so B scrolls to 120, B's callback finds A already at 120, and the chain stops.
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
