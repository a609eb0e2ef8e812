/*
 * Singleton that builds dialog-style date pickers with a custom layout whose header shows the
 * currently scrolled date as the wheels move. The public overloads chain context and listener,
 * then the default yyyy-MM-dd format, then the default year-month-day granularity. The fourth
 * overload builds a new TimePickerView on every call. That overload replaces the soft references
 * to the latest picker and to its header TextView, because the scroll listener writes into
 * whichever header is referenced. The last overload sets the dialog container to 80% of the screen
 * width and sets the window's gravity and animation.
 */
package com.seldetia.application.wiget;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import java.util.Locale;

/**
 * 时间选择器管理
 * <p>
 * 创建对话框形式的自定义时间选择器，并在其上实时显示所选时间
 * <p>
 * 管理方式：
 * 1、默认日期格式"yyyy-MM-dd"，粒度为“年月日”。
 **/
public final class TimePickerDialogManage {
    /**
     * Created lazily by getInstance.
     */
    private static TimePickerDialogManage sMTimePickerDialogManage;


    /**
     * 时间选择器软引用
     */
    private SoftReference<TimePickerView> mTimePickerViewWeakReference;

    /**
     * 时间粒度
     */
    private boolean[] mShowWhat = {true, true, true, false, false, false};
    /**
     * 默认时间样式(带时间粒度)
     */
    private SimpleDateFormat mDefaultSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 实时时间显示控件的软引用，在自定义布局中设置
     */
    private SoftReference<TextView> mTvRealTimeWeakReference;
    /**
     * 当前时间最小日期，整个实例全局有效
     */
    private final Calendar mStartDate;
    /**
     * 当前时间最大日期，整个实例全局有效
     */
    private final Calendar mEndDate;
    /**
     * 当前时间
     */
    private final Calendar mCurrDate;
    /**
     * 对话框宽度
     */
    private final int mDialogWidth;

    {
        // The instance initializer runs once for the singleton, so mCurrDate keeps the time the
        // instance was created. Every picker opens at that date, not at the time it is shown.
        mStartDate = Calendar.getInstance();
        // Calendar months start at zero, so 0 here means January; the range is 1990-01-01 to
        // 2100-01-01.
        mStartDate.set(1990, 0, 1, 0, 0, 0);
        mEndDate = Calendar.getInstance();
        mEndDate.set(2100, 0, 1, 0, 0, 0);
        mCurrDate = Calendar.getInstance();
        // The width is divided before it is multiplied: 1080 gives 108 × 8 = 864, and 1085 also
        // gives 864. It is read once, so later changes in screen width are not reflected.
        mDialogWidth = ScreenUtils.getScreenWidth() / 10 * 8;
    }

    private TimePickerDialogManage() {
    }

    public static TimePickerDialogManage getInstance() {
        if (sMTimePickerDialogManage == null) {
            // The second null check inside the lock means two threads making the first call at
            // once still create only one instance.
            synchronized (ActivityManager.class) {
                if (sMTimePickerDialogManage == null) {
                    sMTimePickerDialogManage = new TimePickerDialogManage();
                }
            }
        }
        return sMTimePickerDialogManage;
    }

    /**
     * 获取对话框形式的时间选择器
     *
     * @param context             活动实例
     * @param onTimeSelectListener 时间选择事件
     */
    public TimePickerView getDialogTimePicker(Context context, OnTimeSelectListener onTimeSelectListener) {
        return getDialogTimePicker(context, onTimeSelectListener, mDefaultSimpleDateFormat);
    }

    /**
     * 获取对话框形式的时间选择器
     *
     * @param context             活动实例
     * @param onTimeSelectListener 时间选择事件
     * @param sdf                  时间显示格式
     */
    public TimePickerView getDialogTimePicker(Context context, OnTimeSelectListener onTimeSelectListener, SimpleDateFormat sdf) {
        // The default granularity shows year, month and day and hides hour, minute and second.
        return getDialogTimePicker(context, onTimeSelectListener, sdf, mShowWhat);

    }

