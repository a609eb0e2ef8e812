/*
 * Serves as the abstract base for list screens. It injects a shared layout by annotation, builds a
 * presenter and model from the generic type arguments, and shows rows in a NestedRecyclerView
 * inside a LoadingLayout. The one-time load (initData, afterBind, initView) waits until the
 * fragment is both set up and visible. Column order is read from preferences under a per-user key,
 * can be changed through AdjustColumnOrderActivity, and feeds both the list and an optional
 * spinner-plus-text search that filters rows by reflection against the cached full list in
 * mAllData. It also toggles a camera scanner whose shown-state is a static flag on CameraPreview.
 * All Rx subscriptions share one CompositeDisposable.
 */
package com.seldetia.application.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.function.listitem.AdjustColumnOrderActivity;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.TUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_base_list)
public abstract class BaseListFragment<T extends BasePresenter, E extends BaseModel, A, B> extends BaseFragment implements LoadingLayout.OnReloadListener, InitHelp<A, B>, CaptureView.DecodeResultListener, ScanCallback, NestedRecyclerView.OnLoadMoreListener {

    /**
     * Set in onCreateView so onViewCreated injects only when this class did not build the view
     * itself.
     */
    private boolean injected = false;
    public T mPresenter;
    protected E mModel;
    private NestedRecyclerView<A, B> nestedRecyclerView;
    /**
     * Unfiltered copy of the rows, filled only by resetAllData; clearing the search text restores
     * the right-hand list from it.
     */
    private List<B> mAllData; //所有数据
    /**
     * isInit is set once in onViewCreated and isLoad once the load has run; onDestroy resets both
     * so a later onViewCreated starts over.
     */
    private boolean isInit = false;
    private boolean isLoad = false;
    private CompositeDisposable mCompositeDisposable; //Rxjava事件管理
    /**
     * Cached root view, returned again on later onCreateView calls so inflation and scanner setup
     * happen only once.
     */
    private View view;
    /**
     * Field name read by reflection on each row during filtering; set by the spinner selection.
     */
    private String mSearchTag; //要在哪个字段下模糊查找
    private AppCompatEditText mEtScreenContent;
    private AppCompatSpinner mSpinScreen;

    /**
     * Inflated only the first time the search bar is needed, in initSpinnerData.
     */
    @ViewInject(R.id.vsSelectAndSearch)
    private ViewStub mVsSelectAndSearch;

    @ViewInject(R.id.loadinglayoutcontainer)
    protected LinearLayout loadingLayoutContainer;

    @ViewInject(R.id.loadinglayout)
    protected LoadingLayout loadinglayout;

