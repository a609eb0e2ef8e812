/*
 * A bottom-anchored, full-width dialog for editing one row's product name, unit, specification and
 * tax class number. Its fields start from the row's current values. Pressing OK passes the four
 * texts to the listener with confirm set to true, then dismisses. The dialog never writes to the
 * row itself, so applying the values is the caller's job. Closing the dialog by tapping outside it
 * calls no listener, so nothing changes.
 */
package com.seldetia.application.function.invoice.makeInvoice;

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

public class InvoiceMakeEditDetailDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private TextView mTxtOk;
    private EditText mEditProductName;
    private EditText mEditUnit;
    private EditText mEditSpecification;
    private EditText mEditTaxClassNo;
    private InvoiceMakeListBean.RowsBean rowsBean;

    /**
     * The context is kept so onCreate can look up the window service and read the screen size.
     */
    public InvoiceMakeEditDetailDialog(Context context, int themeResId, InvoiceMakeListBean.RowsBean rowsBean, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.rowsBean = rowsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_detail);
        // Cancelling this way skips onClick, so the listener is not called and the row stays as it
        // was.
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);//获取屏幕尺寸像素
        WindowManager.LayoutParams p = mWindow.getAttributes();
        // Sets the window width to the full screen width in pixels, while the gravity keeps the
        // dialog at the bottom.
        p.width = (int) (d.widthPixels);    //宽度为屏幕宽度
        mWindow.setAttributes(p);
        initView();
    }

    private void initView() {
        mEditProductName = findViewById(R.id.edit_product_name);
        mEditUnit = findViewById(R.id.edit_unit);
        mEditSpecification = findViewById(R.id.edit_specification);
        mEditTaxClassNo = findViewById(R.id.edit_tax_class_no);
        mTxtOk = findViewById(R.id.txt_ok);
        mTxtOk.setOnClickListener(this);

        // The name field starts from ProductName, so an earlier edit to the name is shown here.
        mEditProductName.setText(rowsBean.getProductName());
        mEditUnit.setText(rowsBean.getPackUnit());
        mEditSpecification.setText(rowsBean.getSpecification());
        // A null tax class number shows as an empty field. Otherwise the value's toString() is
        // shown, since the getter returns an object rather than a String.
        if(rowsBean.getTaxClassNo()==null)
        {
            mEditTaxClassNo.setText("");
        }else {
            mEditTaxClassNo.setText(rowsBean.getTaxClassNo().toString());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_ok) {
            // Confirm is always true here. The texts are passed untrimmed, so an emptied field
            // reaches the caller as an empty string.
            listener.onClick(this, true,
                    mEditProductName.getText().toString(),
                    mEditUnit.getText().toString(),
                    mEditSpecification.getText().toString(),
                    mEditTaxClassNo.getText().toString());
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String productName, String unit, String specification, String taxClassNo);
    }
}
