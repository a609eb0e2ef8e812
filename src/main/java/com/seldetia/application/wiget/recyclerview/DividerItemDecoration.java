/*
 * Reserves a 1 px gap after each RecyclerView item and paints it with the wiget_divider color.
 * getItemOffsets makes room below each item for VERTICAL, or to its right for any other value, and
 * onDraw fills that room under every attached child.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.seldetia.application.R;

/**
 * 列表分割线，1px，颜色为wiget_divider
 * orientation：LinearLayout.VERTICAL(1)时画在每项下方，LinearLayout.HORIZONTAL(0)时画在每项右侧
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    /**
     * One pixel, not scaled by screen density.
     */
    private final int mDividerSize = 1;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(context, R.color.wiget_divider));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL takes the horizontal branch, here and in onDraw.
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn, one strip each, starting at the child's
        // bottom or right edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                int top = child.getBottom();
                // The strip spans the parent's inner width, not just the child's.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerSize, mPaint);
            } else {
                int left = child.getRight();
                // The strip spans the parent's inner height, inside its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
