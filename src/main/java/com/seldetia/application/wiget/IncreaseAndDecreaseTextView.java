package com.seldetia.application.wiget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

/**
 * 加减按钮：绑定一个输入框，点击时把输入框中的数量加或减一个步长
 * 步长随绑定类型的精度：1--整数步长1，2--一位小数步长0.1，3--两位小数步长0.01
 */
public class IncreaseAndDecreaseTextView extends AppCompatTextView implements View.OnClickListener {

    // 0--增加，1--减少
    private static final int TYPE_INCREASE = 0;
    private static final int TYPE_DECREASE = 1;

    private AppCompatEditText mBindTextView;
    private int mType = TYPE_INCREASE;
    /**
     * Defaults to 1, so the two-argument setter keeps whole-number steps unless a precision was
     * set earlier on this view.
     */
    private int mBindType = 1;

    public IncreaseAndDecreaseTextView(Context context) {
        // Goes through the two-argument constructor, which registers this view as its own click
        // listener.
        this(context, null);
    }

    public IncreaseAndDecreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public IncreaseAndDecreaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * 绑定输入框
     *
     * @param type 0--增加，1--减少
     */
    public void setBindTextView(AppCompatEditText bindTextView, int type) {
        setBindTextView(bindTextView, type, mBindType);
    }

    /**
     * 绑定输入框
     *
     * @param type     0--增加，1--减少
     * @param bindType 1--整数，2--一位小数，3--两位小数
     */
    public void setBindTextView(AppCompatEditText bindTextView, int type, int bindType) {
        mBindTextView = bindTextView;
        mType = type;
        mBindType = bindType;
    }

    @Override
    public void onClick(View v) {
        if (mBindTextView == null || !mBindTextView.isEnabled()) return;
        // An empty or unreadable box counts as 0, so the first press gives one step.
        BigDecimal now;
        Editable text = mBindTextView.getText();
        try {
            now = new BigDecimal(text == null ? "0" : text.toString().trim());
        } catch (NumberFormatException e) {
            now = BigDecimal.ZERO;
        }
        // Any bindType other than 2 or 3 gives scale 0. Example: bindType 3 gives scale 2 and a
        // step of 0.01.
        int scale = mBindType == 2 ? 1 : mBindType == 3 ? 2 : 0;
        BigDecimal step = BigDecimal.ONE.movePointLeft(scale);
        // The sum keeps any extra typed digits until it is rounded half up to the scale. Example:
        // 2.345 + 0.01 = 2.355, written as 2.36. No upper or lower bound is applied in this
        // method, so decreasing from 0 in whole steps writes -1.
        BigDecimal result = mType == TYPE_DECREASE ? now.subtract(step) : now.add(step);
        // The box's own watcher clamps the written value into its range and reports the change.
        String value = result.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        mBindTextView.setText(value);
        // The watcher may have replaced the text with a shorter bound, so the cursor goes to the
        // end of what the box holds now.
        mBindTextView.setSelection(mBindTextView.length());
    }
}
