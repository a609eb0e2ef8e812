/*
 * Full-width, centered dialog that collects an invoice note and a yes-or-no option reported as
 * isNeedSort. On creation it fills the note from the first row's InvoiceNote and preselects the
 * option when there are more than eight rows. Cancel only dismisses. OK passes the note text and
 * the option to OnCloseListener, then dismisses.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldetia.application.R;

public class InvoiceReleaseDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mEditNote;
    private TextView mTxtCancel;
    private TextView mTxtOk;
    private RadioButton mRbNeed;

    private OnCloseListener listener;
    private InvoiceReleaseDetailBean rowsBean;
    private RadioButton mRbUnNeed;

    /**
     * @param context 上下文
     * @param style   主题样式
     */
    public InvoiceReleaseDialog(Context context, int style, InvoiceReleaseDetailBean mRowsBean,
                                OnCloseListener listener) {
        super(context, style);
        this.mContext = context;
        this.listener = listener;
        this.rowsBean = mRowsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_release);

        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Uses the default display's pixel width, so the dialog spans the whole screen width
        // instead of the theme's default width.
        p.width = (int) (d.widthPixels); // 设置dialog宽度为屏幕宽度
        dialogWindow.setAttributes(p);

        initView();
    }

    private void initView() {
        mEditNote = (EditText) findViewById(R.id.edit_note);
        mTxtCancel = (TextView) findViewById(R.id.txt_cancel);
        mTxtOk = (TextView) findViewById(R.id.txt_ok);
        mRbNeed = (RadioButton) findViewById(R.id.rb_need);
        mRbUnNeed = (RadioButton) findViewById(R.id.rb_unNeed);

        mTxtCancel.setOnClickListener(this);
        mTxtOk.setOnClickListener(this);

        // Element 0 is read without a check, so rows must be non-null and non-empty. A null note
        // leaves the box as the layout defines it.
        if (rowsBean.getRows().get(0).getInvoiceNote() != null) {
            mEditNote.setText(rowsBean.getRows().get(0).getInvoiceNote().toString());
        }

        // Nine or more rows check rb_need; eight or fewer check rb_unNeed.
        if (rowsBean.getRows().size() > 8) {
            mRbNeed.setChecked(true);
        } else {
            mRbUnNeed.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_cancel) {
            dismiss();
        } else if (id == R.id.txt_ok) {
            // isSure is always true here, and cancel never calls the listener, so a listener call
            // always means OK.
            listener.onClick(this, true,mEditNote.getText().toString(),mRbNeed.isChecked());
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isSure,String note,boolean isNeedSort);
    }

}
