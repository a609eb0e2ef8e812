/*
 * Shows a stock search result as an expandable tree. initData reads the cached result text and the
 * toolbar title. initView then parses the text into StockInquiryResultNewBean, links each level's
 * parsed lists into expandable sub items through generateData, and hands the top-level rows to
 * StorageSearchResultNewTreeAdapter in a vertical RecyclerView. initView depends on initData
 * having already filled mSearchResultStr and mTitle.
 */
package com.seldetia.application.function.statisticalform.tempstore.newstore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 库存查找结果（新）
 */

public class StockInquiryResultNewActivity extends ToolbarActivity {

    /**
     * Raw JSON text, read in initData and parsed once in initView.
     */
    private String mSearchResultStr;
    private String mTitle;

    @Override
    protected void initData() {
        super.initData();
        // The path comes from CacheUtil's temp file for the key "SEARCHRESULT_TEMP_FILENAME". The
        // text is kept whole here and only parsed when the view is built.
        mSearchResultStr = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        if (getIntent() != null){
            mTitle = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(mTitle)){mTitle = "库存查找";}
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_store_search;
    }

    @Override
    public void initView() {
        setTitle(mTitle);

        RecyclerView rcvContent = findViewById(R.id.rcv_content);

        // Expects a JSON object whose rows array maps onto RowsBean. The same rows list also goes
        // to the adapter, which searches it when a level-3 row is rebound.
        List<StockInquiryResultNewBean.RowsBean> rows = JSON.parseObject(mSearchResultStr,StockInquiryResultNewBean.class).getRows();
        // Only the top-level rows are in the list at first. Deeper levels are inserted from each
        // node's sub items when that node is expanded.
        ArrayList<MultiItemEntity> data = generateData(rows);
        StorageSearchResultNewTreeAdapter adapter = new StorageSearchResultNewTreeAdapter(this,data,rows);
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(adapter);
    }

    /** item展示的数据 */
    private  ArrayList<MultiItemEntity> generateData(List<StockInquiryResultNewBean.RowsBean> rows) {
        // Copies each level's parsed list into the inherited sub items, from the innermost level
        // outward, and returns only the level-0 rows. Every nested list is iterated directly, so
        // each level must be present in the JSON.
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (StockInquiryResultNewBean.RowsBean rowsBean : rows) {

            List<StockInquiryResultNewBean.RowsBean.NamedetailBean> namedetail = rowsBean.getNamedetail();

            for (StockInquiryResultNewBean.RowsBean.NamedetailBean namedetailBean : namedetail) {
                List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean> nodetail = namedetailBean.getNodetail();

                for (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean nodetailBean : nodetail) {
                    List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> detail = nodetailBean.getDetail();

                    for (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean detailBean : detail) {
                        // The detail copies its parent's product number.
                        detailBean.setProductNo(nodetailBean.getProductNo());
                        nodetailBean.addSubItem(detailBean);

                        // Only the first detail becomes a sub item, so each node gets exactly one
                        // level-3 row, and that row draws the node's whole detail list. A node
                        // with an empty detail list gets no children and adds nothing when
                        // expanded.
                        break;
                    }

                    namedetailBean.addSubItem(nodetailBean);
                }

                rowsBean.addSubItem(namedetailBean);
            }

            res.add(rowsBean);
        }
        return res;
    }
}
