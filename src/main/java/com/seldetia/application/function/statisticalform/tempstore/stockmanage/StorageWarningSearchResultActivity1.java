/*
 * Shows stock-range warning search results in a two-pane list and colours each row by its status.
 * The company, service, product and status ids come from the launching Intent. initData reads them
 * for a fresh start, and onNewIntent reads them when the activity is reused. onReload sends them
 * to the StoreRangeWarn search endpoint. Both panes read the same list, so the left pane's company
 * names line up row for row with the right pane's detail cells. A successful reply replaces that
 * list's contents and redraws; a failure redraws and shows the error.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreEarlyWarningSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StorageWarningSearchResultActivity1 extends BaseDetailListToolbarActivity<BasePresenter,BaseModel,TempStoreEarlyWarningSearchResult,TempStoreEarlyWarningSearchResult> {
    /**
     * Single backing list for both panes. onReload clears and refills it in place rather than
     * replacing it, so getLeftRvList and getRightRvList keep returning the same object.
     */
    private List<TempStoreEarlyWarningSearchResult> mTempStoreEarlyWarningSearchResultList = new ArrayList<>();
    /**
     * Query filters copied from Intent extras. A missing extra is null, and that null is still
     * passed to addParams as is.
     */
    private String mCompanyId,mServiceId,mProductId,mStatusId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mTempStoreEarlyWarningSearchResultList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new filters here and reloads at once, so the list reflects
        // the latest search rather than the first one.
        mCompanyId = intent.getStringExtra("CompanyId");
        mServiceId = intent.getStringExtra("ServiceId");
        mProductId = intent.getStringExtra("ProductId");
        mStatusId = intent.getStringExtra("StatusId");
        onReload(null);
    }

    @Override
    protected void initData() {
        super.initData();
        mCompanyId = getIntent().getStringExtra("CompanyId");
        mServiceId = getIntent().getStringExtra("ServiceId");
        mProductId = getIntent().getStringExtra("ProductId");
        mStatusId = getIntent().getStringExtra("StatusId");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("库存基数预警");
        // onReload reads the id fields, so they must already hold the Intent's values when it runs
        // here.
        onReload(null);
        hideButtons();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_storage_warningsearch_result;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreEarlyWarningSearchResult tempStoreEarlyWarningSearchResult, int position) {
        // The left pane shows only the company name of each row.
        holder.setText(R.id.tv,tempStoreEarlyWarningSearchResult.CompanyName);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreEarlyWarningSearchResult tempStoreEarlyWarningSearchResult, int position) {
        // Right-pane cells are filled from the row object into R.id.container by
        // ViewUtil.viewAutoBindData.
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,tempStoreEarlyWarningSearchResult);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreEarlyWarningSearchResult tempStoreEarlyWarningSearchResult, int position) {
        // Both panes are recoloured after every bind, and unknown statuses fall back to black. A
        // reused row view therefore never keeps the colour of the row it showed before.
        changeTextColor(holder,tempStoreEarlyWarningSearchResult);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreEarlyWarningSearchResult tempStoreEarlyWarningSearchResult, int position) {
        changeTextColor(holder,tempStoreEarlyWarningSearchResult);
    }

    /**
     * Colours every text cell of a row by its Status. The lookup of child views and the colour
     * both run on the main thread; the subscription is handed to addDisposable.
     */
    private void changeTextColor(ViewHolder holder, TempStoreEarlyWarningSearchResult tempStoreEarlyWarningSearchResult){
        addDisposable(Observable.just(holder)
                .flatMap(holder1 -> {
                    // A holder without R.id.container gets an empty, detached LinearLayout
                    // instead. That layout has no children, which sends the next step to the
                    // R.id.tv fallback.
                    LinearLayout container = holder1.getView(R.id.container);
                    return Observable.just(container==null?new LinearLayout(this):container);
                })
                .flatMap(container -> {
                    List<View> tvList = new ArrayList<>();
                    // A row whose container has children colours each child. Otherwise, for a left
                    // row, only the R.id.tv view is coloured.
                    if (container!=null&&container.getChildCount()>0){
                        for (int i = 0; i < container.getChildCount(); i++) {
                            tvList.add(container.getChildAt(i));
                        }
                    }else{
                        tvList.add(holder.getView(R.id.tv));
                    }
                    return Observable.fromIterable(tvList);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // Status maps to a colour: 0 is red, 1 orange, 2 green and 3 blue. Any other
                    // value, for example 4 or -1, stays black.
                    int color = Color.BLACK;
                    switch (tempStoreEarlyWarningSearchResult.Status){
                        case 0:
                            color = Color.RED;
                            break;
                        case 1:
                            color = Color.parseColor("#ffa500");//橙色
                            break;
                        case 2:
                            color = Color.GREEN;
                            break;
                        case 3:
                            color = Color.BLUE;
                            break;
                    }
                    // Views that are neither a TextView nor an AutoBindDataView are left
                    // unchanged.
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        tv.setTextColor(color);
                    }else if (v instanceof ViewUtil.AutoBindDataView){
                        ((ViewUtil.AutoBindDataView) v).setTextColor(color);
                    }
                })
        );
    }

    @Override
    protected void initLeftRvHead(View headView) {
        // Header above the company column.
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText("公司");
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected List<TempStoreEarlyWarningSearchResult> getRightRvList() {
        return mTempStoreEarlyWarningSearchResultList;
    }

    @Override
    protected List<TempStoreEarlyWarningSearchResult> getLeftRvList() {
        // Same list object as the right pane, so row i in each pane is the same result.
        return mTempStoreEarlyWarningSearchResultList;
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Tapping a detail row closes this screen after the base handling runs.
        finish();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        Parameter parameter = new Parameter();
        parameter.addParams("companyId",mCompanyId);
        parameter.addParams("serviceId",mServiceId);
        parameter.addParams("productnameId",mProductId);
        parameter.addParams("status",mStatusId);
        // ApplicationType is always sent as 1 alongside the four filters.
        parameter.addParams("ApplicationType",1);

        Api.getDataList("api/Product/StoreRangeWarn/Search", parameter, new MVPApiListener<List<TempStoreEarlyWarningSearchResult>>(){
            @Override
            public void onSuccess(List<TempStoreEarlyWarningSearchResult> list) {
                // Clearing and then adding in place keeps both panes pointed at the same list
                // object.
                getRightRvList().clear();
                getRightRvList().addAll(list);
                refreshRecyclerView();
            }
            @Override
            public void onFail(ErrorResult errorMsg) {
                // On failure the list is not cleared, so rows from the previous successful load
                // stay visible after the redraw.
                refreshRecyclerView();
                msgToast(errorMsg.getErrorMsg());
            }

        },TempStoreEarlyWarningSearchResult.class);
    }
}
