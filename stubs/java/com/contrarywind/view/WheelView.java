// Stand-in for com.contrarywind.view.WheelView (Android-PickerView 4.1.x), which is not served: the
// platform's NumberPicker with the divider lines drawn in a chosen colour, across the whole wheel
// (FILL) or only as wide as its values (WRAP). Written from the app's callers (TimePickerDialog,
// TimePickerDialogManage), not from the library.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP
    }

    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint();
    private DividerType mDividerType = DividerType.FILL;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's own dividers give way to the ones drawn below
        setSelectionDividerHeight(0);
        mDividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    /** Two lines around the selected value, which sits in the middle of the three rows shown. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            mTextPaint.setTextSize(getTextSize());
            float half = mTextPaint.measureText(String.valueOf(getMaxValue())) / 2 + getTextSize() / 2;
            left = Math.max(0, getWidth() / 2f - half);
            right = Math.min(getWidth(), getWidth() / 2f + half);
        }
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2 / 3f;
        canvas.drawLine(left, top, right, top, mDividerPaint);
        canvas.drawLine(left, bottom, right, bottom, mDividerPaint);
    }
}
