/*
 * Shows a centered dialog whose title text comes from the caller and which stretches to the full
 * screen width. Only the OK button reports back, calling OnCloseListener with confirm true before
 * dismissing; Cancel and a touch outside close it without any callback.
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
import android.widget.TextView;

import com.seldetia.application.R;

public class InvoiceDefineSplitDetailDialog extends Dialog {
	private Context mContext;
	private TextView mTxtCancel, mTxtOk, mTxtTitle;
	private String content;
	private OnCloseListener listener;
	/**
	 * Within this dialog confirm is always true, because OK is the only place that calls the
	 * listener.
	 */
	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

	public InvoiceDefineSplitDetailDialog(Context context, int theme, String content, OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.content = content;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_define_split_detail);

		// 设置点击范围外关闭
		setCanceledOnTouchOutside(true);
		// 设置宽度充满屏幕
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		// Width comes from the default display's pixel metrics; a 1080-pixel-wide screen gives a
		// 1080-pixel-wide dialog, replacing the theme's width.
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(d);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// 宽度为屏幕宽度
		layoutParams.width = d.widthPixels ;

		// Changes to the attributes object take effect only once it is set back on the window.
		dialogWindow.setAttributes(layoutParams);

		// Runs after setContentView because findViewById searches the content that call installed.
		initView();
	}


	  /*----------------- 初始化   ------------------ */
	private void initView(){
		mTxtCancel = findViewById(R.id.txt_cancel);
		mTxtOk = findViewById(R.id.txt_ok);
		mTxtTitle = findViewById(R.id.txt_title);

		mTxtTitle.setText(content);
		mTxtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it receives the dialog while it is still
				// showing.
				listener.onClick(InvoiceDefineSplitDetailDialog.this, true);
				dismiss();
			}
		});

		mTxtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
