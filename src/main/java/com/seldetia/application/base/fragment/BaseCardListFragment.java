/*
 * Provides a base fragment that shows a card list inside a loading layout, with a barcode scanner
 * preview over it. Views are injected in onCreateView, which also wires this fragment as the scan
 * callback. onViewCreated sets up the subscription container and presenter once. Data then loads
 * only when the fragment is both initialized and visible. Subclasses push results through
 * setNewData and addData into the CardRecyclerView. Whether the scanner is showing is kept in a
 * static flag on CameraPreview, so it is shared by every instance.
 */
package com.seldetia.application.base.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.itguy.zxingportrait.CaptureView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.TUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.recyclerview.CardRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * P and M are resolved in initMVP by TUtil.getT with indices 0 and 1, so their declared order
 * matters; T is the card item type handed to the CardRecyclerView.
 */
@ContentView(R.layout.fragment_base_card_list)
public abstract class BaseCardListFragment<P extends BasePresenter, M extends BaseModel, T> extends BaseFragment implements CaptureView.DecodeResultListener, ScanCallback, CardRecyclerView.CardInitHelper<T>, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.contentView)
    protected FrameLayout mContentView;
    protected CardRecyclerView<T> mCardRecyclerView;
    @ViewInject(R.id.loadingLayout)
    protected LoadingLayout mLoadingLayout;
    protected P mPresenter;
    protected CameraPreview mQRCodeView;
    /**
     * Set in onCreateView so that onViewCreated does not inject the views a second time.
     */
    private boolean injected = false;
    private boolean isInit = false;
    /**
     * Keeps initData, afterBind and initView to a single run per lifecycle; it is reset in
     * onDestroy.
     */
    private boolean isLoad = false;
    /**
     * The cached root is returned again when the view is recreated, so injection and scanner
     * wiring happen only for the first inflation.
     */
    private View view;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        if (view == null) {
            view = x.view().inject(this, inflater, container);
            if (view != null) {
                mQRCodeView = view.findViewById(R.id.zbarView);
                mQRCodeView.setScanCallback(this);
                mQRCodeView.changeScanMode(false);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to injecting against getView() when the view did not come from this class's
        // onCreateView.
        if (!injected) {
            x.view().inject(this, getView());
        }
        if (!isInit) {
            isInit = true;
            // Must exist before isCanLoad, because addDisposed silently drops any disposable while
            // the container is null.
            mCompositeDisposable = new CompositeDisposable();
            initMVP();
            isCanLoad();
        }
    }

    @Override
    public void onPause() {
        // Stops the camera preview so it does not keep running while the fragment is paused.
        stopScan();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposed();
        // Clearing both flags lets a later onViewCreated redo setup and loading.
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire before the view exists; isCanLoad then returns early, and onViewCreated
        // triggers the load later.
        if (isVisibleToUser) {
            isCanLoad();
        }
    }

    // Loads data once, after initialization and when the fragment becomes visible
    private void isCanLoad() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (isLoad) {
                return;
            }
            // A FinishAction posted on the bus closes the scanner; the subscription is tracked so
            // onDestroy disposes it.
            addDisposed(RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
                dismissScan();
            }));
            // isLoad is set only after all three steps, so a step that throws leaves loading
            // retryable on the next visibility change.
            initData();
            afterBind();
            initView();
            isLoad = true;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initMVP() {
        if (this instanceof BaseView) {
            mPresenter = TUtil.getT(this, 0);
            M mModel = TUtil.getT(this, 1);
            mPresenter.setVM(this, mModel);
        }
    }

    @Override
    public void initView() {
        // A new list view is built on each load and inserted at index 0, so later children of the
        // frame draw over it.
        mCardRecyclerView = new CardRecyclerView<>(requireContext(), this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, AdaptScreenUtils.pt2Px(10), 0, 0);
        mCardRecyclerView.setLayoutParams(layoutParams);
        mContentView.addView(mCardRecyclerView, 0);
        mCardRecyclerView.setLoadMoreListener(this);
        // The layout stays in the loading state until setNewData reports success.
        mLoadingLayout.setStatus(LoadingLayout.Loading);

    }

    @Override
    public void onGetDecodeResult(String s, Result result, Bitmap bitmap, float v) {
        LogUtils.d("扫码数据", s);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onScanResult(String value) {
        // Results that arrive while the scanner is hidden are ignored. After each accepted result,
        // start() resumes scanning; overrides receive a null Result and Bitmap and 0.
        if (CameraPreview.isScanIsShowing()) {
            vibrate();
            onGetDecodeResult(value, null, null, 0f);
            mQRCodeView.start();
        }
    }

    protected void showScan() {
        // Acts as a toggle: a second call while the scanner is showing hides it.
        if (!CameraPreview.isScanIsShowing()) {
            mQRCodeView.setVisibility(View.VISIBLE);
            mQRCodeView.start();
            CameraPreview.setScanIsShowing(true);
        } else {
            dismissScan();
        }
    }

    protected void dismissScan() {
        CameraPreview.setScanIsShowing(false);
        mQRCodeView.setVisibility(View.GONE);
        stopScan();
    }

    protected void addDisposed(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    protected void clearDisposed() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void stopScan() {
        mQRCodeView.stop();
    }

    protected void refreshAndAutoJump(boolean add, int pos) {

    }

    protected void setNewData(List<T> data, boolean add) {
        mLoadingLayout.setStatus(LoadingLayout.Success);
        if (add) {
            addData(data);
        } else {
            mCardRecyclerView.setData(data);
        }
    }

    protected void addData(List<T> data) {
        // Treats a missing or empty list as a replace, so a first page sent with add=true still
        // goes through setData.
        if (getAllData() == null || getAllData().isEmpty()) {
            mCardRecyclerView.setData(data);
        } else {
            mCardRecyclerView.addData(data);
        }
    }

    protected void removeData(int pos) {
        mCardRecyclerView.removeData(pos);
    }

    protected List<T> getAllData() {
        return mCardRecyclerView.getAllData();
    }

    @Override
    public void onItemClick(T data, int pos) {

    }

    @Override
    public String getItemMenuText() {
        return "";
    }

    @Override
    public void onItemMenuClick(T data, int pos) {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    protected final void bindLifecycleClick(View view, Consumer<Object> consumer) {
        // throttleFirst passes only the first click of each 2-second window; clicks at 0s, 1s and
        // 2.5s deliver those at 0s and 2.5s.
        addDisposed(RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider())
                .subscribe(consumer));
    }

}
