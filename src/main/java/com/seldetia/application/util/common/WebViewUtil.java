/*
 * Applies one shared set of settings to a WebView.
 */
package com.seldetia.application.util.common;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的通用设置
 */
public class WebViewUtil {

    /**
     * 页面在本WebView内打开，适应屏幕宽度
     *
     * @param javaScriptEnabled 是否允许JavaScript
     */
    public static void initWebViewSetting(WebView webView, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        // DOM storage is turned on for pages that use localStorage.
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Wide viewport plus overview mode scale a page so that its full width fits the screen
        // when it first loads.
        settings.setLoadWithOverviewMode(true);
        // With a plain WebViewClient, link loads stay inside this view instead of going to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
