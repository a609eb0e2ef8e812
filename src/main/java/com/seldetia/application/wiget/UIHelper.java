/*
 * Shows and dismisses a loading dialog through static methods, and checks a string against a fixed
 * mobile-number pattern. Both show methods inflate the indicator layout, dismiss any current
 * dialog, create and show a new one, then start the indicator animation. They differ only in
 * whether the dialog can be cancelled and in how the content is sized.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.seldetia.application.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds one loading dialog at a time in a static field. Showing another dismisses the earlier one
 * before replacing the reference.
 */
public class UIHelper {

    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        AVLoadingIndicatorView avi = view.findViewById(R.id.AVLoadingIndicatorView);

        dismissDialogForLoading();
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);// 创建自定义样式dialog
        // Not cancelable, so the default back handling does not close it; the key listener below
        // only hides it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        avi.smoothToShow();

        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && mLoadingDialog != null) {
                    // Hides rather than dismisses, so mLoadingDialog still holds the dialog and a
                    // later dismissDialogForLoading closes it; returning true consumes the back
                    // key.
                    mLoadingDialog.hide();
                    return true;
                }

                return false;
            }
        });
    }

    public static void showDialogForLoading(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        AVLoadingIndicatorView avi = view.findViewById(R.id.AVLoadingIndicatorView);


        dismissDialogForLoading();
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);// 创建自定义样式dialog
        mLoadingDialog.setCancelable(true);

        LinearLayout.LayoutParams linearParams;
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Pushes the content down 290 px from the top; together with the minimum width and height
        // taken from the display below, the view covers the screen.
        linearParams.setMargins(0, 290, 0, 0);
        mLoadingDialog.setContentView(view, linearParams);
        //重要！！！设置背景全屏
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);


        mLoadingDialog.show();
        avi.smoothToShow();

        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && mLoadingDialog != null) {
                    mLoadingDialog.hide();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * A second call does nothing because the field is nulled after dismissing, and each show
     * method calls this first.
     */
    public static void dismissDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;

        // Requires exactly 11 characters: a three-character prefix from the listed 13, 14, 15, 17
        // and 18 ranges, then eight digits. For example, 13 followed by any digit and eight more
        // digits matches, while a string starting with 154 does not. Null or empty input returns
        // false before any matching.
        String regex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return mobiles.matches(regex);
    }
}
