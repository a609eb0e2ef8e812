/*
 * Shows the search results saved by OperationSearchActivity in a two-pane list. initData reads the
 * temp file "SEARCHRESULT_TEMP_FILENAME", parses its "rows" array into TempStoreChangeSearchResult
 * items and appends them to tempStoreList. Both panes return that one list: the left pane shows
 * each item's ApplyCode, and the right pane binds the item's fields into R.id.container. Tapping a
 * row opens OperationSearchResultTreeActivity with that item's Id. onResume calls onReload, so the
 * lists are redrawn whenever the screen comes back to the front.
 */
package com.seldetia.application.function.statisticalform.operation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeSearchResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OperationSearchResultActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreChangeSearchResult, TempStoreChangeSearchResult> {

    /**
     * 业务对象id
     **/
    public static final String BUNDLE_KEY = "TEMPSTORE_BUNDLE_KEY";
    public static final String TITLE_KEY = "TEMPSTORE_TITLE_KEY";


    @Override
    public void initView() {
        super.initView();

        setTitle("跟台查询结果");

        // Hides the base screen's buttons, because this screen only displays results.
        hideButtons();
    }


    /**
     * Both panes return this same instance, so row positions in the left and right lists always
     * refer to the same item.
     */
    private List<TempStoreChangeSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();

        String data = FileUtil.getStrFromFile(new File(CacheUtil.getInstance()
                .getTempFile("SEARCHRESULT_TEMP_FILENAME")));

        // If parsing yields null, or the object has no "rows" array, nothing is added and both
        // panes stay empty.
        JSONObject object = JSON.parseObject(data);
        List<TempStoreChangeSearchResult> supplierBeans = new ArrayList<>();

        if (object != null) {
            JSONArray items = object.getJSONArray("rows");
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Each element is converted to the bean class one by one, in array order, so
                    // list order follows the server's order.
                    TempStoreChangeSearchResult info = items.getObject(i, TempStoreChangeSearchResult.class);
                    supplierBeans.add(info);
                }
            }
        }


        // addAll appends to the list rather than replacing it.
        tempStoreList.addAll(supplierBeans);
    }


    @Override
    protected List<TempStoreChangeSearchResult> getLeftRvList() {
        return tempStoreList;
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {

        holder.setText(R.id.tv, item.ApplyCode);

    }


    @Override
    protected List<TempStoreChangeSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {

        // Fields are bound automatically into the views under R.id.container, so each visible
        // field follows what viewAutoBindData maps from the bean.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    protected void initRightRvHead(View holder) {

    }

    @Override
    protected void initLeftRvHead(View holder) {

        TextView tv = holder.findViewById(R.id.tv);
        // The left header's label comes from R.string.apply_code, matching the ApplyCode value
        // shown in each left row.
        tv.setText(getStringByRes(R.string.apply_code));
    }

    @Override
    protected void afterInflaterLeftHead(View convertView) {
        // The left header and every left row carry the same tag string "ApplyCode", which matches
        // the field that pane displays.
        convertView.setTag("ApplyCode");
    }


    @Override
    protected void afterLeftViewHolderCreated(ViewHolder vh) {

        vh.getConvertView().setTag("ApplyCode");
    }


    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int leftPosition, TempStoreChangeSearchResult item) {
        super.onContentItemClick(view, holder, leftPosition, item);

        Bundle bundle = new Bundle();
        // The tree screen reads this key with a default of 0, so the item's Id must be set here
        // for it to request the right record.
        bundle.putInt(OperationSearchResultTreeActivity.BUNDLE_KEY, item.Id);
        JumpUtil.GotoActivity(OperationSearchResultActivity.this, bundle, OperationSearchResultTreeActivity.class);

    }


    @Override
    public void onReload(View v) {
        super.onReload(v);


        refreshRecyclerView();
    }


    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_operation_search_result;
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
    protected void onResume() {
        super.onResume();

        // onReload runs with a null view; this override uses v only to pass it to super, then
        // calls refreshRecyclerView so the lists reflect tempStoreList.
        onReload(null);
    }


}
