/*
 * The constructor stores the row, and initView reads it only after onCreate has set the layout and
 * the bottom, screen-wide window. OK is the only wired button, so touching outside is the only
 * other way to close, and it gives no callback.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetia.application.R;

/**
 * Bottom-anchored, full-width dialog for splitting one row: it shows the row's product and
 * quantity and returns the entered quantity of the new row as text, without changing the row.
 */
public class InvoiceReleaseSplitDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTxtProductName;
    private TextView mTxtQuantity;
    private EditText mEditNumber;
    private TextView mTxtOk;

    private OnCloseListener listener;
    private InvoiceReleaseDetailBean.RowsBean rowsBean;

    /**
     * @param context 上下文
     * @param style   主题样式
     */
    public InvoiceReleaseSplitDetailDialog(Context context, int style, InvoiceReleaseDetailBean.RowsBean mRowsBean, OnCloseListener listener) {
        super(context, style);
        this.mContext = context;
        this.listener = listener;
        // Kept by reference and never written, so no edit is made to the row here.
        this.rowsBean = mRowsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_release_split_detail);

        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = d.widthPixels; // 设置dialog宽度为屏幕宽度
        // Writing the attributes back applies the screen width to the window.
        dialogWindow.setAttributes(p);

        // Must follow setContentView, since findViewById looks in the layout it installed.
        initView();
    }

    private void initView() {
        mTxtProductName = (TextView) findViewById(R.id.txt_product_name);
        mTxtQuantity = (TextView) findViewById(R.id.txt_quantity);
        mEditNumber = (EditText) findViewById(R.id.edit_number);
        mTxtOk = (TextView) findViewById(R.id.txt_ok);

        mTxtOk.setOnClickListener(this);

        mTxtProductName.setText(rowsBean.getProductName());
        // String.valueOf turns the quantity into display text whatever its declared type.
        mTxtQuantity.setText(String.valueOf(rowsBean.getQuantity()));
    }

    @Override
    public void onClick(View v) {
        // Only the OK view has this listener, so the check guards that single case.
        if (v.getId() == R.id.txt_ok) {
            // The raw text is passed on, so an empty field reaches the listener as "".
            listener.onClick(this, true, mEditNumber.getText().toString());
            // Closes after the callback, so the listener can still read from the dialog.
            dismiss();
        }
    }

    public interface OnCloseListener {
        /**
         * number is the raw field text, not parsed; confirm is always true from this class.
         */
        void onClick(Dialog dialog, boolean confirm, String number);
    }

}
