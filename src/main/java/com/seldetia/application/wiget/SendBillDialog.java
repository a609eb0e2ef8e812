/*
 * Shows three filter choices, each bound to a fixed code (100, 1 and 3), and on a tap dismisses
 * itself and then passes that code to the callback. The choice whose localized text equals the
 * current text passed in gets the selected color.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.wiget.functions.Action1;

/**
 * 送货单列表的筛选选择框：全部(100)、未处理(1)、顺丰单(3)，点击后回调对应的代码并关闭
 */
public class SendBillDialog extends Dialog {

    private final String mNowShowText;
    private final Action1<Integer> mCall;

    /**
     * @param nowShowText 当前选中项的文字，对应的选项高亮
     * @param call        回调选中的代码
     */
    public SendBillDialog(Context context, String nowShowText, Action1<Integer> call) {
        super(context);
        mNowShowText = nowShowText;
        mCall = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_send_bill);
        initChoice((TextView) findViewById(R.id.tv_send_bill_all), R.string.wiget_send_bill_all, 100);
        initChoice((TextView) findViewById(R.id.tv_send_bill_untreated), R.string.wiget_send_bill_untreated, 1);
        initChoice((TextView) findViewById(R.id.tv_send_bill_express), R.string.wiget_send_bill_express, 3);
    }

    /**
     * Highlighting compares the resolved resource text exactly, so a null or differently worded
     * current text highlights nothing and all three keep the default color.
     */
    private void initChoice(TextView choice, int textRes, int code) {
        String text = getContext().getString(textRes);
        choice.setText(text);
        if (TextUtils.equals(text, mNowShowText)) {
            choice.setTextColor(ContextCompat.getColor(getContext(), R.color.wiget_choice_selected));
        }
        choice.setOnClickListener(v -> {
            // Dismiss runs before the callback, so the callback sees the dialog already closing; a
            // null callback only closes it.
            dismiss();
            if (mCall != null) {
                mCall.call(code);
            }
        });
    }
}
