/*
 * Loads a cached stock search result from a temp file, parses it into the four-level bean tree,
 * attaches each node's children as expandable sub-items, and shows the top-level rows in a
 * RecyclerView through the tree adapter. initView depends on initData having run first, because it
 * parses mSearchResultStr and sets the title that initData fills. The parsed rows also go to the
 * adapter, so its leaf lookup walks the same objects that were placed in the list.
 */
package com.seldetia.application.function.statisticalform.tempstore.newthirdstroe;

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
 * 库存查询结果
 */
public class StockInquiryThirdResultNewActivity extends ToolbarActivity {

    private String mSearchResultStr;
    private String mTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_store_search;
    }

    @Override
    protected void initData() {
        super.initData();
        // The result is read from a cache temp file looked up by name rather than from the intent,
        // so only the title travels as an extra.
        mSearchResultStr = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("title");
            // A missing title extra and an empty one both fall back to the default title.
            mTitle = TextUtils.isEmpty(mTitle) ? "库存查找" : mTitle;
        }
    }

    @Override
    public void initView() {
        setTitle(mTitle);
        RecyclerView rcv_content = findViewById(R.id.rcv_content);
        List<StockInquiryThirdResultNewBean.RowsBean> rows = JSON.parseObject(mSearchResultStr, StockInquiryThirdResultNewBean.class).getRows();
        List<MultiItemEntity> res = generateData(rows);
        StorageSearchThirdResultNewTreeAdapter treeAdapter = new StorageSearchThirdResultNewTreeAdapter(this, res, rows);
        rcv_content.setLayoutManager(new LinearLayoutManager(this));
        rcv_content.setAdapter(treeAdapter);

    }

    /**
     * Only level-0 rows are returned. Deeper nodes are reachable only through the sub-item lists
     * filled here, which the adapter reveals on expand.
     */
    private ArrayList<MultiItemEntity> generateData(List<StockInquiryThirdResultNewBean.RowsBean> rows) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (StockInquiryThirdResultNewBean.RowsBean rowsBean : rows) {
            for (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX detailsBeanXX : rowsBean.getDetails()) {
                //第二层
                for (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX level1ItemEntity : detailsBeanXX.getDetails()) {
                    //第三层
                    for (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean level2ItemEntity : level1ItemEntity.getDetails()) {
                        // The level-3 child inherits the product number of its parent.
                        level2ItemEntity.setProductNo(level1ItemEntity.getProductNo());
                        level1ItemEntity.addSubItem(level2ItemEntity);
                        // Stopping after the first leaf gives each level-2 node at most one
                        // level-3 sub-item. For example, a node with three details still expands
                        // to a single row, and that row renders the whole detail list itself.
                        break;
                    }
                    detailsBeanXX.addSubItem(level1ItemEntity);
                }
                rowsBean.addSubItem(detailsBeanXX);

            }

            res.add(rowsBean);
        }


        return res;
    }
}
