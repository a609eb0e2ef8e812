/*
 * Opens a courier's waybill query page in a WebView and, after the page finishes loading, injects
 * JavaScript that fills the bill-number input and runs the page's own query with the number taken
 * from the intent extras. The activity closes at once if there are no extras or the number is
 * empty, so the page is loaded only with a non-empty number.
 */
package com.seldetia.application.function.send;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseActivity;

/**
 * 快递查询页面
 */
public class SendExpressCheckActivity extends BaseActivity {
    private WebView webView;
    private String CourieredNo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_express_check;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        // A missing key yields the empty default, which the next check treats like an empty value.
        CourieredNo = bundle.getString("couriered_no", "");
        if (TextUtils.isEmpty(CourieredNo)) {
            msgToast("暂无快递单号");
            finish();
            return;
        }
        webView = findViewById(R.id.web_view);
        //设置自适应屏幕，两者合用
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //优先使用缓存:
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("info", "login url" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // escape the waybill number before embedding it into JavaScript string literals
                String billNo = CourieredNo.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
                String loadUrl_AddBillNO = "javascript:(function(){var objs = document.getElementById(\"billnoinput\"); objs.value = \""
                        + billNo
                        + "\";$('#billnoinput').trigger('propertychange');})()";
                // Filling the input must come before the query call that follows.
                webView.loadUrl(loadUrl_AddBillNO);
                String loadUrl_ClickQuery = "javascript:queryWaybillByBillNO('" + billNo + "')";
                webView.loadUrl(loadUrl_ClickQuery);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.e("info", "onReceivedHttpAuthRequest");
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });
        webView.loadUrl("http://www.sf-express.com/mobile/cn/sc/dynamic_function/waybill/waybill_query_by_billno.html");
    }
}
