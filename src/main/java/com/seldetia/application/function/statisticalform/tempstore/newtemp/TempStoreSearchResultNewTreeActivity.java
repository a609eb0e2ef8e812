/*
 * Shows temp-store search results, saved earlier to a cache file, as an expandable tree. initView
 * checks that the file exists, then reads and parses it off the main thread into mRows. Back on
 * the UI thread, it flattens those rows into top-level items and attaches the tree adapter, with
 * generateData linking each level's children for later expansion.
 */
package com.seldetia.application.function.statisticalform.tempstore.newtemp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.FileIOUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TempStoreSearchResultNewTreeActivity extends ToolbarActivity {

    /**
     * Written in the IO step and read in the UI step of the same task.
     */
    private List<TempStoreSearchResultNewTreeBeanLV0.RowsBean> mRows;

    @Override
    public void setContentView(View view) {

        super.setContentView(view);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_temp_search;
    }

    @Override
    public void initView() {
        setTitle("暂存查找结果");
        RecyclerView rcv_content = findViewById(R.id.rcv_content);
        rcv_content.setVisibility(View.VISIBLE);
        File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));
        // A missing file is reported and the method returns, leaving the list visible but with no
        // adapter.
        if (!file.exists()) {
            ExceptionUpload.uploadException("暂存查找查询结果文件不存在");
            return;
        }

        RxJavaUtil.executeRxTask(new CommonRxTask<File>(file) {
            @Override
            public void doInIOThread() {
                String resultJson = FileIOUtils.readFile2String(getT());
                // A default Gson is used, so JSON keys must match the bean field names exactly,
                // capital letters included.
                TempStoreSearchResultNewTreeBeanLV0 tempStoreSearchResultNewTreeBeanLV0 = new Gson().fromJson(resultJson, TempStoreSearchResultNewTreeBeanLV0.class);
                mRows = tempStoreSearchResultNewTreeBeanLV0.getRows();
            }

            @Override
            public void doInUIThread() {

                // Only top-level rows go into the adapter's list; deeper levels appear when a row
                // is expanded.
                ArrayList<MultiItemEntity> res = generateData(mRows);
                TempStoraeSearchResultNewTreeAdapter treeAdapter = new TempStoraeSearchResultNewTreeAdapter(TempStoreSearchResultNewTreeActivity.this,res,mRows);
                LinearLayoutManager manager = new LinearLayoutManager(TempStoreSearchResultNewTreeActivity.this);
                rcv_content.setLayoutManager(manager);
                rcv_content.setAdapter(treeAdapter);
            }
        });
    }

    /**
     * Builds the child links of the tree and returns only the top-level rows. Example: one row
     * with two product name groups, where the first holds three product number groups of five
     * details each. The row gets two children, that group gets three, and each number group gets
     * one child, its first detail; the other four are shown by the level-3 lists.
     */
    private ArrayList<MultiItemEntity> generateData(List<TempStoreSearchResultNewTreeBeanLV0.RowsBean> rows) {
        /**
         * 遍历并添加数据
         */
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (TempStoreSearchResultNewTreeBeanLV0.RowsBean rowsBean : rows) {

            for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean productNameGroupBean : rowsBean.getProductNameGroup()) {

                for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean noGroupBean : productNameGroupBean.getProductNoGroup()) {
                    List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> detail = noGroupBean.getDetail();

                    // only the first detail becomes a sub item
                    for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean detailBean : detail) {

                        // The group name is copied into the detail's productName.
                        detailBean.setProductName(noGroupBean.getName());

                        noGroupBean.addSubItem(detailBean);
                        break;
                    }

                    // Each number group is added even when its detail list is empty, and in that
                    // case it has no child.
                    productNameGroupBean.addSubItem(noGroupBean);
                }

                rowsBean.addSubItem(productNameGroupBean);
            }

            res.add(rowsBean);
        }
        return res;
    }
}
