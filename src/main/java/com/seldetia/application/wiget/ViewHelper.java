/*
 * Static helper forwarding a horizontal pixel translation to View.setTranslationX; its private
 * constructor prevents instances.
 */
package com.seldetia.application.wiget;

import android.view.View;

/**
 * View属性动画辅助
 */
public class ViewHelper {

    private ViewHelper() {
    }

    /**
     * 水平平移view，单位px
     */
    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
