package com.seldetia.application;

import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** What the last toast said (utilcode's ToastUtils shows its text in a view of its own). */
public final class Toasts {

    private Toasts() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() != null ? JobTestBase.textOf(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }
}
