/*
 * Lists the stocktake search results that StocktakeSearchActivity wrote to the
 * SEARCHRESULT_TEMP_FILENAME cache file. initData parses that file's rows array into
 * tempStoreList, which is handed to the base class as both the left and the right list. Because of
 * that, the company name in the left column and the right row at the same position describe the
 * same record. onResume reloads the view each time the screen becomes visible, and tapping a row
 * opens StocktakeSearchResultTreeActivity with that record's Id.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreSearchResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StocktakeSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempStoreSearchResult, TempStoreSearchResult> {
    /**
     * Filled in initData and never reassigned; the same instance backs both columns.
     */
    private List<TempStoreSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("实盘查询结果");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        JSONObject jsonObject = JSON.parseObject(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
        // If the file does not parse to an object, or has no rows array, initData returns early
        // and the list stays empty.
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        if (jsonArray == null) {
            return;
        }

        // Each entry is converted with getObject into a TempStoreSearchResult and collected
        // locally, so tempStoreList changes only once, in the addAll.
        List<TempStoreSearchResult> tempList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            tempList.add(jsonArray.getObject(i, TempStoreSearchResult.class));
        }
        tempStoreList.addAll(tempList);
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
        // onReload calls refreshRecyclerView, which redraws from tempStoreList; the file is not
        // read again here.
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_stocktake_search_result;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreSearchResult temp, int position) {
        holder.setText(R.id.tv, temp.CompanyName);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreSearchResult temp, int position) {
        // Each right-hand row is filled by ViewUtil.viewAutoBindData from the fields of temp into
        // the views under R.id.container of the item layout.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, temp);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder rightRvHolder, int position, TempStoreSearchResult temp) {
        super.onContentItemClick(view, rightRvHolder, position, temp);
        Bundle bundle = new Bundle();
        // The tree screen reads this key with getIntExtra and a default of 0.
        bundle.putInt("id", temp.Id);
        JumpUtil.GotoActivity(this, bundle, StocktakeSearchResultTreeActivity.class);
    }

    @Override
    protected void initLeftRvHead(View head) {
        TextView leftRvHead = head.findViewById(R.id.tv);
        leftRvHead.setText("平台公司");
    }

    @Override
    protected void initRightRvHead(View head) {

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
    public void onReload(View view) {
        super.onReload(view);
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View leftRvHead) {
        super.afterInflaterLeftHead(leftRvHead);
    }
}
