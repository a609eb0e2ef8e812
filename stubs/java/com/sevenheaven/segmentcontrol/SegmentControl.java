// Stand-in for com.sevenheaven.segmentcontrol.SegmentControl, which is not served: a row of
// segment buttons on a toolbar. A tap selects a segment and reports its index; setSelectedIndex
// only moves the selection. Written from the app's callers (ToolbarActivity, BaseTabActivity),
// not from the library.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int FRAME_COLOR = Color.WHITE;
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");

    private OnSegmentControlClickListener mListener;
    private int mSelectedIndex;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), FRAME_COLOR);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
    }

    /** One segment per text, the first one selected. */
    public void setText(String... texts) {
        removeAllViews();
        mSelectedIndex = 0;
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segment.setPadding(dp(12), dp(4), dp(12), dp(4));
            segment.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (mListener != null) {
                    mListener.onSegmentControlClick(index);
                }
            });
            addView(segment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        refreshSegments();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        refreshSegments();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    /** The selected segment is filled with the frame colour, the others show the toolbar. */
    private void refreshSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? FRAME_COLOR : Color.TRANSPARENT);
            segment.setTextColor(selected ? SELECTED_TEXT_COLOR : FRAME_COLOR);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
