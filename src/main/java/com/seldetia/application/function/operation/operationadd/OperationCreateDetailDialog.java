/*
 * Shows a modal dialog with a title, a content message, a free-text note field and submit and
 * cancel buttons. Callers pick a constructor, chain setTitle, setPositiveButton and
 * setNegativeButton, then show it. onCreate inflates the layout, and initView copies the stored
 * strings into the views. Submit dismisses the dialog and hands the typed note to the
 * OnCloseListener, while cancel only dismisses.
 */
package com.seldetia.application.function.operation.operationadd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetia.application.R;

public class OperationCreateDetailDialog extends Dialog implements View.OnClickListener {
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText edit_note;
    private Context mContext;

    private String content;
    private String title;
    private String positiveName;
    private String negativeName;
    /**
     * Only the four-argument constructor sets this. While it is null, pressing submit neither
     * dismisses the dialog nor reports anything.
     */
    private OnCloseListener listener;

    public OperationCreateDetailDialog(Context context) {
        super(context);
        mContext = context;
    }

    public OperationCreateDetailDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public OperationCreateDetailDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected OperationCreateDetailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
    /**
     * Overloads Dialog's CharSequence setTitle for String arguments and only stores the text. Like
     * the two button setters, it returns this for chaining and takes effect only when initView
     * runs in onCreate, so call it before the dialog is first shown.
     */
    public OperationCreateDetailDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public OperationCreateDetailDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public OperationCreateDetailDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operation_create_detail);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        // The two constructors that take no content leave this null, so the content view shows no
        // text.
        contentTxt.setText(content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);

        edit_note= (EditText) findViewById(R.id.edit_note);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // Null or empty names keep the labels defined in the layout, so each of the three setters
        // is optional.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:
                if (listener != null) {
                    // The note is read from the EditText after dismiss. confirm is passed as true,
                    // and no path in this dialog calls the listener with false.
                    dismiss();
                    listener.onClick(this, true,edit_note.getText().toString());
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm,String note);
    }
}
