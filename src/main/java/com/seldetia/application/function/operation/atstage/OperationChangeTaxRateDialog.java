/*
 * Shows a bottom-anchored dialog as wide as the display, holding two edit fields for a sales tax
 * rate and a tax rate. Tapping the OK view hands both raw strings to the OnCloseListener and then
 * dismisses the dialog.
 */
package com.seldetia.application.function.operation.atstage;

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

public class OperationChangeTaxRateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTxtOk;
    private EditText mEditSaleTaxRate;
    private EditText mEditTaxRate;

    private OnCloseListener listener;


    public OperationChangeTaxRateDialog(Context context, int theme, OperationChangeTaxRateDialog.OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operation_change_edit);

        // A touch outside closes the dialog without calling the listener, which runs only from
        // onClick.
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The display's pixel width makes the dialog span the screen; the bottom gravity above
        // pins it to the lower edge.
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
        // Must follow setContentView, as findViewById finds these views only once the layout is
        // set.
        initView();
    }

    private void initView() {
        mEditSaleTaxRate = findViewById(R.id.edit_sale_tax_rate);
        mEditTaxRate = findViewById(R.id.edit_tax_rate);
        mTxtOk = findViewById(R.id.txt_ok);
        mTxtOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_ok) {
            // Confirm is always true from this path, and the texts are passed unparsed, so the
            // listener must handle empty or non-numeric input.
            listener.onClick(this, true, mEditSaleTaxRate.getText().toString(), mEditTaxRate.getText().toString());
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String SalesTaxRate, String TaxRate);
    }

}
