/*
 * Confirmation dialog that shows a title, a message and a note field. Submit closes the dialog and
 * then hands the note to the listener with confirm set to true. Cancel only closes it, and the
 * listener is never called. The title, message and any button names are read once, when the dialog
 * is created, so they must be set before the first show.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetia.application.R;

public class TempOrderAuditAndApprovalDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private String positiveName;
    private EditText edit_note;
    private String negativeName;
    private String title;
    private String content;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private Context mContext;

    public TempOrderAuditAndApprovalDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public TempOrderAuditAndApprovalDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public TempOrderAuditAndApprovalDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * The only constructor that sets the title and the listener together; msg becomes the body
     * text.
     */
    public TempOrderAuditAndApprovalDialog(Context context, int themeResId, String title, String msg, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = msg;
        this.listener = listener;
        this.title = title;
    }

    protected TempOrderAuditAndApprovalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this for chaining. The value is only applied in initView, so a call after the first
     * show changes nothing on screen.
     */
    public TempOrderAuditAndApprovalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TempOrderAuditAndApprovalDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public TempOrderAuditAndApprovalDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operation_create_detail);
        // Only the two buttons can close the dialog by touch; a tap outside it does nothing.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        contentTxt.setText(content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        edit_note = (EditText) findViewById(R.id.edit_note);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // A null or empty name keeps the label from the layout; the same holds for the cancel
        // label and the title.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Without a listener, submit neither closes the dialog nor reports anything.
                if (listener != null) {
                    dismiss();
                    // The dialog is dismissed before the callback, so the listener's work (a
                    // toast, a request, finishing the activity) runs with the dialog already gone.
                    listener.onClick(this, true, edit_note.getText().toString());
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * As this dialog calls it, confirm is always true, because cancel never reaches the listener.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String note);
    }
}
