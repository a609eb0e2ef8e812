/*
 * Shows stock-take detail records passed in through the launching intent in a two-pane list, with
 * the activity's buttons hidden. The left pane shows each record's product number and the right
 * pane binds the record's other fields. Both panes read the same list, which initData fills from
 * the intent extra. After the MVP bind, onReload schedules a refresh of the lists half a second
 * later on the UI thread. The list is recycled when the activity is destroyed.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreStockTakeDetail;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShowFinishedDetailTwoLevelActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempStoreStockTakeDetail, TempStoreStockTakeDetail> {

    /**
     * Both panes return this same list, so row i on the left and row i on the right always show
     * the same record.
     */
    private ArrayList<TempStoreStockTakeDetail> tempStoreStockTakeDetailList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreStockTakeDetailList);
    }


    @Override
    protected void initData() {
        ArrayList<TempStoreStockTakeDetail> list = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        // The intent must carry this extra, because ArrayList.addAll throws NullPointerException
        // when given null.
        tempStoreStockTakeDetailList.addAll(list);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("实盘明细");
        hideButtons();
    }

    @Override
    protected List<TempStoreStockTakeDetail> getLeftRvList() {
        return tempStoreStockTakeDetailList;
    }

    @Override
    protected List<TempStoreStockTakeDetail> getRightRvList() {
        return tempStoreStockTakeDetailList;
    }


    @Override
    protected void initLeftRvHead(View root) {
        TextView tv = (TextView) root.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View root) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, TempStoreStockTakeDetail s, int i) {
        viewHolder.setText(R.id.tv,s.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, TempStoreStockTakeDetail s, int i) {
        // The container is auto-bound from the record first, and the three quantity views are then
        // set explicitly, so their text comes from the lines below.
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, s);
        viewHolder.setText(R.id.Quantity,s.Quantity+"");
        // A null UnCheckQty or UnUsedQty is shown as "0" rather than as empty text.
        viewHolder.setText(R.id.UnCheckQty, s.UnCheckQty==null?"0":s.UnCheckQty);
        viewHolder.setText(R.id.UnUsedQty,s.UnUsedQty!=null? s.UnUsedQty:"0");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_finished_detail_two_level_list;
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Starts the first delayed refresh once the presenter and model are bound.
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Refresh the lists shortly after reloading, on the UI thread
        RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                refreshRecyclerView();
            }
        }, 500L, TimeUnit.MILLISECONDS);
    }


}
