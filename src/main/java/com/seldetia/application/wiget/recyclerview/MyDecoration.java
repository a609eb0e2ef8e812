/*
 * Decorates RecyclerView items in one of two ways: with no orientation, every item gets even
 * spacing on all sides and nothing is drawn; with VERTICAL or HORIZONTAL, a gap below or to the
 * right of each item is reserved and painted. The public constructors differ by argument types:
 * int sizes are taken as px and float sizes as dp, and all of them funnel into the private
 * constructor. onDraw does nothing in spacing mode or with a transparent paint.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表项间隔
 * 不带方向时：每项四周各留一半间隔，网格和列表中相邻两项之间都是一个完整的间隔，透明
 * 带方向时：VERTICAL(1)在每项下方、HORIZONTAL(0)在每项右侧留出间隔，并用给定颜色填充
 * 高度为int时单位是px，为float时单位是dp
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    /**
     * Outside both LinearLayout orientation values, which are 0 and 1.
     */
    private static final int NO_ORIENTATION = -1;

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    /**
     * @param space 间隔，px
     */
    public MyDecoration(Context context, int space) {
        // Color.TRANSPARENT goes in as a raw color with the flag false, so no resource lookup
        // takes place.
        this(context, NO_ORIENTATION, Color.TRANSPARENT, space, false);
    }

    /**
     * @param space 间隔，dp
     */
    public MyDecoration(Context context, float space) {
        // Overloading decides the unit: new MyDecoration(ctx, 8) gives 8 px, while new
        // MyDecoration(ctx, 8f) gives 8 dp.
        this(context, NO_ORIENTATION, Color.TRANSPARENT, dp2px(context, space), false);
    }

    /**
     * 竖直列表的分割线
     *
     * @param colorRes 颜色资源
     * @param height   高度，dp
     */
    public MyDecoration(Context context, int colorRes, float height) {
        // Three int arguments also land here, since an int height widens to float, so the height
        // is then read as dp.
        this(context, LinearLayout.VERTICAL, colorRes, dp2px(context, height), true);
    }

    /**
     * @param orientation LinearLayout.VERTICAL / HORIZONTAL
     * @param colorRes    颜色资源
     * @param height      高度，px
     */
    public MyDecoration(Context context, int orientation, int colorRes, int height) {
        // Four int arguments pick this px overload rather than the float one below.
        this(context, orientation, colorRes, height, true);
    }

    /**
     * @param orientation LinearLayout.VERTICAL / HORIZONTAL
     * @param colorRes    颜色资源
     * @param height      高度，dp
     */
    public MyDecoration(Context context, int orientation, int colorRes, float height) {
        this(context, orientation, colorRes, dp2px(context, height), true);
    }

    /**
     * isColorRes says whether color is a resource id to resolve or a ready ARGB value.
     */
    private MyDecoration(Context context, int orientation, int color, int size, boolean isColorRes) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(isColorRes ? ContextCompat.getColor(context, color) : color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rounds to the nearest pixel. Example: 1.5 dp at density 2 gives 3 px.
     */
    private static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else if (mOrientation == LinearLayout.HORIZONTAL) {
            outRect.set(0, 0, mSize, 0);
        } else {
            // Half on every side: two neighbours give one whole space, the edges half of one.
            int half = mSize / 2;
            // Example: mSize 9 gives half 4, so left and top are 4 while right and bottom are 5,
            // and two neighbours together leave 4 + 5 = 9.
            outRect.set(half, half, mSize - half, mSize - half);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The test compares the resolved color, so a color resource that resolves to fully
        // transparent also skips drawing.
        if (mOrientation == NO_ORIENTATION || mPaint.getColor() == Color.TRANSPARENT) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                int top = child.getBottom();
                // The strip spans only the child's own width, unlike DividerItemDecoration, which
                // spans the parent's padded width.
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
