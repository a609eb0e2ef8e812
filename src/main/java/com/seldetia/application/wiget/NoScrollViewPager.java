package com.seldetia.application.wiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager，页面只能通过setCurrentItem切换（底部tab、分段按钮）
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches are never taken from the children, so a page's own lists and buttons get them all.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing intercepted, the pager's own drag handling never starts, so setCurrentItem
        // is the only way the page changes.
        return false;
    }

    /**
     * A swipe that reaches the pager itself is ignored, so it cannot turn the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
