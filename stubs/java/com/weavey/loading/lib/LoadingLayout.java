// Stand-in for com.weavey.loading.lib.LoadingLayout (the app's fork of weavey's LoadingLayout),
// which is not served. A FrameLayout around one content view that shows either the content
// (Success) or a page for Empty, Error, No_Network or Loading; the texts, images and loading page
// come from the shared Config. Written from the app's callers (MainActivity, the list bases and
// fragments), not from the library.
package com.weavey.loading.lib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private static final Config sConfig = new Config();

    private View mContentView;
    private View mStatusPage;
    private OnReloadListener mListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The settings shared by every LoadingLayout; the app sets them once at its start. */
    public static Config getConfig() {
        return sConfig;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mListener = listener;
    }

    /** Success shows the content; the other states cover it with their page. */
    public void setStatus(int status) {
        if (mStatusPage != null) {
            removeView(mStatusPage);
            mStatusPage = null;
        }
        if (mContentView != null) {
            mContentView.setVisibility(status == Success ? VISIBLE : GONE);
        }
        if (status == Success) {
            return;
        }
        mStatusPage = status == Loading ? createLoadingPage() : createTipPage(status);
        addView(mStatusPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View createLoadingPage() {
        if (sConfig.loadingPageLayout != 0) {
            return LayoutInflater.from(getContext()).inflate(sConfig.loadingPageLayout, this, false);
        }
        FrameLayout page = new FrameLayout(getContext());
        page.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }

    /**
     * An image, a tip and, where wanted, a reload button. Error and No_Network pages reload on a
     * tap anywhere and have the button; the Empty page does each only as the Config says.
     */
    private View createTipPage(int status) {
        Context context = getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);

        int image = status == Empty ? sConfig.emptyImage : status == Error ? sConfig.errorImage : sConfig.noNetworkImage;
        if (image != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            page.addView(imageView);
        }

        TextView tip = new TextView(context);
        tip.setText(status == Empty ? sConfig.emptyText : status == Error ? sConfig.errorText : sConfig.noNetworkText);
        tip.setTextColor(ContextCompat.getColor(context, sConfig.tipTextColor));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, sConfig.tipTextSize);
        tip.setGravity(Gravity.CENTER);
        page.addView(tip);

        boolean reloadOnScreen = status != Empty || sConfig.emptyPageCanReloadOnClickScreen;
        boolean reloadButton = status != Empty || sConfig.emptyPageNeedReloadButton;
        if (reloadButton) {
            Button button = new Button(context);
            button.setText("重新加载");
            button.setOnClickListener(this::reload);
            page.addView(button);
        }
        if (reloadOnScreen) {
            page.setOnClickListener(this::reload);
        }
        return page;
    }

    private void reload(View v) {
        if (mListener != null) {
            mListener.onReload(v);
        }
    }

    public static class Config {
        private String emptyText = "暂无数据";
        private String errorText = "加载失败，请稍后重试";
        private String noNetworkText = "无网络连接，请检查网络";
        private int emptyImage;
        private int errorImage;
        private int noNetworkImage;
        private int tipTextColor = android.R.color.darker_gray;
        private int tipTextSize = 14;
        private int loadingPageLayout;
        private boolean emptyPageCanReloadOnClickScreen;
        private boolean emptyPageNeedReloadButton;

        public Config setErrorText(String text) {
            errorText = text;
            return this;
        }

        public Config setEmptyText(String text) {
            emptyText = text;
            return this;
        }

        public Config setNoNetworkText(String text) {
            noNetworkText = text;
            return this;
        }

        /** A drawable resource, or 0 for no image. */
        public Config setErrorImage(int id) {
            errorImage = id;
            return this;
        }

        public Config setEmptyImage(int id) {
            emptyImage = id;
            return this;
        }

        public Config setNoNetworkImage(int id) {
            noNetworkImage = id;
            return this;
        }

        /** A colour resource. */
        public Config setAllTipTextColor(int colorRes) {
            tipTextColor = colorRes;
            return this;
        }

        /** In sp. */
        public Config setAllTipTextSize(int size) {
            tipTextSize = size;
            return this;
        }

        /** A layout resource shown while loading, instead of a plain progress circle. */
        public Config setLoadingPageLayout(int layout) {
            loadingPageLayout = layout;
            return this;
        }

        public Config setEmptyPageCanReloadOnClickScreen(boolean canReload) {
            emptyPageCanReloadOnClickScreen = canReload;
            return this;
        }

        public Config setEmptyPageNeedReloadButton(boolean needButton) {
            emptyPageNeedReloadButton = needButton;
            return this;
        }
    }
}
