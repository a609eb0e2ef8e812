// Stand-in for com.haohao.switchbutton.SwitchButton, which is not served: a SwitchCompat that
// reports a switch made by the user as click(0) (off) or click(1) (on). Written from the app's
// caller (SettingAuthActivity), not from the library.
package com.haohao.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchButton extends SwitchCompat {

    public interface IButtonClickListener {
        /** @param position 0 when switched off, 1 when switched on */
        void click(int position);
    }

    private IButtonClickListener mListener;
    /** True while setStatus changes the state, so that the code's own change is not reported. */
    private boolean mSettingStatus;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mSettingStatus && mListener != null) {
                mListener.click(isChecked ? 1 : 0);
            }
        });
    }

    /** Sets the state without calling the listener. */
    public void setStatus(boolean on) {
        mSettingStatus = true;
        setChecked(on);
        mSettingStatus = false;
    }

    public void setOnSwitchListener(IButtonClickListener listener) {
        mListener = listener;
    }
}
