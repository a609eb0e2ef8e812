package com.seldetia.application.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 支持嵌套滑动的横向ScrollView，嵌套列表中右侧内容横向滚动时通过OnScrollChangeListener带动表头
 */
public class NestedHorizontalScrollView extends HorizontalScrollView {

    /**
     * Goes through the two-argument constructor, so views built in code also get nested scrolling.
     */
    public NestedHorizontalScrollView(Context context) {
        this(context, null);
    }

    public NestedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The vertical lists inside pass their scroll on to the parent page.
        setNestedScrollingEnabled(true);
    }
}
