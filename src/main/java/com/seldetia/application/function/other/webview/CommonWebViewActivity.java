/*
 * Loads a URL passed in the launching Intent into a WebView under a title bar, with zoom enabled
 * and long press swallowed. initView first reads the "url" and "title" extras through initData and
 * closes at once when the URL is empty. It then shows a hint banner, which MyHandler hides after
 * five seconds or a tap hides and switches off for later visits through a stored preference.
 * onDestroy cancels the pending hide message and tears down the WebView before calling the
 * superclass.
 */
package com.seldetia.application.function.other.webview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldetia.application.base.activity.BaseActivity;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.WebViewUtil;
import com.seldetia.application.yunying.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用的WebView加载界面
 */

public class CommonWebViewActivity extends BaseActivity {


    private static final int MSG_HIDE_HINT_INFO = 0x01;  //隐藏提示信息的消息

    @ViewInject(R.id.ivBack)
    AppCompatImageView mIvBack;

    @ViewInject(com.seldetia.application.R.id.tv_title)
    TextView mTvTitle;

    @ViewInject(R.id.webView)
    WebView mWebView;
    @ViewInject(com.seldetia.application.R.id.tvHintInfo)
    TextView mTvHintInfo;
    private String mUrl;
    private String mTitle;


    private MyHandler mMyHandler;

    @Override
    protected void onDestroy() {
        if (mMyHandler != null) {
            // Drops a pending hide message, so it cannot reach the activity after it is destroyed.
            mMyHandler.removeMessages(MSG_HIDE_HINT_INFO);
        }
        if (mWebView != null) {
            // Replaces the page with empty content and clears history, then detaches the view from
            // its parent before destroy; setting mWebView to null makes any later pass skip this
            // block.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            try {
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return com.seldetia.application.R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // initData must run before the URL check, since mUrl is only set there.
        initData();
        if (TextUtils.isEmpty(mUrl)) {
            msgToast("url地址为空");
            finish();
            return;
        }
        LogUtil.d("通用的WebView的加载地址：" + mUrl);


        // The preference defaults to true, so the banner keeps showing until the user taps it
        // once; that tap stores false, and later launches take the else branch.
        if (Preferences.getBooleanValue("is_show_hint_info_str", true)) {
            if (mTvHintInfo.getVisibility() != View.VISIBLE) {
                mTvHintInfo.setVisibility(View.VISIBLE);
            }
            mMyHandler = new MyHandler(this);
            // Hides the banner after 5000 ms, unless onDestroy removes the message first.
            mMyHandler.sendEmptyMessageDelayed(MSG_HIDE_HINT_INFO, 5000);
            // throttleFirst drops taps that come within 2 seconds of an accepted one.
            RxView.clicks(mTvHintInfo)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Preferences.put("is_show_hint_info_str", false);
                        hideHintInfo();
                    });
        } else {
            hideHintInfo();
        }

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        } else {
            // An empty or missing title clears the title text rather than leaving the layout's
            // default.
            mTvTitle.setText("");
        }
        RxView.clicks(mIvBack)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    finish();
                });

        WebViewUtil.initWebViewSetting(mWebView, true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        // Keeps JavaScript in file-scheme pages from reading content from other origins.
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        mWebView.setOnLongClickListener(view -> true);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.loadUrl(mUrl);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
        }
    }

    private void hideHintInfo() {
        if (mTvHintInfo.getVisibility() != View.GONE) {
            mTvHintInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a delayed message does not keep a
     * finished activity in memory; if the activity has been collected, the message is dropped.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<CommonWebViewActivity> mWeakReference;

        MyHandler(CommonWebViewActivity reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonWebViewActivity commonWebViewActivity = mWeakReference.get();
            if (commonWebViewActivity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_HIDE_HINT_INFO:
                    commonWebViewActivity.hideHintInfo();
                    break;
            }
        }
    }
}
