/*
 * Shows the records saved by VerificationSearchActivity in a two-pane list. The left pane lists
 * each record's SaleApplyItemCode under a fixed heading, and the right pane binds the record's
 * fields into its item layout. Both panes read the same tempStoreList, so row i on each side is
 * the same record. Data is loaded once from the cache temp file in initData, the panes are redrawn
 * on every onResume, and tapping a row opens the tree screen for that record's Id.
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

public class VerificationSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, VerificationSearchResult, VerificationSearchResult> {
    /**
     * Filled only in initData and recycled in onDestroy; both pane getters return this same list.
     */
    private List<VerificationSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("核销查询结果");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the file under the name the search screen wrote. If the content does not parse to
        // an object or has no rows array, the method returns and both panes stay empty.
        String jsonStr = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null) {
            return;
        }
        JSONArray rows = jsonObject.getJSONArray("rows");
        if (rows == null) {
            return;
        }
        ArrayList<VerificationSearchResult> models = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Each row element is mapped onto a VerificationSearchResult by field name.
            VerificationSearchResult model = rows.getObject(i, VerificationSearchResult.class);
            models.add(model);
        }
        tempStoreList.addAll(models);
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
        // Redraws both panes from the already loaded list each time the screen comes back to the
        // front.
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_verification_search_result;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, VerificationSearchResult verificationSearchResult, int pos) {
        viewHolder.setText(R.id.tv, verificationSearchResult.SaleApplyItemCode);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, VerificationSearchResult verificationSearchResult, int pos) {
        // Binding of the record into the views under R.id.container is left to
        // ViewUtil.viewAutoBindData.
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, verificationSearchResult);
    }

    @Override
    protected void initLeftRvHead(View viewHeader) {
        TextView tv = (TextView) viewHeader.findViewById(R.id.tv);
        tv.setText("订单号");
    }

    @Override
    protected void initRightRvHead(View parseView) {

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int pos, VerificationSearchResult verificationSearchResult) {
        super.onContentItemClick(view, holder, pos, verificationSearchResult);
        Bundle bundle = new Bundle();
        // Only the record Id is passed, under the key id, and the tree screen works from that.
        bundle.putInt("id", verificationSearchResult.Id);
        JumpUtil.GotoActivity(this, bundle, VerificationSearchResultTreeActivity.class);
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

    @Override
    protected void afterInflaterLeftHead(View leftHeader) {
        // The left header and every left item carry the same tag, SaleApplyItemCode.
        leftHeader.setTag("SaleApplyItemCode");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.getConvertView().setTag("SaleApplyItemCode");
    }
}
