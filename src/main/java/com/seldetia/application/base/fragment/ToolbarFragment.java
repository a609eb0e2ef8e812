/*
 * Wraps the view that BaseFragment inflates for the subclass into the toolbar layout's container,
 * and wires the toolbar's right text to onRightItemClick behind a fast-click check. initMVP builds
 * the presenter and model from the subclass's generic parameters only when it implements BaseView,
 * and links them through setVM. The other lifecycle hooks are empty defaults. setTitle and
 * setRightItemText work only after onCreateView has found the toolbar views.
 */
package com.seldetia.application.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.TUtil;

import org.xutils.common.util.LogUtil;

/**
 * 带标题栏的 Fragment 基类 (ToolbarActivity 的 Fragment 版):
 * 子类布局(@ContentView)放在标题栏下面; 子类实现 BaseView 时按泛型参数 P, M 创建中间层.
 */
public abstract class ToolbarFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment {

    public P mPresenter;
    public M mModel;

    protected Toolbar toolbar;
    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mTvRightItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 子类布局由 BaseFragment 注入
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the returned view is added to the container by the
        // fragment system.
        View containerView = inflater.inflate(R.layout.fragment_toolbar, container, false);
        toolbar = containerView.findViewById(R.id.toolbar);
        mTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        mTvRightItem = toolbar.findViewById(R.id.tvRightItem);
        mTvRightItem.setOnClickListener(v -> {
            // A tap that checkFastClick reports as too quick is ignored.
            if (FastClickUtils.checkFastClick()) {
                return;
            }
            onRightItemClick();
        });
        FrameLayout frameLayout = containerView.findViewById(R.id.container);
        frameLayout.addView(contentView);
        return containerView;
    }

    @Override
    public void initMVP() {
        // 只有实现了 BaseView 的子类才创建 presenter 和 model
        if (this instanceof BaseView) {
            // Indexes 0 and 1 follow the order of the type parameters P and M.
            mPresenter = TUtil.getT(this, 0);
            mModel = TUtil.getT(this, 1);
            // setVM links this view with the model; subclasses without BaseView keep both fields
            // null.
            mPresenter.setVM(this, mModel);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
    }

    protected void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * 为空时隐藏右侧文字
     */
    protected void setRightItemText(String rightText) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the item; any other text makes
        // it visible again.
        if (TextUtils.isEmpty(rightText)) {
            mTvRightItem.setVisibility(View.GONE);
        } else {
            mTvRightItem.setText(rightText);
            mTvRightItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default only logs; subclasses override it to act on the right item.
     */
    protected void onRightItemClick() {
        LogUtil.d("Tooolbar右侧条目被点击");
    }

    /**
     * 下拉选项 (CommonApi.Unit 等)
     */
    public static class SpinnerItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * ArrayAdapter 用 toString 显示
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