    @ViewInject(R.id.ll_create)
    protected LinearLayout mLayoutCreate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        // On a reused view the scanner is already wired, so this whole block is skipped.
        if (view == null) {
            view = x.view().inject(this, inflater, container);
            if (view != null) {
                mQRCodeView = view.findViewById(R.id.zbarView);
                // Scan results arrive in onScanResult.
                mQRCodeView.setScanCallback(this);
                mQRCodeView.changeScanMode(false);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Covers a subclass onCreateView that bypassed this one and left the view uninjected.
        if (!injected) {
            x.view().inject(this, getView());
        }
        // The disposable container must exist before isCanLoad, because addDisposed silently drops
        // subscriptions while it is null.
        if (!isInit) {
            isInit = true;
            mCompositeDisposable = new CompositeDisposable();
            /**初始化mvp**/
            initMVP();
            isCanLoad();
        }
    }

    /**
     * 处理生命周期事件
     **/
    @Override
    public void onPause() {
        // Releases the camera whenever the fragment leaves the foreground.
        stopScan();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked subscription but keeps the container usable for later
        // adds.
        clearDisposed();
        if (null != mAllData) {
            if (!mAllData.isEmpty())
                mAllData.clear();
            mAllData = null;
        }
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists; isCanLoad then returns early and onViewCreated
        // retries. Whichever call comes second triggers the load.
        if (isVisibleToUser)
            isCanLoad();
    }

    /**
     * Runs the load at most once per init, and only after the view is set up and visible. initView
     * creates nestedRecyclerView, so a refreshRecyclerView before it only sets the Success status.
     */
    private void isCanLoad() {
        //受ViewPager影响,加此判断
        if (!isInit)
            return;
        if (getUserVisibleHint() && !isLoad) {
            //收到结束事件时，关闭扫码界面
            addDisposed(RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(finishAction -> {
                dismissScan();
            }));
            initData();
            afterBind();
            initView();
            isLoad = true;
        }
    }

    /**
     * 调用此方法，则去列表顺序调整
     */
    protected final void changeListOrder() {
        Bundle bundle = new Bundle();
        // Sends the current order, which may be customized, together with the defaults; the
        // reordered list comes back to onActivityResult.
        bundle.putParcelableArrayList("item_column_views", getItemColumnViews());
        ArrayList<NestedRecyclerView.ItemColumnView> defaultItemColumnViews = getDefaultItemColumnViews();
        bundle.putParcelableArrayList("default_item_column_views", defaultItemColumnViews);
        JumpUtil.GotoActivityForResult(this, AdjustColumnOrderActivity.class, bundle, AdjustColumnOrderActivity.REQUEST_CODE_ADJUSTCOLUMNORDER);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match, so a cancelled adjustment changes
        // nothing.
        if (requestCode == AdjustColumnOrderActivity.REQUEST_CODE_ADJUSTCOLUMNORDER && resultCode == AdjustColumnOrderActivity.RESULT_CODE_ADJUSTCOLUMNORDER) {
            if (data != null) {
                ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = data.getParcelableArrayListExtra("item_column_views");
                //首先检测是否有个性化排列
                try {
                    // Derives the key exactly as getItemColumnViews does, and the two must stay
                    // identical or the saved order is never read back. For example, key "orders"
                    // and user name "u1" give "orders_u1", while a key that already contains "u1"
                    // is kept as it is.
                    String SPColumnStrKeyName = getSPColumnStrKeyName();
                    if (TextUtils.isEmpty(SPColumnStrKeyName))
                        SPColumnStrKeyName = StringUtil.getSPColumnStrKey(this);
                    else {
                        String userName = Preferences.getUserName();
                        if (!SPColumnStrKeyName.contains(userName))
                            SPColumnStrKeyName = SPColumnStrKeyName + "_" + userName;
                    }
                    //如果集合为空，则清空数据
                    if (itemColumnViews == null || itemColumnViews.isEmpty())
                        Preferences.remove(SPColumnStrKeyName);
                    else
                        Preferences.put(SPColumnStrKeyName, JSON.toJSONString(itemColumnViews));
                } catch (Exception e) {
                    // A save failure is only reported; the list is still rebuilt below.
                    ExceptionUpload.uploadException(e);
                }
                // Both refreshes are needed so the list and the spinner pick up the new order and
                // visibility.
                refreshRecyclerView();
                initSpinnerData();
            }
        }
    }

    /**
     * 获取泛型class,初始化presenter和model,并将两者关联起来
     **/
    @Override
    public void initMVP() {
        // Only BaseView implementers get a presenter and model, fetched with indexes 0 and 1 and
        // then linked through setVM; otherwise mPresenter stays null.
        if (this instanceof BaseView) {
            mPresenter = TUtil.getT(this, 0);
            //关联model
            mModel = TUtil.getT(this, 1);
            //关联对象
            mPresenter.setVM(this, mModel);
        }
    }

    /**
     * 初始化View
     **/
    @Override
    public void initView() {
        //设置加载转圈
        loadinglayout.setStatus(LoadingLayout.Loading);
        // A reload request calls back into this fragment.
        loadinglayout.setOnReloadListener(this);

        // Added to the container in code. initView runs once per load, which keeps a second list
        // from being added.
        nestedRecyclerView = new NestedRecyclerView<>(requireContext(), this);
        nestedRecyclerView.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayoutContainer.addView(nestedRecyclerView);
        initSpinnerData();
    }

    /**
     * A null or empty list is ignored and the old cache kept. Otherwise the cache is replaced and
     * the search text cleared, which lets the debounced listener restore the full list.
     */
    protected void resetAllData(List<B> allData) {
        if (allData != null && !allData.isEmpty()) {
            if (null == mAllData) {
                mAllData = new ArrayList<>(allData);
            } else {
                mAllData.clear();
                mAllData.addAll(allData);
            }
            if (null != mEtScreenContent) {
                mEtScreenContent.setText("");
            }
        }
    }

    /**
     * Subclasses return true to enable the search bar; with false, initSpinnerData does nothing.
     */
    protected boolean isSearchFilterVisible() {
        return false;
    }

    //初始化下拉框数据
    @SuppressWarnings("unchecked")
    private void initSpinnerData() {
        final ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = getItemColumnViews();
        if (null != itemColumnViews && !itemColumnViews.isEmpty() && isSearchFilterVisible()) {
            // Only visible columns are offered as search fields.
            final ArrayList<NestedRecyclerView.ItemColumnView> spinnerItemColumnViews = new ArrayList<>(itemColumnViews.size());
            //过滤出可见的item
            for (NestedRecyclerView.ItemColumnView itemColumnView : itemColumnViews) {
                if (itemColumnView.isVisible())
                    spinnerItemColumnViews.add(itemColumnView);
            }
            // The first call inflates the stub and subscribes the text listener; later calls only
            // swap in a new adapter, so the listener is never subscribed twice.
            if (null == mSpinScreen) {
                mVsSelectAndSearch.inflate();
                mSpinScreen = view.findViewById(R.id.spinScreen);
                //文本变化后进行模糊搜索，文本清空时恢复全部数据
                mEtScreenContent = view.findViewById(R.id.etScreenContent);
                // With the 500 ms debounce, quickly typing "abc" runs one filter for "abc" instead
                // of three.
                addDisposed(RxTextView.afterTextChangeEvents(mEtScreenContent)
                        .filter(textViewAfterTextChangeEvent -> null != textViewAfterTextChangeEvent && null != textViewAfterTextChangeEvent.editable())
                        .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(textViewAfterTextChangeEvent -> {
                            //筛选内容清空并更新
                            if (TextUtils.isEmpty(textViewAfterTextChangeEvent.editable().toString())) {
                                // Restores only when sizes differ, meaning a filter has narrowed
                                // the list; unchanged lists skip the refresh.
                                if (null != mAllData && !mAllData.isEmpty() && getRightRvList().size() != mAllData.size()) {
                                    LogUtil.d("筛选文字清空了");
                                    getRightRvList().clear();
                                    getRightRvList().addAll(mAllData);
                                    refreshRecyclerView();
                                }
                            } else
                                filterContent(textViewAfterTextChangeEvent.editable().toString());
                        }));
            }
            // ArrayAdapter labels each entry with its toString().
            final ArrayAdapter<NestedRecyclerView.ItemColumnView> adapter = new ArrayAdapter<>(getContext(),
                    R.layout.item_spinner_item, spinnerItemColumnViews);
            adapter.setDropDownViewResource(R.layout.item_spinner_item);
            mSpinScreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a new column clears the text, which returns the full list before the
                    // next search.
                    mSearchTag = spinnerItemColumnViews.get(position).getTag();
                    //选中新的，则清空之前选中文字
                    if (null != mEtScreenContent && !TextUtils.isEmpty(mEtScreenContent.getText().toString()))
                        mEtScreenContent.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSpinScreen.setAdapter(adapter);
        }
    }

    /**
     * Filters the list currently displayed, not mAllData, so each query narrows the previous
     * result. The map returns -1 when every row matched, 0 when none did (list left as is), and 1
     * when the list was replaced. For example, 10 rows with 3 matches gives 3 rows and flag 1.
     */
    private void filterContent(String content) {
        // Does nothing while the cache is empty.
        addDisposed(Observable.just(content).filter(s -> null != mAllData && !mAllData.isEmpty())
                .subscribeOn(AndroidSchedulers.mainThread()).map(s -> {
                    final List<B> rightRvList = getRightRvList();
                    final List<B> tempRightRvList = new ArrayList<>();
                    Object fieldValue;
                    String fieldValueStr;
                    for (B b : rightRvList) {
                        // Matching is a case-insensitive substring test; rows whose field is null
                        // or empty never match.
                        fieldValue = ReflectUtils.reflect(b).field(mSearchTag).get();
                        fieldValueStr = null == fieldValue ? "" : fieldValue.toString();
                        if (!TextUtils.isEmpty(fieldValueStr) && fieldValueStr.toLowerCase().contains(s.toLowerCase())) {
                            tempRightRvList.add(b);
                        }
                    }
                    if (!tempRightRvList.isEmpty()) {
                        //筛选结果和现有集合一致，无需更新
                        if (rightRvList.size() == tempRightRvList.size())
                            return -1;
                        rightRvList.clear();
                        rightRvList.addAll(tempRightRvList);
                    }
                    return tempRightRvList.isEmpty() ? 0 : 1;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(flag -> {
                    if (flag == 1) { //表示要更新数据
                        // The keyboard is hidden only when the list actually changed.
                        KeyboardUtils.hideSoftInput(getActivity()); //隐藏软键盘
                        refreshRecyclerView();
                    } else if (flag == 0)
                        msgToast("暂无匹配的数据");
                }));
    }

    protected void setBottomLayoutCreateVisible(int visibility) {
        mLayoutCreate.setVisibility(visibility);
    }

    /**
     * Before onViewCreated creates the container, the disposable is not tracked and is never
     * disposed by clearDisposed.
     */
    protected void addDisposed(Disposable disposable) {
        if (null != mCompositeDisposable)
            mCompositeDisposable.add(disposable);
    }

    protected void clearDisposed() {
        if (null != mCompositeDisposable)
            mCompositeDisposable.clear();
    }

    protected void gotoDetailActivity(Parcelable bean, Boolean autoClickRightItem) {
    }

    protected void refreshAndAutoJump(boolean isAutoJump, int id) {
    }

    public void refreshRecyclerView() {
        // The update is posted to the main thread, so callers may invoke this from any thread.
        addDisposed(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (null != nestedRecyclerView) {
                nestedRecyclerView.notifyDataSetChanged();
                // An empty list is hidden as INVISIBLE and shown as Empty, or as No_Network when
                // offline (see setLoadLayoutStatus).
                if (nestedRecyclerView.getItemCount() <= 0) {
                    nestedRecyclerView.setVisibility(View.INVISIBLE);
                    if (needLoadingLayout())
                        setLoadLayoutStatus(LoadingLayout.Empty);
                    else
                        setLoadLayoutStatus(LoadingLayout.Success);
                } else {
                    if (nestedRecyclerView.getVisibility() != View.VISIBLE)
                        nestedRecyclerView.setVisibility(View.VISIBLE);
                    setLoadLayoutStatus(LoadingLayout.Success);
                }
            } else
                setLoadLayoutStatus(LoadingLayout.Success);
        }, Throwable::printStackTrace));
    }

    private boolean needLoadingLayout() {
        return true;
    }

    /**
     * Any status other than Success becomes No_Network while offline, e.g. Empty with no
     * connection shows No_Network.
     */
    protected void setLoadLayoutStatus(int status) {
        if (status == LoadingLayout.Success)
            loadinglayout.setStatus(LoadingLayout.Success);
        else {
            //如果无网络
            if (status != LoadingLayout.No_Network && !NetworkUtils.isConnected())
                status = LoadingLayout.No_Network;
            loadinglayout.setStatus(status);
        }
    }

    @Override
    public void afterMainViewHolderCreated(ViewHolder viewHolder) {
        // Main view holders are never recycled.
        viewHolder.setIsRecyclable(false);
    }

    @Override
    public void afterInflaterLeftHead(View title) {
        // The same tag is set on left rows in afterLeftViewHolderCreated.
        title.setTag("Code");
    }

    @Override
    public void afterInflaterMainHead(View title) {
    }

    @Override
    public boolean needDismissLeftRv() {
        return false;
    }

    @Override
    public boolean forbidAutoSetContentListColor() {
        return false;
    }

    @Override
    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A a) {
    }

