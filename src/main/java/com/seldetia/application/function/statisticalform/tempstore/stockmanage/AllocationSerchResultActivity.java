/*
 * Lists transfer search results saved by AllocationSerchActivity. initData reads the cache temp
 * file, takes its "rows" array and converts each entry to a VerificationSearchResult in
 * tempStoreList. That one list backs both panes: the left pane shows each record's ApplyCode, and
 * the right pane auto-binds the record's fields into its layout. Every onResume reloads and
 * refreshes the lists. Tapping a row opens AllocationSerchDetailActivity with that record's Id,
 * and the list is recycled in onDestroy.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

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
import com.seldetia.application.bean.VerificationSearchResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调拨查找结果
 */

public class AllocationSerchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel,VerificationSearchResult,VerificationSearchResult> {


    /**
     * Single list shared by getLeftRvList and getRightRvList, so the left and right rows stay
     * aligned by position.
     */
    private List<VerificationSearchResult> tempStoreList=new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("调拨查询结果");
        setRightItemText("查找");
        // The buttons are hidden and the right item is labelled but then set to GONE.
        hideButtons();
        mTvRightItem.setVisibility(View.GONE);
    }

    /**
     * Closes this screen before opening a fresh search form with an empty bundle, so the old
     * results are not left on the back stack.
     */
    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        finish();
        JumpUtil.GotoActivity(this, bundle, AllocationSerchActivity.class);
    }

    /**
     * If the file text does not parse to an object, or the object has no rows array, the list
     * stays empty instead of throwing. A reply with 3 rows yields 3 entries in reply order.
     */
    @Override
    protected void initData() {
        super.initData();
        File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));
        List<VerificationSearchResult> list=new ArrayList<>();
        String str=FileUtil.getStrFromFile(file);
        JSONObject object= JSON.parseObject(str);
        if(object!=null){
            JSONArray array=object.getJSONArray("rows");
            if(array!=null){
                for(int i=0;i<array.size();i++){
                    list.add(array.getObject(i,VerificationSearchResult.class));
                }
            }
        }
        tempStoreList.addAll(list);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
    }

    /**
     * Reloads each time the screen returns to the foreground, which refreshes both panes from
     * tempStoreList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    /**
     * The left pane's header and rows show the apply code of each record.
     */
    @Override
    protected void initLeftRvHead(View headerView) {
        TextView textView = headerView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, VerificationSearchResult verificationSearchResult, int PointerPosition) {
        holder.setText(R.id.tv,verificationSearchResult.ApplyCode);
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_allocation_search_result;
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    /**
     * Fields of the result are bound automatically into the views under R.id.container in the item
     * layout.
     */
    @Override
    protected void convertRightRvItem(ViewHolder holder, VerificationSearchResult verificationSearchResult, int PointerPosition) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container,verificationSearchResult);
    }

    /**
     * Sends the record's Id under "id", the key AllocationSerchDetailActivity reads with
     * getIntExtra.
     */
    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, VerificationSearchResult verificationSearchResult) {
        super.onContentItemClick(view, holder, position, verificationSearchResult);
        Bundle bundle = new Bundle();
        bundle.putInt("id",verificationSearchResult.Id);
        JumpUtil.GotoActivity(this, bundle, AllocationSerchDetailActivity.class);
    }

    @Override
    protected List<VerificationSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected List<VerificationSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        refreshRecyclerView();
    }


    /**
     * The left header and, below, every left row view are given the same "Code" tag.
     */
    @Override
    protected void afterInflaterLeftHead(View headerView) {
        headerView.setTag("Code");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }
}
