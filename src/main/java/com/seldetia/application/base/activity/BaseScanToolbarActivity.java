/*
 * Hosts a camera scan view inside a toolbar activity and wires an optional presenter and model to
 * it. The camera permission is requested in onCreate. init then builds the layout, injects views
 * and creates the CaptureView, which it attaches to the container the subclass supplies. The
 * activity lifecycle callbacks are forwarded to that CaptureView. showScan and dismissScan let
 * subclasses hide and restart scanning without rebuilding it.
 */
package com.seldetia.application.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.itguy.zxingportrait.CaptureView;
import cn.itguy.zxingportrait.decode.FramingRectResizeHelper;

import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.TUtil;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.Permissions;

import org.xutils.x;

public abstract class BaseScanToolbarActivity<T extends BasePresenter, E extends BaseModel> extends ToolbarActivity implements CaptureView.DecodeResultListener {

    /**
     * Filled in init by TUtil.getT with index 0; the model uses index 1.
     */
    public T mPresenter;
    public E mModel;
    protected CaptureView captureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 200 is the request code handed to the permission library together with the camera
        // permission.
        super.onCreate(savedInstanceState);
        // 请求权限
        PermissionRequest.requestPermission(BaseScanToolbarActivity.this, 200, Permissions.CAMERA);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        initData();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The layout must be set before x.view().inject, so the injected fields can find their
        // views, and before initView uses them.
        setContentView(getLayoutResID());
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);

        // setVM is only called when the subclass also implements BaseView.
        if (this instanceof BaseView) {
            mPresenter.setVM(this, mModel);
        }
        x.view().inject(this);
        initView();

        // The framing rect is sized from 0.85 and a height percentage computed from 120 dp on the
        // current display.
        captureView = CaptureView.getCaptureView(BaseScanToolbarActivity.this, BaseScanToolbarActivity.this, new FramingRectResizeHelper(0.85f, FramingRectResizeHelper.getHeightPercentByDisplayWithDP(BaseScanToolbarActivity.this, 120)));
        //可以根据实际需要 在外部进行开启扫描，这个时候界面上的东西已经布局完成了
        captureView.startScanAfterViewCreated();
        // The subclass container must already exist here, which holds because setContentView and
        // injection ran above.
        getCapureViewContainer().addView(captureView);
        captureView.showTorchView(BaseScanToolbarActivity.this, R.drawable.ic_flashlight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // captureView is only created in init, and these forwards assume it is set by the time
        // they run.
        captureView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureView.onDestroy();
    }

    protected abstract ViewGroup getCapureViewContainer();


    protected void showScan() {
        getCapureViewContainer().setVisibility(View.VISIBLE);
        captureView.startScanAfterViewCreated();
    }

    protected void dismissScan() {
        getCapureViewContainer().setVisibility(View.GONE);
        // Pausing rather than destroying keeps the same CaptureView, so showScan can start it
        // again.
        captureView.onPause();
    }
}