    @Override
    public void onContentItemClick(final View view, RecyclerView.ViewHolder holder, int position, B data) {
    }

    @Override
    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A o) {
        return false;
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B data) {
        return false;
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.getConvertView().setTag("Code");
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, A bean, int position) {
    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, B bean, int position) {

    }

    /**
     * Returns the per-user saved order parsed from JSON, or else the defaults. Read or parse
     * errors are logged and uploaded, then the defaults are used. The result is null when a
     * subclass provides no defaults.
     */
    @Override
    public ArrayList<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
        //首先检测是否有个性化排列
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViewList = null;
        try {
            String SPColumnStrKeyName = getSPColumnStrKeyName();
            if (TextUtils.isEmpty(SPColumnStrKeyName))
                SPColumnStrKeyName = StringUtil.getSPColumnStrKey(this);
            else {
                String userName = Preferences.getUserName();
                if (!SPColumnStrKeyName.contains(userName))
                    SPColumnStrKeyName = SPColumnStrKeyName + "_" + userName;
            }

            String SPColumnStr = Preferences.getStringValue(SPColumnStrKeyName, "");
            if (!TextUtils.isEmpty(SPColumnStr))
                itemColumnViewList = (ArrayList<NestedRecyclerView.ItemColumnView>) JSON.parseArray(SPColumnStr, NestedRecyclerView.ItemColumnView.class);
        } catch (Exception e) {
            LogUtil.e("获取个性化列表出错", e);
            ExceptionUpload.uploadException(e);
        }
        if (itemColumnViewList == null || itemColumnViewList.isEmpty())
            return getDefaultItemColumnViews(); //如果为空，则还是使用列表默认的顺序展示组件
        else
            return itemColumnViewList;
    }

    /**
     * An empty key makes the key come from StringUtil.getSPColumnStrKey(this); a non-empty key
     * gets the user-name suffix.
     */
    protected String getSPColumnStrKeyName() {
        return "";
    }

    /**
     * Subclasses supply their column layout; null here means no columns.
     */
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        return null;
    }

    @Override
    public void onLoadMore() {
    }


    //********************************二维码扫描****************************************************

    protected CameraPreview mQRCodeView; //二维码相机view

    /**
     * Both camera scans and decode callbacks end here; subclasses override this to act on the
     * data.
     */
    @Override
    public void onGetDecodeResult(String data, Result result, Bitmap barcode, float scaleFactor) {
        LogUtil.i("扫码数据:" + data);
    }

    /**
     * 子类要展示扫码view,需要重写此方法
     */
    protected boolean needShowCaptureView() {
        return false;
    }

    protected float getCaptureViewHeight() { //二维码扫码距离界面顶端的高度
        return 200;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the list after rotation or other configuration changes.
        refreshRecyclerView();
    }

    private void vibrate() {
        // Uses the application context and gives a 200 ms vibration when the service is present.
        Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(200);
    }

    protected int getCaptureScanHeight() {
        return 100;
    }

    /**
     * Acts as a toggle: a second call hides the scanner. The flag is static on CameraPreview, so
     * it is shared by every fragment.
     */
    protected void showScan() {
        if (!CameraPreview.isScanIsShowing()) {
            mQRCodeView.setVisibility(View.VISIBLE);
            mQRCodeView.start();
            CameraPreview.setScanIsShowing(true);
        } else
            dismissScan();
    }

    protected void dismissScan() {
        // The flag is cleared first, so onScanResult ignores any result still in flight.
        CameraPreview.setScanIsShowing(false);
        mQRCodeView.setVisibility(View.GONE);
        stopScan();
    }

    @Override
    public void onScanResult(String result) {
        // Results are dropped unless the scanner is flagged as showing; after handling one, the
        // preview restarts for the next code.
        if (CameraPreview.isScanIsShowing()) {
            vibrate();
            onGetDecodeResult(result, null, null, 0.0F);
            mQRCodeView.start();
        }
    }

    private void stopScan() {
        mQRCodeView.stop();
    }

    /**
     * Styles the view as an underlined link; FastClickUtils drops repeated taps before the adjust
     * screen opens.
     */
    protected final void clickChangeColumnOrder(TextView mTvChangeListOrder) {
        if (null == mTvChangeListOrder)
            return;
        mTvChangeListOrder.setTextColor(ColorUtils.getColor(R.color.important_color));
        mTvChangeListOrder.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvChangeListOrder.setOnClickListener(v -> {
            if (FastClickUtils.checkFastClick())
                return;
            changeListOrder();
        });
    }

    /**
     * throttleFirst passes the first click in each 2-second window and drops the rest. The stream
     * is bound to the lifecycle provider and also tracked for onDestroy.
     */
    protected final void bindLifecycleClick(View view, Consumer<Object> consumer) {
        addDisposed(RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())  //防止连续点击,设置2秒内只响应一次点击事件
                .compose(getLifecycleProvider())
                .subscribe(consumer));
    }
}
