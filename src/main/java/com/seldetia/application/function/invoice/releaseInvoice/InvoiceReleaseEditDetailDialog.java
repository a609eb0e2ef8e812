/*
 * Bottom-anchored, full-width dialog for editing one detail row's product name, pack unit,
 * specification and tax class number. The fields are prefilled from the RowsBean passed in. OK
 * hands all four current texts to OnCloseListener and dismisses. The row object itself is not
 * changed here; applying the edits is up to the listener.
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

public class InvoiceReleaseEditDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mEditProductName;
    private EditText mEditUnit;
    private EditText mEditSpecification;
    private EditText mEditTaxClassNo;
    private TextView mTxtOk;

    private OnCloseListener listener;
    private InvoiceReleaseDetailBean.RowsBean rowsBean;

    /**
     * @param context 上下文
     * @param style   主题样式
     */
    public InvoiceReleaseEditDetailDialog(Context context, int style, InvoiceReleaseDetailBean.RowsBean mRowsBean, OnCloseListener listener) {
        super(context, style);
        this.mContext = context;
        this.listener = listener;
        this.rowsBean = mRowsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_edit_detail);

        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();

        // Anchored to the bottom edge, while InvoiceReleaseDialog is centered.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.widthPixels); // 设置dialog宽度为屏幕宽度
        dialogWindow.setAttributes(p);

        initView();
    }

    private void initView() {

        mEditProductName = (EditText) findViewById(R.id.edit_product_name);
        mEditUnit = (EditText) findViewById(R.id.edit_unit);
        mEditSpecification = (EditText) findViewById(R.id.edit_specification);
        mEditTaxClassNo = (EditText) findViewById(R.id.edit_tax_class_no);
        mTxtOk = (TextView) findViewById(R.id.txt_ok);

        mTxtOk.setOnClickListener(this);

        // String fields go straight into setText; a null value shows an empty box.
        mEditProductName.setText(rowsBean.getProductName());
        mEditUnit.setText(rowsBean.getPackUnit());
        mEditSpecification.setText(rowsBean.getSpecification());

        // TaxClassNo is an Object, so it is shown through toString. The null check keeps the box
        // empty instead of calling toString on null.
        if (rowsBean.getTaxClassNo() == null) {
            mEditTaxClassNo.setText("");
        } else {
            mEditTaxClassNo.setText(rowsBean.getTaxClassNo().toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only OK is handled. Closing the dialog by touching outside it or by pressing back
        // dismisses it without calling the listener.
        if (id == R.id.txt_ok) {
            listener.onClick(this, true, mEditProductName.getText().toString(), mEditUnit.getText().toString(),
                    mEditSpecification.getText().toString(), mEditTaxClassNo.getText().toString());
            dismiss();
        }
    }

    /**
     * All four strings are the raw edit texts, empty when a box was cleared; isSure is always true
     * from this dialog.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isSure, String productName, String packUnit, String specification, String taxClassNo);
    }

}
