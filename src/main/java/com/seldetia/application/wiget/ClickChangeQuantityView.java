/*
 * Quantity stepper built from an edit text between add and minus IncreaseAndDecreaseTextView
 * buttons, bound to the field with codes 0 and 1 and the current bind type. A text watcher
 * normalises each edit: it cuts input to two decimals, turns a lone dot into "0.", keeps only a
 * leading zero unless a dot follows it, rounds to the bind type's scale, clamps to the range and
 * then reports the field's text. Bind type, range and listener are fields that the watcher reads
 * on each change, so changes to them apply from the next edit onward.
 */
package com.seldetia.application.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.adapter.TextWatchAdapter;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;

/**
 * 点击改变数量的自定义控件，具有增加和减少的按钮，getText返回的文本末尾拼接空格进行填充。
 * 可以增加上下最大限制
 * 注意：此控件会自动解析输入的内容，超出范围时赋值为最近的贴边值，如最小是3，我输入的是2那么就赋值为3
 */

public class ClickChangeQuantityView extends LinearLayout implements ViewUtil.AutoBindDataView {

    /**
     * All three child views are looked up in init; every other method assumes they exist.
     */
    private AppCompatEditText mEtShowQuantity;
    private IncreaseAndDecreaseTextView mIncreaseTvAdd;
    private IncreaseAndDecreaseTextView mIncreaseTvMinus;
    // 绑定类型，默认为整数，1--整数，2--一位小数，3--两位小数
    private int bindType = 1;
    // 最大值，默认为这个值
    private double maxQuantity = Double.MAX_VALUE;
    // 最小值
    private double minQuantity = 0;
    // 接口回调
    private OnQuantityChangedListener onQuantityChangedListener;

    public ClickChangeQuantityView(Context context) {
        super(context);
        init(context, null);
    }

