package com.seldetia.application.util.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向ScrollView：表头和内容各一个，互相setScrollView后，滑动任意一个另一个跟随到同一位置
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * The view that copies this one's horizontal position; while null, scrolling moves only this
     * view.
     */
    private HorizontalScrollView mScrollView;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置跟随滚动的view
     */
    public void setScrollView(MyHorizontalScrollView scrollView) {
        // This links one way only. Each view of the pair must be given the other for both to
        // follow.
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The follower is only moved when it is elsewhere, so the two views, linked both ways, do
        // not keep calling each other.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            // Only X is copied; the follower keeps its own vertical position.
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
