/*
 * Hosts a two-part detail list and an optional barcode scanner. Left rows are of type A and main
 * rows of type B, shown by a NestedRecyclerView inside a LoadingLayout, with a row of up to three
 * footer buttons. init inflates the layout, fills the injected views, binds presenter and model
 * when the subclass is a BaseView, and then calls initView. initView builds the NestedRecyclerView
 * with an InitHelp that forwards each callback to an overridable method of this class. Scanning
 * uses either an inline ZBar CameraPreview inflated from a ViewStub or the ZXing CaptureActivity,
 * chosen by the scan type read from Preferences. Decoded text goes through BarCodeChecker, which
 * calls back into onGetFullfilCode and the related listener methods. The list display mode is kept
 * through static ListShowModelManager calls and is reset to UNFINISHED in onCreate and again in
 * onDestroy.
 */
package com.seldetia.application.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureView;
import cn.itguy.zxingportrait.control.BeepManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.seldetia.application.R;
import com.seldetia.application.base.Constant;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.function.scan.BarCodeChecker;
import com.seldetia.application.util.PlaySoundUtil;
import com.seldetia.application.util.TUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.Permissions;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 带两个RecyclerView的 单据详情基类
 * 左边是标题数据，右边是内容数据
 */
public abstract class BaseListToolbarActivity<T extends BasePresenter, E extends BaseModel, A, B> extends ToolbarActivity implements CaptureView.DecodeResultListener, BarCodeChecker.CheckedResultListener, LoadingLayout.OnReloadListener, ScanCallback {