    public ClickChangeQuantityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClickChangeQuantityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read by index: 0 is the add button background, 1 the minus background, 3 the
     * edit text background and 2 the initial text; a resource id of 0 means unset and leaves the
     * layout's own background.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_click_changequantity, this);
        // inflate with a root returns that root, so mView is this view, and this line sets its own
        // layout params to fill the parent.
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClickChangeQuantityView);
        int add_btn_src = typedArray.getResourceId(0, 0);
        int remove_btn_src = typedArray.getResourceId(1, 0);
        int editText_src = typedArray.getResourceId(3, 0);
        String defaultText = typedArray.getString(2);
        // Every value is copied to a local before recycling, since the array must not be read
        // afterward.
        typedArray.recycle();// 将数组共享对象还回去

        mIncreaseTvAdd = (IncreaseAndDecreaseTextView) mView.findViewById(R.id.ic_plus);
        mIncreaseTvMinus = (IncreaseAndDecreaseTextView) mView.findViewById(R.id.ic_remove);
        mEtShowQuantity = (AppCompatEditText) mView.findViewById(R.id.tv_showquantity);

        if (add_btn_src != 0)
            mIncreaseTvAdd.setBackgroundResource(add_btn_src);
        if (remove_btn_src != 0)
            mIncreaseTvMinus.setBackgroundResource(remove_btn_src);
        if (editText_src != 0)
            mEtShowQuantity.setBackgroundResource(editText_src);
        // This runs before the watcher is added, so the initial text is neither normalised nor
        // reported.
        if (!StringUtils.isTrimEmpty(defaultText))
            mEtShowQuantity.setText(defaultText);

        // 传递绑定的TextView
        mIncreaseTvAdd.setBindTextView(mEtShowQuantity, 0);
        mIncreaseTvMinus.setBindTextView(mEtShowQuantity, 1);
        /**
         * 这里做的事情很多，主要是为了监听用户直接输入内容时候的补充，添加响应的监听器
         * 需要根据统一的数量限制来进行判定，最后返回的时候需要将当前的正确值进行返回
         * 防止出现错误的情况，在此处进行了相关的一切判断
         */
        initTextChangedListener();
    }

    /**
     * mEtShowQuantity 监听器
     */
    private void initTextChangedListener() {
        TextWatchAdapter textWatcher = new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A disabled field is skipped entirely, so text set while it is disabled (for
                // example after dismissChangeIcon) is not checked or reported.
                if (!mEtShowQuantity.isEnabled()) {
                    return;
                }
                /*
                如果包含小数点不能大于两位小数
                 */
                if ((s.toString().contains(".") ? (s.length() - 1 - s.toString().indexOf(".")) : 0) > 2) {
                    // "1.2345" becomes "1.23" with the cursor at the end; setText calls this
                    // watcher again with the shortened text, while this call carries on with its
                    // local copy.
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    mEtShowQuantity.setText(s);
                    mEtShowQuantity.setSelection(s.length());
                }

                // 如果是小数点的话在最前面添加零
                if (s.toString().trim().equals(".")) {
                    // A lone "." becomes "0." and the cursor goes after the dot.
                    s = "0" + s;
                    mEtShowQuantity.setText(s);
                    mEtShowQuantity.setSelection(2);
                }

                // 判断如果首位是0的话,不是第二位是小数点就覆盖
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but a dot is cut back to "0": typing
                    // "05" leaves "0", and this call returns early, leaving the re-entered call
                    // from setText to report it.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtShowQuantity.setText(s.subSequence(0, 1));
                        mEtShowQuantity.setSelection(1);
                        return;
                    }
                }
                // 如果是空的也覆盖为0
                if (s.equals("")) {
                    mEtShowQuantity.setText("0");
                    s = "0";
                }

                // setMaxQuantity and setMinQuantity store a bound without checking it, so an
                // inverted range is found here on the next edit and throws from inside the text
                // change callback, outside the try.
                if (minQuantity > maxQuantity) {
                    throw new RuntimeException("设置的最大值不能小于最小值!");
                }
                double input_result;
                try {
                    BigDecimal bigDecimal =
                            BigDecimal.valueOf(Double.parseDouble(s.toString()));
                    // Rounding is half-up at the bind type's scale: type 2 turns 2.45 into 2.5,
                    // and type 1 turns 2.5 into 3. Any other type makes the value 0. The rounded
                    // value is used only for the range checks; the field keeps the typed text
                    // unless it is clamped.
                    switch (bindType) {
                        case 1:
                            // 默认是4表示四舍五入
                            input_result = bigDecimal.setScale(0,
                                    BigDecimal.ROUND_HALF_UP).doubleValue();
                            break;
                        case 2:
                            input_result = bigDecimal.setScale(1,
                                    BigDecimal.ROUND_HALF_UP).doubleValue();
                            break;
                        case 3:
                            input_result = bigDecimal.setScale(2,
                                    BigDecimal.ROUND_HALF_UP).doubleValue();
                            break;
                        default:
                            input_result = 0;
                    }
                    // With min 3, typing 2 replaces the field with "3". That setText runs the
                    // watcher again, which reports "3", and then this call reports "3" as well.
                    if (input_result < minQuantity) {
                        // 如果小于最小值就是设置为最小值
                        if (bindType == 1) {
                            // 去除小数点后面的0
                            mEtShowQuantity.setText(String.valueOf((int) minQuantity));
                        } else {
                            mEtShowQuantity.setText(String.valueOf((minQuantity)));
                        }
                    }
                    // With the default maximum of Double.MAX_VALUE this branch is never taken.
                    if (input_result > maxQuantity) {
                        if (bindType == 1) {
                            // 去除小数点后面的0
                            mEtShowQuantity.setText(String.valueOf((int) maxQuantity));
                        } else {
                            mEtShowQuantity.setText(String.valueOf((maxQuantity)));
                        }
                    }
                    // The reported value is the field's current text, not input_result, so with
                    // bind type 1 typing "2.4" reports "2.4".
                    if (onQuantityChangedListener != null) {
                        onQuantityChangedListener.onQuantityChanged(mEtShowQuantity.getText().toString());
                    }
                } catch (Exception e) {
                    // Text that does not parse as a double, such as "-", lands here; the field
                    // stays as typed and the callback always receives "0".
                    if (onQuantityChangedListener != null) {
                        onQuantityChangedListener.onQuantityChangedException("0");
                    }
                }
            }
        };
        // 添加之前先移除监听器
        mEtShowQuantity.removeTextChangedListener(textWatcher);
        // init calls this once, so the field has a single quantity watcher.
        mEtShowQuantity.addTextChangedListener(textWatcher);
    }

    /**
     * 修改绑定的类型
     */
    public void setBindType(int type) {
        // The watcher rounds only for types 1, 2 and 3; both buttons are bound again with the new
        // type.
        this.bindType = type;
        mIncreaseTvAdd.setBindTextView(mEtShowQuantity, 0, type);
        mIncreaseTvMinus.setBindTextView(mEtShowQuantity, 1, type);
    }

    /**
     * 添加数量最大限制,会带有逻辑错误跑出,注意是throw
     */
    public void setQuantityRange(double maxQuantity, double minQuantity) {
        // Arguments are maximum first, then minimum. Both are stored before the check, so after a
        // throw the inverted pair stays and the watcher throws again on the next edit. The current
        // text is not rechecked until it changes.
        this.maxQuantity = maxQuantity;
        this.minQuantity = minQuantity;
        if (minQuantity > maxQuantity) {
            throw new RuntimeException("设置的最大值不能小于最小值!");
        }
    }

    /**
     * 添加最大值限制
     */
    public void setMaxQuantity(double maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * 添加最小值限制
     */
    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    /**
     * 提供对外接口方便实时的监听改变
     */
    public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
        this.onQuantityChangedListener = listener;
    }

    /**
     * 移除数量改变监听器
     */
    public void removeOnQuantityChangedListener() {
        this.onQuantityChangedListener = null;
    }

    /**
     * 恢复之前的正常的展现方式
     */
    public void showChangeIcon() {
        // Only enables the field and shows the buttons; the transparent background set by
        // dismissChangeIcon stays.
        mEtShowQuantity.setEnabled(true);
        mIncreaseTvAdd.setVisibility(VISIBLE);
        mIncreaseTvMinus.setVisibility(VISIBLE);
    }

    /**
     * 隐藏掉数量改变的icon
     */
    public void dismissChangeIcon() {
        // 禁用输入框并去掉其背景
        mEtShowQuantity.setEnabled(false);
        mEtShowQuantity.setBackgroundColor(Color.TRANSPARENT);
        mIncreaseTvAdd.setVisibility(GONE);
        mIncreaseTvMinus.setVisibility(GONE);
    }

    /**
     * 单独设置文本框中的文字的颜色
     */
    @Override
    public void setTextColor(int color) {
        mEtShowQuantity.setTextColor(color);
    }

    /**
     * 单独设置文本框的背景
     */
    public void setTextBg(int drawableTextResourceId) {
        // An invalid id is logged and the previous background stays.
        try {
            mEtShowQuantity.setBackgroundResource(drawableTextResourceId);
        } catch (Exception e) {
            LogUtil.d("设置的资源ID非法");
        }
    }

    /**
     * 单独设置改变的按钮
     */
    public void setTwoBtn(int drawableIncreaseResourceId, int drawableDecreaseResourceId) {
        try {
            mIncreaseTvAdd.setBackgroundResource(drawableIncreaseResourceId);
            mIncreaseTvMinus.setBackgroundResource(drawableDecreaseResourceId);
        } catch (Exception e) {
            LogUtil.d("设置的资源ID非法");
        }
    }

    /**
     * 设置文本框的字体大小
     */
    @Override
    public void setTextSize(int size) {
        mEtShowQuantity.setTextSize(size);
    }

    @Override
    public void setText(CharSequence text) {
        Editable editable = mEtShowQuantity.getText();
        // Setting text equal to the current text is skipped, so the watcher and its listener do
        // not fire for it.
        if (editable == null || !StringUtils.equals(editable.toString(), text)) {
            mEtShowQuantity.setText(text);
        }
    }

    @Override
    public String getText() {
        // Callers must trim the result before parsing; a null Editable gives padding only.
        if (mEtShowQuantity.getText() == null) {
            return "         ";
        }
        return mEtShowQuantity.getText().toString().concat("         ");
    }

    @Override
    public void setEnabled(boolean enable) {
        // Does not call super: only the edit text changes state, the buttons and this layout stay
        // as they are, and a disabled field is ignored by the watcher.
        mEtShowQuantity.setEnabled(enable);
    }

    public void setInputType(int type) {
        if (mEtShowQuantity != null) {
            mEtShowQuantity.setInputType(type);
        }
    }

    /**
     * Returning true without calling super stops the request from reaching ancestors, so no parent
     * scrolls to bring a focused child into view.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // 屏蔽掉系统滚动到这个控件的功能
        return true;
    }

    /**
     * onQuantityChanged receives the field's text after any clamping and without padding; the
     * exception callback is optional through its empty default.
     */
    public interface OnQuantityChangedListener {
        /**
         * 提供回调方法，当改变数量的时候会进行回调,返回一个String类型的改变值，
         * 调用者可以自己进行解析为int或者double类型
         */
        void onQuantityChanged(String result);

        /**
         * 输入内容解析出现异常时的回调
         */
        default void onQuantityChangedException(String exception) {
        }
    }
}
