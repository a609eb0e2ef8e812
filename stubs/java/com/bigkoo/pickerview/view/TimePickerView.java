// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView 4.1.x), which is not
// served: one wheel (a platform NumberPicker) per date field that the type shows, kept inside the
// date range, under the app's own layout, in a dialog or at the bottom of the activity's window.
// Written from the app's callers (TimePickerDialog, TimePickerDialogManage), not from the library.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;
import com.seldetia.application.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** The Calendar field of each wheel, in the order of the type flags. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;
    private final ViewGroup mRootView;
    private final LinearLayout mContentContainer;
    private Dialog mDialog;
    private View mClickView;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        mStart = options.startDate != null ? options.startDate : yearStart(1900);
        mEnd = options.endDate != null ? options.endDate : yearStart(2100);

        mRootView = new FrameLayout(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(Color.WHITE);
        mContentContainer.setClickable(true);
        mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            wheel.setDividerColor(options.dividerColor);
            wheel.setDividerType(options.dividerType);
            wheel.setMinValue(0);
            wheel.setMaxValue(9999);
            wheel.setValue(valueOf(date, i));
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            mWheels[i] = wheel;

            String label = options.labels[i];
            boolean shown = options.type[i];
            if (!options.isCenterLabel && label != null && !label.isEmpty()) {
                wheel.setFormatter(value -> value + label);
            }
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown && options.isCenterLabel && label != null && !label.isEmpty()) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(options.textColorCenter);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
                wheelRow.addView(labelView);
            }
        }
        refreshRanges();

        // The wheels go where the custom layout keeps room for them, else below it
        ViewGroup wheelHost = mContentContainer;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, mContentContainer);
            ViewGroup timepicker = custom.findViewById(R.id.timepicker);
            if (timepicker != null) {
                wheelHost = timepicker;
            }
        }
        wheelHost.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (options.customListener != null) {
            options.customListener.customLayout(mContentContainer);
        }

        if (options.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootView);
            mDialog.setCanceledOnTouchOutside(options.cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            mRootView.setBackgroundColor(0x60000000);
            if (options.cancelable) {
                mRootView.setOnClickListener(v -> dismiss());
            }
        }
    }

    /**
     * Appears at once here; outside dialog mode the library slides the picker in with an
     * animation.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mRootView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) mOptions.context).getWindow().getDecorView();
            decorView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** @param v handed back to the OnTimeSelectListener with the date */
    public void show(View v) {
        mClickView = v;
        show();
    }

    /**
     * Removed at once here; the library first plays a slide-out animation and removes the view
     * when it ends.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /** Hands the date that the wheels show to the OnTimeSelectListener. */
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(getTime(), mClickView);
        }
    }

    /** The dialog, when built with isDialog(true); else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The view that holds the custom layout and the wheels. */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    private void onWheelChanged() {
        refreshRanges();
        if (mOptions.timeSelectChangeListener != null) {
            mOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /**
     * Limits each wheel to the range: a field is bounded by the start (or end) date only while
     * every wheel before it shows the start's (or end's) value. A value outside moves inside.
     */
    private void refreshRanges() {
        boolean atStart = true;
        boolean atEnd = true;
        Calendar shown = getCalendar();
        for (int i = 0; i < FIELDS.length; i++) {
            int min = atStart ? valueOf(mStart, i) : valueOf(shown, i, true);
            int max = atEnd ? valueOf(mEnd, i) : valueOf(shown, i, false);
            WheelView wheel = mWheels[i];
            if (min > wheel.getMaxValue()) {
                wheel.setMaxValue(max);
                wheel.setMinValue(min);
            } else {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
            }
            wheel.setWrapSelectorWheel(mOptions.cyclic);
            int value = wheel.getValue();
            atStart = atStart && value == valueOf(mStart, i);
            atEnd = atEnd && value == valueOf(mEnd, i);
            shown = getCalendar();
        }
    }

    private Date getTime() {
        return getCalendar().getTime();
    }

    /** The wheels' date; a day past the end of the month is read as the month's last day. */
    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        int day = Math.min(mWheels[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, Math.max(1, day));
        for (int i = 3; i < FIELDS.length; i++) {
            calendar.set(FIELDS[i], mWheels[i].getValue());
        }
        return calendar;
    }

    /** The wheel value of a field: months count from 1. */
    private static int valueOf(Calendar calendar, int index) {
        return calendar.get(FIELDS[index]) + (FIELDS[index] == Calendar.MONTH ? 1 : 0);
    }

    /** The smallest (or largest) wheel value that the field can take in the calendar's month. */
    private static int valueOf(Calendar calendar, int index, boolean least) {
        int field = FIELDS[index];
        int value = least ? calendar.getActualMinimum(field) : calendar.getActualMaximum(field);
        return value + (field == Calendar.MONTH ? 1 : 0);
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }
}