    /**
     * Request code for the ZXing CaptureActivity; onActivityResult only handles results that carry
     * this code.
     */
    private static final int INTENT_REQUEST_SCAN = 1;
    /**
     * Sound keys passed to playSound; initHeadAndFootContainer registers only SOUND_SUCCESS with
     * the BeepManager, using the raw succeed resource.
     */
    protected static final String SOUND_SUCCESS = "SUCCESS";
    protected static final String SOUND_FAILED = "FAILED";
    /**
     * Assigned in init only when the subclass implements BaseView; otherwise it stays null, and so
     * does mModel.
     */
    public T mPresenter;
    public E mModel;
    /**
     * Created in initView and added to mLoadingLayoutContainer; it is null before that, which is
     * why refreshRecyclerView checks for null.
     */
    public NestedRecyclerView<A, B> mNestedRecyclerView;
    @ViewInject(R.id.tvAuxiliaryTitle)
    protected AppCompatTextView mTvAuxiliaryTitle;
    @ViewInject(R.id.vsZBarView)
    protected ViewStub mVsZBarView;
    @ViewInject(R.id.ll_showInvoiceBill)
    protected LinearLayout mLlShowInvoiceBill;
    @ViewInject(R.id.tvTotal)
    protected AppCompatTextView mTvTotalText;
    @ViewInject(R.id.ivArrowMore)
    protected AppCompatImageView mIvMore;
    @ViewInject(R.id.loadingLayoutContainer)
    protected FrameLayout mLoadingLayoutContainer;
    @ViewInject(R.id.loadingLayout)
    protected LoadingLayout mLoadingLayout;
    @ViewInject(R.id.llContainerHead)
    protected LinearLayoutCompat mLlHeadContainer;
    @ViewInject(R.id.llContainerBodyFoot)
    protected LinearLayoutCompat mLlFootBodyContainer;
    @ViewInject(R.id.llButtonsFoot)
    protected LinearLayoutCompat mLlFootButtons;
    @ViewInject(R.id.llContainerFoot)
    protected LinearLayoutCompat mLlFootContainer;
    @ViewInject(R.id.tvLeftButton)
    protected AppCompatTextView mLeftButton;
    @ViewInject(R.id.tvCenterButton)
    public AppCompatTextView mCenterButton;
    @ViewInject(R.id.tvRightButton)
    protected AppCompatTextView mRightButton;
    @ViewInject(R.id.topContainer)
    protected ConstraintLayout mTopContainer;
    @ViewInject(R.id.rvTitle)
    protected RecyclerView mRvTopBillDetail;
    @ViewInject(R.id.tvLookPhoto)
    protected AppCompatTextView mTvLookPhotoTitle;
    @ViewInject(R.id.tvCode)
    protected AppCompatTextView mTvCode;
    @ViewInject(R.id.tvBillDate)
    protected AppCompatTextView mTvBillDate;
    @ViewInject(R.id.tvAll)
    protected TextView mTvAll;
    @ViewInject(R.id.tvUnSend)
    protected TextView mTvUnSend;
    @ViewInject(R.id.tvSend)
    protected TextView mTvSend;
    /**
     * Read from Preferences at the end of init. It is compared with Constant.ScanSdk.ZBAR to
     * choose between the inline camera preview and launching the ZXing activity.
     */
    private int mScanType;
    /**
     * Inflated lazily from mVsZBarView the first time showScan runs on the ZBar path; until then
     * it is null, so every scan helper checks it before use.
     */
    private volatile CameraPreview mZBarView;
    /**
     * Fallback list that the default getLeftRvList returns; it is created on first access and the
     * same instance is reused after that.
     */
    private List<A> titleList;
    private List<B> contentList;
    /**
     * Only created when needCaptureView returns true; when it is null, playSound falls back to
     * PlaySoundUtil.
     */
    private BeepManager mBeepManager;
    /**
     * Created near the end of init; the scan callbacks and dismissScan dereference it, so no scan
     * result should arrive before init has finished.
     */
    protected BarCodeChecker barCodeChecker;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_baselist;
    }

    @Override
    protected void init() {
        // The pan input mode is applied to the window before the content view is set, so the
        // keyboard shifts the screen instead of resizing the layout.
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The content view must exist before xUtils injection, which looks up every @ViewInject
        // field by id. All later hooks rely on those fields being filled.
        setContentView(getLayoutResID());
        org.xutils.x.view().inject(this);
        afterInjectView();
        // initData runs before the presenter and model are bound, so an override of it cannot use
        // mPresenter yet.
        initData();
        if (this instanceof BaseView) {
            // The indexes 0 and 1 are used for the presenter and the model, matching the order of
            // the type parameters T and E.
            mPresenter = TUtil.getT(this, 0);
            mModel = TUtil.getT(this, 1);
            mPresenter.setVM(this, mModel);
        }
        afterMVPBind();
        initView();
        afterInitView();
        // The checker and the scan type are only set after initView and afterInitView. Code in
        // those hooks therefore sees a null barCodeChecker and a scan type of 0.
        barCodeChecker = new BarCodeChecker(this);
        mScanType = Preferences.getScanType();
    }


    /**
     * Shows the title of the current ListShowModelManager mode as the text of the second right
     * toolbar item.
     */
    public void refreshListShowModelTitle() {
        String nowListShowModelTitle = ListShowModelManager.getNowListShowModelTitle();
        setRightItem2Text(nowListShowModelTitle);
    }

    /**
     * Switches the mode only when the subclass opts in. It cycles to the next mode, updates the
     * toolbar text and calls onReload(null). In this class onReload only puts the loading layout
     * into Loading, so any reload of data has to come from an override.
     */
    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        if (needShowUnFinishOrAllList()) {
            ListShowModelManager.changeToNextListShowModel();
            refreshListShowModelTitle();
            onReload(null);
        }
    }

    /**
     * Shows the auxiliary title and sets its text; nothing in this class hides it again.
     */
    protected void tvAuxiliaryTitle(String title) {
        mTvAuxiliaryTitle.setVisibility(View.VISIBLE);
        mTvAuxiliaryTitle.setText(title);
    }

    protected void refreshAndAutoJump(boolean isScrollToLast) {
    }

    /**
     * Defaults to false. It decides whether initView sets the mode title and whether the second
     * right toolbar item changes the mode.
     */
    protected boolean needShowUnFinishOrAllList() {
        return false;
    }


    @Override
    public void initView() {
        if (needShowUnFinishOrAllList()) {
            refreshListShowModelTitle();
        }
        // This runs before mNestedRecyclerView exists, so an override must not touch the list
        // here.
        initHeadAndFootContainer(mLlHeadContainer, mLlFootContainer, mLlFootBodyContainer);
        // Each InitHelp callback is forwarded to the matching method of this activity, so
        // subclasses only override those methods. Two of them are inverted on the way:
        // forbidAutoSetContentListColor is the negation of needAutoSetContentListColor, and
        // needDismissLeftRv is the negation of needNestedTitle. With both defaults returning true,
        // the rows are colored automatically and the left list is kept.
        mNestedRecyclerView = new NestedRecyclerView<>(this, new InitHelp<A, B>() {
            @Override
            public int getLeftRvItemLayoutId() {
                return BaseListToolbarActivity.this.getLeftRvItemLayoutId();
            }

            @Override
            public int getRightRvItemLayoutId() {
                return BaseListToolbarActivity.this.getRightRvItemLayoutId();
            }

            @Override
            public List<A> getLeftRvList() {
                return BaseListToolbarActivity.this.getLeftRvList();
            }

            @Override
            public List<B> getRightRvList() {
                return BaseListToolbarActivity.this.getRightRvList();
            }

            @Override
            public void initLeftRvHead(View headView) {
                BaseListToolbarActivity.this.initLeftRvHead(headView);
            }

            @Override
            public void initRightRvHead(View headView) {
                BaseListToolbarActivity.this.initRightRvHead(headView);
            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, A itemData, int position) {
                BaseListToolbarActivity.this.convertLeftRvItem(holder, itemData, position);
            }

            @Override
            public void convertRightRvItem(ViewHolder holder, B itemData, int position) {
                BaseListToolbarActivity.this.convertRightRvItem(holder, itemData, position);
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return !BaseListToolbarActivity.this.needAutoSetContentListColor();
            }

            @Override
            public boolean needDismissLeftRv() {
                return !BaseListToolbarActivity.this.needNestedTitle();
            }

            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A bean) {
                BaseListToolbarActivity.this.onTitleItemClick(view, holder, position, bean);
            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A bean) {
                return BaseListToolbarActivity.this.onTitleItemLongClick(view, holder, position, bean);
            }

            @Override
            public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B bean) {
                BaseListToolbarActivity.this.onContentItemClick(view, holder, position, bean);
            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B bean) {
                return BaseListToolbarActivity.this.onContentItemLongClick(view, holder, position, bean);
            }

            @Override
            public void afterInflaterLeftHead(View view) {
                BaseListToolbarActivity.this.afterInflaterLeftHead(view);
            }

            @Override
            public void afterInflaterMainHead(View view) {
                BaseListToolbarActivity.this.afterInflaterMainHead(view);
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
                BaseListToolbarActivity.this.afterLeftViewHolderCreated(holder);
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {
                BaseListToolbarActivity.this.afterMainViewHolderCreated(holder);
            }

            @Override
            public void afterAutoConvertContent(ViewHolder holder, B b, int position) {
                BaseListToolbarActivity.this.afterAutoConvertContent(holder, b, position);
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, A a, int position) {
                BaseListToolbarActivity.this.afterAutoConvertLeft(holder, a, position);
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return BaseListToolbarActivity.this.getItemColumnViews();
            }
        });
        // Match-parent params let the list fill the FrameLayout container behind the loading
        // layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mNestedRecyclerView.setLayoutParams(layoutParams);
        mLoadingLayoutContainer.addView(mNestedRecyclerView);
        // The screen starts in Loading. Through setLoadLayoutStatus this becomes No_Network when
        // there is no connection.
        setLoadLayoutStatus(LoadingLayout.Loading);
        mLoadingLayout.setOnReloadListener(this);
    }

    /**
     * The default null means no ItemColumnView definitions are supplied.
     */
    protected List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
        return null;
    }

    /**
     * By default main-list holders are marked non-recyclable, so an override that skips super
     * allows them to be recycled.
     */
    protected void afterMainViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.setIsRecyclable(false);
    }

    protected void afterInflaterMainHead(View headView) {
    }

    /**
     * Tags the left header view with "ProductNo"; an override that does not call super drops that
     * tag.
     */
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("ProductNo");
    }

    /**
     * Tags each left row's convert view with "ProductNo", in the same way as the left header.
     */
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.getConvertView().setTag("ProductNo");
    }

    protected void afterAutoConvertLeft(final ViewHolder holder, A bean, int position) {
    }

    protected void afterAutoConvertContent(final ViewHolder holder, B bean, int position) {
    }

    /**
     * Takes a View visibility constant and passes it straight to the list.
     */
    protected void showMainContentList(int visibility) {
        mNestedRecyclerView.setVisibility(visibility);
    }

    /**
     * The default ignores the three containers and only sets up the BeepManager when a capture
     * view is needed. An override that skips super leaves mBeepManager null, and playSound then
     * uses PlaySoundUtil.
     */
    protected void initHeadAndFootContainer(LinearLayoutCompat llContainerHead, LinearLayoutCompat llContainerFoot, LinearLayoutCompat llContainerFootBody) {
        if (needCaptureView()) {
            mBeepManager = new BeepManager(this);
            mBeepManager.addMediaPlayer(SOUND_SUCCESS, R.raw.succeed);
        }
    }

    /**
     * Does nothing before initView has created the list. It notifies the list of the change, then
     * registers a listener that runs once the column widths are worked out. An empty list is
     * hidden and shows Empty, or Success when needLoadingLayout is false. A list with rows is made
     * visible and shows Success.
     */
    public void refreshRecyclerView() {
        if (mNestedRecyclerView == null) {
            return;
        }
        mNestedRecyclerView.notifyDataSetChanged();
        mNestedRecyclerView.setNestedRecyclerViewStatusListener(new NestedRecyclerView.NestedRecyclerViewStatusListener() {
            @Override
            public void afterExecutedFieldWidth() {
                if (mNestedRecyclerView.getItemCount() <= 0) {
                    mNestedRecyclerView.setVisibility(View.INVISIBLE);
                    if (needLoadingLayout()) {
                        setLoadLayoutStatus(LoadingLayout.Empty);
                    } else {
                        setLoadLayoutStatus(LoadingLayout.Success);
                    }
                } else {
                    if (mNestedRecyclerView.getVisibility() != View.VISIBLE) {
                        mNestedRecyclerView.setVisibility(View.VISIBLE);
                    }
                    setLoadLayoutStatus(LoadingLayout.Success);
                }
            }

        });
    }

    /**
     * The list is created lazily, so repeated calls return the same instance, and items added
     * through it survive until the list is refreshed.
     */
    private List<A> getSpareTitleList() {
        if (titleList == null) {
            titleList = new ArrayList<>();
        }
        return titleList;
    }

    /**
     * Same lazy single instance as the title list, returned by the default getRightRvList.
     */
    private List<B> getSpareContentList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        return contentList;
    }

    /**
     * Defaults to true; InitHelp reports its negation as forbidAutoSetContentListColor.
     */
    protected boolean needAutoSetContentListColor() {
        return true;
    }

    /**
     * Defaults to true; returning false makes InitHelp ask for the left list to be dismissed.
     */
    protected boolean needNestedTitle() {
        return true;
    }

    protected abstract int getLeftRvItemLayoutId();

    protected abstract int getRightRvItemLayoutId();

    /**
     * Subclasses either fill this shared list or override this method to return their own list.
     */
    protected List<A> getLeftRvList() {
        return getSpareTitleList();
    }

    protected List<B> getRightRvList() {
        return getSpareContentList();
    }

    protected abstract void initLeftRvHead(View headView);

    protected abstract void initRightRvHead(View headView);

    protected abstract void convertLeftRvItem(ViewHolder holder, A itemData, int position);

    protected abstract void convertRightRvItem(ViewHolder holder, B itemData, int position);

    /**
     * Empty click hook for the left list; subclasses override it to react to a tapped row.
     */
    public void onTitleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, A titleRvBean) {

    }

    /**
     * Returns false by default, which by the usual Android rule means the long click is not
     * consumed.
     */
    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, A titleRvBean) {
        return false;
    }

    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, B contentRvBean) {

    }

    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, B contentRvBean) {
        return false;
    }

    /**
     * On the ZBar path this toggles the scanner. If the static CameraPreview flag says a scan is
     * already showing, it dismisses it. Otherwise it inflates the stub once, because a ViewStub
     * can only be inflated a single time and the null check guards that. It then hides the list
     * container, shows and starts the preview, and sets the flag. Any other scan type launches the
     * ZXing activity instead.
     */
    protected void showScan() {
        if (mScanType == Constant.ScanSdk.ZBAR) {
            if (!CameraPreview.isScanIsShowing()) {
                if (mZBarView == null) {
                    mVsZBarView.inflate();
                    mZBarView = (CameraPreview) findViewById(R.id.zbarView);
                    initZBarView();
                }
                if (mLoadingLayoutContainer != null && mLoadingLayoutContainer.getVisibility() != View.GONE) {
                    mLoadingLayoutContainer.setVisibility(View.GONE);
                }
                if (mZBarView != null) {
                    if (mZBarView.getVisibility() != View.VISIBLE) {
                        mZBarView.setVisibility(View.VISIBLE);
                    }
                    mZBarView.start();
                }
                CameraPreview.setScanIsShowing(true);
            } else {
                dismissScan();
            }
        } else {
            startScanByZXing();
        }
    }

    /**
     * The result comes back in onActivityResult under INTENT_REQUEST_SCAN.
     */
    private void startScanByZXing() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with non-null data is handled; any other result code is ignored.
        if (requestCode == INTENT_REQUEST_SCAN && resultCode == 3 && data != null) {
            String scanCode = data.getStringExtra("scan_result");
            // An empty or missing "scan_result" extra shows a retry toast. Otherwise the code goes
            // straight to onGetFullfilCode, without passing through BarCodeChecker.
            if (StringUtils.isEmpty(scanCode)) {
                msgToast("未识别到条码或二维码，请重试");
            } else {
                onGetFullfilCode(scanCode);
            }
        }
    }

    /**
     * On the ZBar path this restarts the preview that already exists. It neither inflates the stub
     * nor sets the showing flag, so it does nothing before the first showScan. On the ZXing path
     * it launches the activity again.
     */
    protected void restartScan() {
        if (mScanType == Constant.ScanSdk.ZBAR) {
            if (mZBarView != null) {
                if (mZBarView.getVisibility() != View.VISIBLE) {
                    mZBarView.setVisibility(View.VISIBLE);
                }
                mZBarView.start();
            }
        } else {
            startScanByZXing();
        }
    }

    /**
     * Has an effect only on the ZBar path and only after the preview has been inflated.
     */
    protected void hideZBarViewSwitchBtnAndChoiceLayout() {
        if (mScanType == Constant.ScanSdk.ZBAR) {
            if (mZBarView != null) {
                mZBarView.hideSwitchBtnAndChoiceLayout();
            }
        }
    }

    /**
     * Stops the camera preview but keeps it visible and keeps the showing flag; restartScan starts
     * it again. With ZXing this does nothing.
     */
    protected void pauseScan() {
        if (mScanType == Constant.ScanSdk.ZBAR) {
            if (mZBarView != null) {
                mZBarView.stop();
            }
        }
    }

    private void vibrate() {
    }

    /**
     * Registers this activity for onScanResult. The scan mode is changed inside post, so it runs
     * later on the UI thread instead of during inflation. Note the inverted flag: a barcode screen
     * passes false to changeScanMode.
     */
    private void initZBarView() {
        if (mZBarView != null) {
            mZBarView.setScanCallback(this);
            mZBarView.post(() -> {
                if (isScanBarCodeType()) {
                    mZBarView.changeScanMode(false);
                } else {
                    mZBarView.changeScanMode(true);
                }
            });
        }
    }

    /**
     * Defaults to true, which makes initZBarView call changeScanMode(false).
     */
    protected boolean isScanBarCodeType() {
        return true;
    }

    /**
     * Undoes showScan on the ZBar path: it shows the list container again, clears the static flag,
     * stops the camera, hides the preview and resets the repeat-barcode flag. With ZXing it does
     * nothing.
     */
    protected void dismissScan() {
        if (mScanType == Constant.ScanSdk.ZBAR) {
            if (mLoadingLayoutContainer != null) {
                mLoadingLayoutContainer.setVisibility(View.VISIBLE);
            }
            CameraPreview.setScanIsShowing(false);
            stopScan();
            if (mZBarView != null) {
                mZBarView.setVisibility(View.GONE);
            }
            barCodeChecker.setRepeatBarCode(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera permission is only requested, with request code 200, by screens that need a
        // capture view.
        if (needCaptureView()) {
            PermissionRequest.requestPermission(this, 200, Permissions.CAMERA);
        }
        // Resets the shared mode so each screen opens on the unfinished list, whatever the
        // previous screen left behind.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
    }

    protected boolean needCaptureView() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same reset on destroy keeps a changed mode from leaking into the next screen.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
    }

    /**
     * Sends decoded text to the checker. It is stored as the second code if the checker waits for
     * one, or else as the third code, and otherwise it starts a new code.
     */
    @Override
    public void onGetDecodeResult(String result, Result r, Bitmap barcodeBitmap, float scaleFactor) {
        if (barCodeChecker.isNeedSecondBarcode()) {
            barCodeChecker.setSecondCode(result);
        } else if (barCodeChecker.isNeedThreeBarcode()) {
            barCodeChecker.setThreeCode(result);
        } else {
            barCodeChecker.putCode(result);
        }
    }

    /**
     * Decides whether the scanner closes. For example, when no second code is needed and
     * CameraPreview.pattern is not 3, it closes. When a second code is needed but no third one, it
     * also closes. Only while a third code is still needed does it stay open.
     */
    @Override
    public void onGetFullfilCode(String fullfilCode) {
        if (!(barCodeChecker.isNeedSecondBarcode() || CameraPreview.pattern == 3)) {
            dismissScan();
        } else if (!barCodeChecker.isNeedThreeBarcode()) {
            dismissScan();
        }
    }

    @Override
    public void onGetStoreLocationCode(String storeLocationCode) {

    }

    /**
     * The default only shows the corrected code as a toast; the isCanBeSearch flag is ignored.
     */
    @Override
    public void onNeedCorrectCode(String realBarCode, boolean isCanBeSearch) {
        msgToast(realBarCode);
    }

    /**
     * Posts to the UI thread, so it may be called from any thread. It only shows Loading, and only
     * when the loading layout is used.
     */
    @Override
    public void onReload(View v) {
        runOnUiThread(() -> {
            if (needLoadingLayout()) {
                setLoadLayoutStatus(LoadingLayout.Loading);
            }
        });
    }

    /**
     * Success is always applied as it is. Any other status becomes No_Network when the device is
     * offline. For example, Empty while disconnected shows No_Network, and No_Network itself skips
     * the check.
     */
    protected void setLoadLayoutStatus(int status) {
        if (status == LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        } else {

            if (status != LoadingLayout.No_Network) {
                if (!NetworkUtils.isConnected()) {
                    status = LoadingLayout.No_Network;
                }
            }
            mLoadingLayout.setStatus(status);
        }
    }

    protected boolean needLoadingLayout() {
        return true;
    }

    /**
     * Empty handler for the left footer button; subclasses override it.
     */
    public void onLeftBtnClick(View v) {

    }

    /**
     * Passing -1 for both position and drawable sets only the text, and it still makes the button
     * and the footer row visible.
     */
    protected void setLeftBtnText(String title) {
        setButtonStyle(mLeftButton, -1, -1, title);
    }

    protected void setLeftBtnEnable(boolean enable) {
        setButtonEnable(mLeftButton, enable);
    }

    /**
     * Puts the drawable above the text; a non-empty title also replaces the text.
     */
    protected void setLeftBtnTopDrawable(int drawable, String title) {
        setButtonStyle(mLeftButton, Gravity.TOP, drawable, title);
    }

    protected void setLeftBtnVisibility(final int visibility) {
        setButtonVisibility(mLeftButton, visibility);
    }

    public void onCenterBtnClick(View v) {

    }

    protected void setCenterBtnText(String title) {
        setButtonStyle(mCenterButton, -1, -1, title);
    }

    protected void setCenterBtnEnable(boolean enable) {
        setButtonEnable(mCenterButton, enable);
    }

    protected void setCenterBtnTopDrawable(int drawable, String title) {
        setButtonStyle(mCenterButton, Gravity.TOP, drawable, title);
    }

    protected void setCenterBtnVisibility(final int visibility) {
        setButtonVisibility(mCenterButton, visibility);
    }

    public void onRightBtnClick(View v) {

    }

    protected void setRightBtnText(String title) {
        setButtonStyle(mRightButton, -1, -1, title);
    }

    /**
     * Returns an empty string when the right button was not injected.
     */
    protected String getRightText() {
        if (mRightButton != null) {
            return mRightButton.getText().toString();
        }
        return "";
    }

    protected void setRightBtnEnable(boolean enable) {
        setButtonEnable(mRightButton, enable);
    }

    protected void setRightBtnTopDrawable(int drawable, String title) {
        setButtonStyle(mRightButton, Gravity.TOP, drawable, title);
    }

    protected void setRightBtnVisibility(final int visibility) {
        setButtonVisibility(mRightButton, visibility);
    }

    /**
     * An empty title keeps the current text. A drawable must have bounds before
     * setCompoundDrawables will draw it, so they are set to its minimum size. A gravity outside
     * START, END, TOP and BOTTOM places no drawable, yet the padding, the cleared background and
     * the text color are still applied. Every call ends by making the button visible.
     */
    private void setButtonStyle(TextView textView, int pos, int drawable, String title) {
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        if (drawable != -1) {
            Drawable rightDrawable = getResources().getDrawable(drawable);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            switch (pos) {
                case Gravity.START:
                    textView.setCompoundDrawables(rightDrawable, null, null, null);
                    break;
                case Gravity.END:
                    textView.setCompoundDrawables(null, null, rightDrawable, null);
                    break;
                case Gravity.TOP:
                    textView.setCompoundDrawables(null, rightDrawable, null, null);
                    break;
                case Gravity.BOTTOM:
                    textView.setCompoundDrawables(null, null, null, rightDrawable);
                    break;
            }
            textView.setCompoundDrawablePadding(3);
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        }
        setButtonVisibility(textView, View.VISIBLE);
    }

    private void setButtonEnable(TextView textView, boolean enable) {
        textView.setEnabled(enable);
    }

    /**
     * Making any one button visible also shows the whole footer row, but hiding a button never
     * hides the row; hideButtons does that.
     */
    private void setButtonVisibility(TextView tv, final int visibility) {
        if (visibility == View.VISIBLE) {
            showButtons();
        }
        if (tv.getVisibility() != visibility) {
            tv.setVisibility(visibility);
        }
    }

    /**
     * Hides the whole footer row, whatever the visibility of each button.
     */
    protected void hideButtons() {
        if (mLlFootButtons.getVisibility() != View.GONE) {
            mLlFootButtons.setVisibility(View.GONE);
        }
    }

    protected void showButtons() {
        if (mLlFootButtons.getVisibility() != View.VISIBLE) {
            mLlFootButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshing after a configuration change makes the list run its column-width pass again and
     * update the empty or success state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshRecyclerView();
    }

    /**
     * A result is only forwarded while the static showing flag is set, and vibrate is skipped for
     * a repeated barcode. Analysis is restarted after each callback, even when the result was
     * ignored, so the preview keeps decoding.
     */
    @Override
    public void onScanResult(String result) {
        if (CameraPreview.isScanIsShowing()) {
            if (!barCodeChecker.isRepeatBarCode()) {
                vibrate();
            }
            onGetDecodeResult(result, null, null, 0);
        }
        mZBarView.restartAnalysis();
    }

    private void stopScan() {
        if (mZBarView != null) {
            mZBarView.stop();
        }
    }

    /**
     * While a scan is showing, Back closes the scanner instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (CameraPreview.isScanIsShowing()) {
            dismissScan();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Overridable default height of 200 for the capture view.
     */
    protected float getCaptureViewHeight() {
        return 200;
    }

    /**
     * Overridable default height of 100 for the scan area.
     */
    protected int getCaptureScanHeight() {
        return 100;
    }

    /**
     * The BeepManager is used when one exists and the time argument is then ignored; otherwise
     * PlaySoundUtil receives both the name and the time.
     */
    protected void playSound(String soundName, int time) {
        if (mBeepManager != null) {
            mBeepManager.playBeepSoundAndVibrate(soundName);
        } else {
            PlaySoundUtil.play(soundName, time);
        }
    }
}
