/*
 * Shows transfer search results as a two-pane list, with bill codes on the left and each record's
 * fields bound into the right-hand row. initData reads the JSON that TempStoreChangeSearchActivity
 * wrote to the shared cache temp file. It turns that JSON's rows array into tempStoreList, which
 * backs both panes. onResume redraws the lists. Tapping a record opens a two-tab segment screen
 * with apply and audit details for that record's Id.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.activity.BaseSimpleSegmentActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeSearchResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TempStoreChangeSearchResultActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel,
        TempStoreChangeSearchResult, TempStoreChangeSearchResult> {
    /**
     * Backs both panes, so left and right rows line up by position; filled in initData and
     * released in onDestroy.
     */
    private List<TempStoreChangeSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("转移查询结果");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();

        // The file name must match the one TempStoreChangeSearchActivity writes.
        String JSONStr = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        JSONObject jsonObject = JSON.parseObject(JSONStr);

        // Content that does not parse, or a reply without a rows array, leaves the list empty
        // instead of failing.
        if (jsonObject == null) return;
        JSONArray array = jsonObject.getJSONArray("rows");
        if (array == null) return;

        // Each array element is mapped onto TempStoreChangeSearchResult by fastjson, and the
        // results are appended to tempStoreList in one step.
        List<TempStoreChangeSearchResult> temp = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            TempStoreChangeSearchResult tempStoreChangeSearchResult = array.getObject(i, TempStoreChangeSearchResult.class);
            temp.add(tempStoreChangeSearchResult);
        }
        tempStoreList.addAll(temp);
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
        // Redraws from tempStoreList each time the screen returns; the temp file is not read again
        // here.
        onReload(null);
    }


    @Override
    protected void initLeftRvHead(View leftHeadView) {
        TextView tv = leftHeadView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
    }

    @Override
    protected void initRightRvHead(View rightHeadView) {
    }

    @Override
    protected void afterInflaterLeftHead(View leftHeadView) {
        leftHeadView.setTag("Code");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
        leftViewHolder.getConvertView().setTag("Code");
    }

    @Override
    protected List<TempStoreChangeSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected List<TempStoreChangeSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeSearchResult entity,
                                     int position) {
        holder.setText(R.id.tv, entity.Code);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeSearchResult entity,
                                      int position) {
        // The right row's fields are filled from the entity by viewAutoBindData, starting at the
        // layout's container view.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, entity);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder vh, int position,
                                   TempStoreChangeSearchResult entity) {
        super.onContentItemClick(view, vh, position, entity);

        // Builds arguments for BaseSimpleSegmentActivity as parallel arrays of titles, fragment
        // class names and argument bundles, one entry per tab. Both tabs use
        // TempStoreChangeSearchResultDetailFragment with the same id; jump_type selects apply or
        // audit details. The three arrays must keep the same length and order.
        int Id = entity.Id;
        Bundle bundle = new Bundle();
        String[] title = {"申请明细", "审核明细"};
        String[] fragmentClassNames = {TempStoreChangeSearchResultDetailFragment.class.getName(),
                TempStoreChangeSearchResultDetailFragment.class.getName()};
        ArrayList<Bundle> fragmentParameterList = new ArrayList<>();
        Bundle tempBundle = new Bundle();
        tempBundle.putInt("id", Id);
        tempBundle.putInt("jump_type", TempStoreChangeSearchResultDetailFragment.TYPE_APPLY);
        fragmentParameterList.add(tempBundle);

        tempBundle = new Bundle();
        tempBundle.putInt("id", Id);
        tempBundle.putInt("jump_type", TempStoreChangeSearchResultDetailFragment.TYPE_AUDIT);
        fragmentParameterList.add(tempBundle);
        bundle.putParcelableArrayList("parcelable_bean_array_list", fragmentParameterList);
        bundle.putStringArray("title_string_array", title);
        bundle.putStringArray("fragment_name_string_array", fragmentClassNames);
        JumpUtil.GotoActivity(this, bundle, BaseSimpleSegmentActivity.class);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        refreshRecyclerView();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_change_search_result;
    }
}
