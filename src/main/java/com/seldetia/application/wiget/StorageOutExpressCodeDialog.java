/*
 * Shows a bottom-anchored, full-width dialog that fills five text views from a JSON string given
 * at construction, and reports a confirmation to a close listener before dismissing itself when
 * the OK view is tapped. The constructor only stores the context, listener and JSON text; parsing
 * and view binding wait until onCreate sets the layout and calls initView.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.releaseInvoice.InvoiceReleaseSplitDetailDialog;

public class StorageOutExpressCodeDialog extends Dialog implements View.OnClickListener{
    private InvoiceReleaseSplitDetailDialog.OnCloseListener listener;

    private Context mContext;

    private TextView mTxtOk;
    private TextView mCode;
    private TextView mCourieredNo;
    private TextView mCourieredType;
    private TextView mBeginTime;
    private TextView mEndTime;

    /**
     * Raw JSON text; it is parsed only in initView, so malformed text fails when the dialog is
     * first created rather than when it is constructed.
     */
    private String response;

    public StorageOutExpressCodeDialog(Context context, int themeResId, String response, InvoiceReleaseSplitDetailDialog.OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_storage_out_express_code);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // Bottom gravity plus a width equal to the display's pixel width makes the window span the
        // screen edge to edge along the bottom.
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.widthPixels;
        window.setAttributes(lp);

        initView();
    }


    private void initView() {
        mTxtOk = findViewById(R.id.txt_ok);
        mCode = findViewById(R.id.txt_code);
        mCourieredNo = findViewById(R.id.txt_couriered_no);
        mCourieredType = findViewById(R.id.txt_couriered_type);
        mBeginTime = findViewById(R.id.txt_begin_time);
        mEndTime = findViewById(R.id.txt_end_time);

        mTxtOk.setOnClickListener(this);

        // All five keys must be present: a missing key makes get return null and toString then
        // throws, so creating the dialog fails.
        JSONObject object = JSON.parseObject(response);
        mCode.setText(object.get("Code").toString());
        mCourieredNo.setText(object.get("CourieredNo").toString());
        mCourieredType.setText(object.get("CourieredType").toString());
        mBeginTime.setText(object.get("BeginTime").toString());
        mEndTime.setText(object.get("EndTime").toString());
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog,boolean confirm,String id);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_ok){
            // Passes true as confirm with a fixed id string, then dismisses, so the listener runs
            // before the dialog closes.
            listener.onClick(this,true,"123");
            this.dismiss();
        }
    }
}
