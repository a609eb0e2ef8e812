/*
 * Shows cached storage search results as a two-pane list: the left column shows each result's
 * ApplyCode and the right pane binds the whole item. initData reads the JSON stored in the temp
 * file under the key "SEARCHRESULT_TEMP_FILENAME" and appends its "rows" entries to tempStoreList.
 * Both panes read that same list, so their rows line up by position. onResume calls onReload,
 * which redraws both panes from the list. Tapping a row opens the detail screen with the row's Id,
 * and the toolbar's right item goes back to the search form.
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

public class StorageLookupResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, VerificationSearchResult,VerificationSearchResult> {
    /**
     * Shared backing list for both panes; it is filled by initData and handed to RecycleUtils in
     * onDestroy.
     */
    private List<VerificationSearchResult>tempStoreList=new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base class finishes its teardown before the list is
        // handed to RecycleUtils.
        RecycleUtils.recycleCollection(tempStoreList);
    }
    @Override
    public void initView(){
        super.initView();
        setTitle("入库查询结果");
        setRightItemText("查找");
        hideButtons();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle=new Bundle();
        // Finishing first means this result screen is not left on the back stack beneath the new
        // search screen.
        finish();
        JumpUtil.GotoActivity(this,bundle,StorageLookupActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        //读取缓存的搜索结果
        String strFromFile = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        JSONObject result = JSON.parseObject(strFromFile);
        List<VerificationSearchResult>list=new ArrayList<>();
        // If the cached text does not parse into a JSON object, or has no "rows" array, the list
        // stays empty and the screen shows no rows.
        if (result != null) {
            JSONArray rows = result.getJSONArray("rows");
            if (rows!=null){
                for (int index = 0; index < rows.size(); index++) {
                    // fastjson maps each row object onto VerificationSearchResult by field name.
                    list.add(rows.getObject(index,VerificationSearchResult.class));
                }
            }
        }
        // Appends rather than replaces, so whatever tempStoreList already holds is kept.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null is fine here because this override only forwards target to super before
        // refreshing.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        // The left column shows only the ApplyCode; the full item is shown in the right pane.
        holder.setText(R.id.tv,item.ApplyCode);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, VerificationSearchResult item) {
        super.onContentItemClick(view, viewHolder, position, item);
        Bundle bundle=new Bundle();
        // Only the numeric Id is passed on; the detail screen reads it back under the key "id".
        bundle.putInt("id",item.Id);
        JumpUtil.GotoActivity(this,bundle,StorageLookupDetailActivity.class);
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView)view.findViewById(R.id.tv)).setText(getStringByRes(R.string.apply_code));
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected List<VerificationSearchResult> getRightRvList() {
        // Returns the same list as getLeftRvList, so position n on the left and on the right is
        // the same result.
        return tempStoreList;
    }

    @Override
    protected List<VerificationSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    public void onReload(View target) {
        super.onReload(target);
        refreshRecyclerView();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_storagelookup_search_result;
    }

    /**
     * View Id 跟item字段绑定
     * @param view
     */
    @Override
    protected void afterInflaterLeftHead(View view){
        // The tag value matches the ApplyCode field that convertLeftRvItem shows in this column.
        view.setTag("ApplyCode");
    }
    /**
     * holder Id 跟item字段绑定
     * @param holder
     */
    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder){
        holder.getConvertView().setTag("ApplyCode");
    }
}