    /**
     * 获取对话框形式的时间选择器
     *
     * @param context             活动实例
     * @param onTimeSelectListener 时间选择事件
     * @param sdf                  时间显示格式
     * @param type                 时间粒度
     */
    public TimePickerView getDialogTimePicker(Context context, OnTimeSelectListener onTimeSelectListener, SimpleDateFormat sdf, boolean[] type) {
        //通过builder获取处理后的PickerView对象
        final TimePickerView[] pickerHolder = new TimePickerView[1];
        // The selection listener gets the date only when returnData is called, which is on
        // confirm.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, onTimeSelectListener);
        // Empty labels and a transparent divider leave only the wheel values, and the range is
        // fixed to the instance-wide start and end dates.
        TimePickerView pickerView = timePickerBuilder
                .setTimeSelectChangeListener(date -> {
                    // The field is read at scroll time, so the listener updates the header of the
                    // most recently inflated layout; a cleared soft reference skips the update.
                    if (mTvRealTimeWeakReference.get() != null) {
                        // A null sdf falls back to the default yyyy-MM-dd format.
                        mTvRealTimeWeakReference.get().setText(TimeUtils.date2String(date, sdf == null ? mDefaultSimpleDateFormat : sdf));
                    }
                })
                .setType(type)
                .isDialog(true)
                .setOutSideCancelable(true)
                //是否是循环滚动
                .isCyclic(false)
                .setTextColorOut(ContextCompat.getColor(context, R.color.font_hint_909090))  //设置非选中项字体颜色
                .setTextColorCenter(ContextCompat.getColor(context, R.color.font_202020))      //设置选中项字体颜色
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2f)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(context, R.color.transparent))
                .setDividerType(WheelView.DividerType.WRAP)
                .isCenterLabel(true)
                .setRangDate(mStartDate, mEndDate)

                .setLayoutRes(R.layout.custom_timepicker_layout, v -> {
                    final TextView tvRealTime = v.findViewById(R.id.tv_real_time_custom_timepicker);
                    final TextView tvCancel = v.findViewById(R.id.tv_cancel_custom_timepicker);
                    final TextView tvConfirm = v.findViewById(R.id.tv_confirm_custom_timepicker);
                    // The previous header reference is dropped so that scroll updates go to this
                    // layout's TextView.
                    if (mTvRealTimeWeakReference != null) {
                        if (mTvRealTimeWeakReference.get() != null) {
                            mTvRealTimeWeakReference.clear();
                        }
                        mTvRealTimeWeakReference = null;
                    }
                    mTvRealTimeWeakReference = new SoftReference<>(tvRealTime);
                    // The header starts at mCurrDate, the same date the wheels are set to through
                    // setDate below.
                    mTvRealTimeWeakReference.get().setText(TimeUtils.date2String(mCurrDate.getTime(), sdf == null ? mDefaultSimpleDateFormat : sdf));

                    tvCancel.setOnClickListener(v1 -> {
                        // pickerHolder is filled only after build returns, so a click that arrives
                        // before then does nothing.
                        if (pickerHolder[0] != null) {
                            pickerHolder[0].dismiss();
                        }
                    });
                    tvConfirm.setOnClickListener(v12 -> {
                        if (pickerHolder[0] != null) {
                            // returnData passes the selected date to onTimeSelectListener before
                            // the dialog closes; cancel only dismisses.
                            pickerHolder[0].returnData();
                            pickerHolder[0].dismiss();
                        }
                    });
                })

                .setDate(mCurrDate)
                .build();

        // The callbacks above look up the picker through pickerHolder when clicked, so it must
        // be set before the dialog is shown.
        if (mTimePickerViewWeakReference != null) {
            // Only the reference to the previous picker is released; that picker is not dismissed.
            if (mTimePickerViewWeakReference.get() != null) {
                mTimePickerViewWeakReference.clear();
            }
            mTimePickerViewWeakReference = null;
        }
        pickerHolder[0] = pickerView;
        mTimePickerViewWeakReference = new SoftReference<>(pickerView);
        // Applies the width, gravity and animation of the styling overload before returning the
        // picker.
        return getDialogTimePicker(mTimePickerViewWeakReference.get(), mDialogWidth, Gravity.CENTER);
    }

    /**
     * 设置对话框的属性
     *
     * @param pickerView 时间选择器
     * @param dialogW    对话框宽
     * @param gravity    对话框靠位置，如居中
     */
    public TimePickerView getDialogTimePicker(TimePickerView pickerView, int dialogW, int gravity) {
        // Without a dialog the picker is returned unchanged.
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            // With a fixed width and zero side margins, the container is exactly dialogW wide and
            // centred by the params' gravity.
            params.width = dialogW;
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                // The gravity passed in positions the whole dialog window; the 4-argument overload
                // passes Gravity.CENTER.
                dialogWindow.setGravity(gravity);//设置对话框位置
            }
        }
        return pickerView;

    }
}
