/*
 * Shows a two-column list of temporary-storage results that the launching intent passes in as a
 * parcelable list. The left column shows each record's ProductNo under a product-number header.
 * The right column binds the whole of the same record into its row layout. Both columns read the
 * same tempStoreList, so row i on the left and row i on the right describe the same record. The
 * list is redrawn on every resume and recycled when the activity is destroyed.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TempStoreSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel,TempStoreSearchResult,TempStoreSearchResult> {
    /**
     * Filled once in initData and never replaced, so both list getters hand out this same object.
     */
    private List<TempStoreSearchResult> tempStoreList = new ArrayList<>();
    @Override
    protected void onResume() {
        super.onResume();
        // Because the refresh runs here and not only at creation, returning to the screen redraws
        // the rows from tempStoreList.
        onReload(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存实盘");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        ArrayList<TempStoreSearchResult> list = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        // The extra is copied into tempStoreList instead of being kept, so later changes to this
        // list leave the list read from the intent untouched.
        ArrayList<TempStoreSearchResult> listCopy = new ArrayList<>(list);
        tempStoreList.addAll(listCopy);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreSearchResult item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreSearchResult item, int position) {
        // Fills the views under R.id.container from the whole record, not field by field as the
        // left column does.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = (TextView) headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {

    }


    @Override
    protected List<TempStoreSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected List<TempStoreSearchResult> getLeftRvList() {
        return tempStoreList;
    }


    @Override
    public void onContentItemClick(View itemView, RecyclerView.ViewHolder holder, int pos, TempStoreSearchResult bean) {
        super.onContentItemClick(itemView,holder,pos,bean);
    }

    @Override
    public void onReload(View reload) {
        super.onReload(reload);
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        super.afterInflaterLeftHead(headView);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_tempstoresearch_result_list;
    }
}
