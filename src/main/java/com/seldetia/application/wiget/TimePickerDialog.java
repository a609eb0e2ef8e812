/*
 * Wraps the wheel-based TimePickerView from the pickerview library in a centred dialog with a
 * custom layout: a header text view that echoes the current wheel selection, a cancel view and a
 * confirm view. Builder collects optional settings, the private constructor gives each unset one a
 * default, and show builds a fresh picker on every call. The picker and the header text view are
 * held through SoftReference fields that each show replaces; the click and scroll callbacks read
 * them when they fire, so they act on the most recently built picker.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.contrarywind.view.WheelView;
import com.seldetia.application.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimePickerDialog {

    private int mDialogWidth;
    private Context mContext;
    private SoftReference<TimePickerView> mTimePickerViewWeakReference;
    private SoftReference<AppCompatTextView> mTvRealTimeWeakReference;
    private SimpleDateFormat mDefaultSimpleDateFormat;
    private Calendar mCurrDate;
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * Six flags passed to setType, in the library's order of year, month, day, hour, minute,
     * second.
     */
    private boolean[] mShowWhat;
    private OnTimeSelectListener mOnTimeSelectListener;

    public static class Builder {
        private Context mContext;
        private Calendar mStartDate;
        private Calendar mCurrDate;
        private Calendar mEndDate;
        private boolean[] mShowWhat;
        private SimpleDateFormat mDefaultSimpleDateFormat;
        private int mDialogWidth;
        private OnTimeSelectListener mOnTimeSelectListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public SimpleDateFormat getDefaultSimpleDateFormat() {
            return mDefaultSimpleDateFormat;
        }

        public Builder setDefaultSimpleDateFormat(SimpleDateFormat defaultSimpleDateFormat) {
            mDefaultSimpleDateFormat = defaultSimpleDateFormat;
            return this;
        }

        public Calendar getStartDate() {
            return mStartDate;
        }

        public Builder setStartDate(Calendar startDate) {
            mStartDate = startDate;
            return this;
        }

        public Calendar getCurrDate() {
            return mCurrDate;
        }

        public Builder setCurrDate(Calendar currDate) {
            mCurrDate = currDate;
            return this;
        }

        /**
         * Expects year, month and day parts separated by '-': the middle part minus one becomes
         * Calendar's zero-based month, so a month part of 3 sets index 2, and the time of day is
         * set to zero.
         */
        public Builder setCurrDate(String currDate) {
            Calendar calendar = Calendar.getInstance();
            // All parts are parsed before set runs, so null input, fewer than three parts or a
            // non-number leaves the calendar at the current time instead of failing.
            try {
                String[] split = currDate.split("-");
                calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]), 0, 0, 0);
            } catch (Exception ignored) {
            }

            this.mCurrDate = calendar;
            return this;
        }

        public Calendar getEndDate() {
            return mEndDate;
        }

        public Builder setEndDate(Calendar endDate) {
            mEndDate = endDate;
            return this;
        }


        public boolean[] getShowWhat() {
            return mShowWhat;
        }

        public Builder setShowWhat(boolean[] showWhat) {
            mShowWhat = showWhat;
            return this;
        }

        public int getDialogWidth() {
            return mDialogWidth;
        }

        public Builder setDialogWidth(int dialogWidth) {
            mDialogWidth = dialogWidth;
            return this;
        }

        public OnTimeSelectListener getOnTimeSelectListener() {
            return mOnTimeSelectListener;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
            mOnTimeSelectListener = onTimeSelectListener;
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }


        public void show() {
            build().show();
        }
    }


    private TimePickerDialog(Builder builder) {
        // Only the context is required; every other field falls back to a default below.
        if (builder.getContext() == null) {
            throw new RuntimeException("context can not null!");
        }
        this.mContext = builder.getContext();


        if (builder.getCurrDate() != null) {
            this.mCurrDate = builder.getCurrDate();
        } else {
            this.mCurrDate = Calendar.getInstance();
        }

        if (builder.getStartDate() != null) {
            this.mStartDate = builder.getStartDate();
        } else {
            this.mStartDate = Calendar.getInstance();
            // The default lower bound has its time set to midnight, so the range starts at the
            // beginning of that day.
            mStartDate.set(1990, 0, 1, 0, 0, 0);
        }
        if (builder.getEndDate() != null) {
            this.mEndDate = builder.getEndDate();
        } else {
            this.mEndDate = Calendar.getInstance();
            mEndDate.set(2100, 0, 1, 0, 0, 0);
        }
        if (builder.getShowWhat() != null) {
            this.mShowWhat = builder.getShowWhat();
        } else {
            this.mShowWhat = new boolean[]{true, true, true, false, false, false};
        }
        if (builder.getDefaultSimpleDateFormat() != null) {
            this.mDefaultSimpleDateFormat = builder.getDefaultSimpleDateFormat();
        } else {
            // The same format is used for the header text when the picker opens and for each
            // update while the wheels scroll.
            this.mDefaultSimpleDateFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        }


        if (builder.getDialogWidth() > 0) {
            this.mDialogWidth = builder.getDialogWidth();
        } else {
            // Defaults to 80% of the app screen width, rounded: a 1080 px wide screen gives 0.8 *
            // 1080 + 0.5 = 864.5, truncated to 864. A builder width of zero or less counts as
            // unset.
            this.mDialogWidth = (int) (0.8f * ScreenUtils.getAppScreenWidth() + 0.5f);
        }


        // Left null when unset, in which case the picker is built with a null select listener.
        if (builder.getOnTimeSelectListener() != null) {
            this.mOnTimeSelectListener = builder.getOnTimeSelectListener();
        }
    }


    public void show() {
        show(null);
    }


    public void show(View parentView) {

        TimePickerView timePickerView = new TimePickerBuilder(mContext, mOnTimeSelectListener)
                .setTimeSelectChangeListener(date -> {
                    // Keeps the header text in step with the wheels as they change; it reads the
                    // text view that the layout callback stored and skips the update once the soft
                    // reference has been cleared.
                    if (mTvRealTimeWeakReference.get() != null) {
                        mTvRealTimeWeakReference.get().setText(TimeUtils.date2String(date, mDefaultSimpleDateFormat));
                    }
                })
                .setType(mShowWhat)
                .isDialog(true)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.font_hint_909090))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.important_color))
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2f)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(mContext, R.color.divider_e1e1e1))
                .setDividerType(WheelView.DividerType.WRAP)
                .isCenterLabel(true)
                .setRangDate(mStartDate, mEndDate)
                .setLayoutRes(R.layout.custom_timepicker_layout, view -> {
                    AppCompatTextView tvRealTime = view.findViewById(R.id.tv_real_time_custom_timepicker);
                    AppCompatTextView tvCancel = view.findViewById(R.id.tv_cancel_custom_timepicker);
                    AppCompatTextView tvConfirm = view.findViewById(R.id.tv_confirm_custom_timepicker);

                    // Clears the header reference from an earlier show before storing the new
                    // view, so scroll updates go to this layout's text view.
                    if (mTvRealTimeWeakReference != null) {
                        if (mTvRealTimeWeakReference.get() != null) {
                            mTvRealTimeWeakReference.clear();
                        }
                        mTvRealTimeWeakReference = null;
                    }
                    this.mTvRealTimeWeakReference = new SoftReference<AppCompatTextView>(tvRealTime);
                    // Seeds the header with the initial date before any scroll, using the same
                    // format that the change listener applies.
                    this.mTvRealTimeWeakReference.get().setText(TimeUtils.date2String(mCurrDate.getTime(), mDefaultSimpleDateFormat));

                    tvCancel.setOnClickListener(v -> {

                        if (mTimePickerViewWeakReference.get() != null) {
                            mTimePickerViewWeakReference.get().dismiss();
                        }
                    });
                    tvConfirm.setOnClickListener(v -> {


                        if (mTimePickerViewWeakReference.get() != null) {
                            // returnData hands the current wheel selection to the select listener
                            // given to TimePickerBuilder; dismiss comes after it, so the result is
                            // delivered before the dialog closes.
                            mTimePickerViewWeakReference.get().returnData();
                            mTimePickerViewWeakReference.get().dismiss();
                        }
                    });
                })
                .setDate(mCurrDate)
                .build();


        // Drops the reference to the picker from the previous show; the old picker itself is not
        // dismissed here.
        if (this.mTimePickerViewWeakReference != null) {
            if (this.mTimePickerViewWeakReference.get() != null) {
                this.mTimePickerViewWeakReference.clear();
            }
            mTimePickerViewWeakReference = null;
        }
        // Resizing and positioning happen before show, so the first display already uses the
        // dialog width and centred gravity.
        timePickerView = getDialogTimePicker(timePickerView, mDialogWidth, Gravity.CENTER);

        // Must be assigned before the picker is shown, because the cancel and confirm click
        // handlers look the picker up through this reference.
        this.mTimePickerViewWeakReference = new SoftReference<TimePickerView>(timePickerView);

        if (parentView == null) {
            timePickerView.show();
        } else {
            timePickerView.show(parentView);
        }
    }


    /**
     * Takes effect only for pickers built as dialogs, where getDialog is non-null; otherwise the
     * picker is returned unchanged. It sets the content container's width to dialogWidth with zero
     * side margins and centres it, then applies the slide animation style and the given gravity to
     * the dialog window, and returns the same instance it was given.
     */
    public TimePickerView getDialogTimePicker(TimePickerView timePickerView, int dialogWidth, int gravity) {
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            //宽度
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            params.width = dialogWidth;
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            //位置
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(gravity);
            }
        }
        return timePickerView;
    }
}
