/*
 * Compound view that inflates a check box and a text view into this LinearLayout and drives both
 * through one object. Clicking the text toggles the check box, text is converted before display,
 * tags are mirrored onto the inner text view, and getText appends trailing spaces whose length
 * depends on whether the check box is visible. Each constructor calls init first, because every
 * other method uses the two inner views that it looks up.
 */
package com.seldetia.application.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;

/**
 * 合并CheckBox和自定义的textview控件，现在只支持设置text相关了，其他需要可以自己增加
 */

public class CheckBoxTextView extends LinearLayout implements ViewUtil.AutoBindDataView {

    private AppCompatCheckBox mCheckBox;
    private AppCompatTextView mTextView;

    public CheckBoxTextView(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckBoxTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the lookups
     * below find them inside it.
     */
    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_checkbox_textview, this);
        mCheckBox = (AppCompatCheckBox) mView.findViewById(R.id.cb_select);
        mTextView = (AppCompatTextView) mView.findViewById(R.id.tv);
    }

    /**
     * The text click listener is installed on every attach and replaces any earlier listener on
     * the inner text view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 点击文字时切换选中状态
        mTextView.setOnClickListener(v -> setChecked(!isChecked()));
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Goes through the check box, so a listener set with setOnCheckedChangeListener also fires
     * when the text is clicked.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * 隐藏这个Y--X控件后面的checkBox
     */
    public void dismissCheckBox() {
        // INVISIBLE keeps the check box's space, and getText then pads with the shorter run of
        // spaces.
        mCheckBox.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示这个Y--X控件后面的checkBox
     */
    public void showCheckBox() {
        mCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        mTextView.setTextSize(size);
    }

    /**
     * text must be non-null, since its toString is called before conversion.
     */
    @Override
    public void setText(CharSequence text) {
        // 转为半角字符后再显示
        String newText = StringUtils.toDBC(text.toString());
        mTextView.setText(newText);
    }

    @Override
    public String getText() {
        // 因为checkbox的位置以及大小是不一样的，所以需要判断对应的padding。
        String paddingLeft;
        // Padding depends only on visibility: VISIBLE gives the longer run of spaces, INVISIBLE or
        // GONE the shorter one.
        if (mCheckBox.getVisibility() == VISIBLE) {
            paddingLeft = "               ";
        } else {
            paddingLeft = "         ";
        }
        return mTextView.getText().toString().concat(paddingLeft);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTextView.setEllipsize(where);
    }

    public void setMaxLines(int max) {
        mTextView.setMaxLines(max);
        // Single-line mode is switched on only for a max of 1; a later call with a higher max does
        // not switch it off.
        if (max == 1) {
            mTextView.setSingleLine(true);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Both tag setters copy the tag onto the inner text view, so it can be read from either view.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mTextView.setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        mTextView.setTag(key, tag);
    }

    public void setTextGravity(int gravity) {
        mTextView.setGravity(gravity);
    }
}
