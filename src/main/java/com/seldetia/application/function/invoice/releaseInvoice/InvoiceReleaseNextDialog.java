/*
 * Dialog that maps the clicked option's view id to a number and hands it to a listener before
 * closing. It sizes itself in onCreate, so the width rule takes effect when it is first shown.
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

import com.seldetia.application.R;

/**
 * 发布开票明细“下一步”菜单：底部全宽弹出，点中一项后以编号回调并关闭。
 * 1 保存，2 勾选的明细另开发票，3 清空勾选明细的规格，4 清空勾选明细的单位，5 上传图片
 */
public class InvoiceReleaseNextDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;

    /**
     * @param context 上下文
     * @param style   主题样式
     */
    public InvoiceReleaseNextDialog(Context context, int style, OnCloseListener listener) {
        super(context, style);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_release_next);

        // Touching outside dismisses without calling the listener, the same as the cancel option.
        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        // Gets the screen width of the default display in pixels; the window is then stretched to
        // it.
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = d.widthPixels; // 设置dialog宽度为屏幕宽度
        // Writing the attributes back applies the width change to the window.
        dialogWindow.setAttributes(p);

        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.txt_other_invoice).setOnClickListener(this);
        findViewById(R.id.txt_clear_specification).setOnClickListener(this);
        findViewById(R.id.txt_clear_unit).setOnClickListener(this);
        findViewById(R.id.txt_upload_photo).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 0 stands for cancel or any unlisted view and suppresses the callback.
        int number = 0;
        if (id == R.id.txt_save) {
            number = 1;
        } else if (id == R.id.txt_other_invoice) {
            number = 2;
        } else if (id == R.id.txt_clear_specification) {
            number = 3;
        } else if (id == R.id.txt_clear_unit) {
            number = 4;
        } else if (id == R.id.txt_upload_photo) {
            number = 5;
        }
        // 取消只关闭，不回调
        if (number != 0) {
            // confirm is always true here, since cancels never reach the listener.
            listener.onClick(this, true, number);
        }
        // Dismisses after the callback, so the listener runs while the dialog is still showing and
        // may use it.
        dismiss();
    }

    public interface OnCloseListener {
        /**
         * number is 1 to 5, as mapped in onClick; dialog is this instance.
         */
        void onClick(Dialog dialog, boolean confirm, int number);
    }

}
