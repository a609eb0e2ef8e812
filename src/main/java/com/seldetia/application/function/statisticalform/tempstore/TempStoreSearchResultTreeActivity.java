/*
 * Reads the temporary-storage search result JSON from the cache file saved under the
 * SEARCHRESULT_TEMP_FILENAME key. It shows the data as a four-level expandable tree: manufacturer,
 * product name, product number, then the stored item details. initView checks the file and shows a
 * size warning for large files. It then parses the file on the IO thread into the jsonObject field
 * and builds the tree on the UI thread from that field and the level descriptions from getData.
 * The UI step reads jsonObject written by the IO step, so it depends on running after it. If the
 * file is missing, the error is reported and no tree is built.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TempStoreSearchResultTreeActivity extends ToolbarActivity{

    /**
     * Written in the IO step and read in the UI step; it stays null until parsing has run.
     */
    private JSONObject jsonObject;
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    /**
     * Assigned only inside the large-file branch of initView.
     */
    private TextView mTvTipInfo;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        setTitle("暂存查找");
        // The key must match the one TempStoreSearchActivity uses when it saves the response, or
        // the file will not be found.
        File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));
        if (!file.exists()) {
            // Returns before any parsing or view building, so the container stays empty.
            ExceptionUpload.uploadException("暂存查找查询结果文件不存在");
            return;
        }
        //结果文件大于10M时显示提示,该提示10秒后自动消失
        if (file.length() > 1024 * 1024 * 10) {
            mTvTipInfo = (TextView)findViewById(R.id.tvTipInfo);
            mTvTipInfo.setVisibility(View.VISIBLE);
            // The hide runs 10 seconds later on the UI thread, and the null check guards the field
            // before the view is touched.
            RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    if (mTvTipInfo != null) {
                        mTvTipInfo.setVisibility(View.GONE);
                    }
                }
            },10, TimeUnit.SECONDS);
        }
        RxJavaUtil.executeRxTask(new CommonRxTask<File>(file) {
            @Override
            public void doInIOThread() {
                // The whole file is read into one string and parsed in a single pass here, off the
                // main thread; memory use grows with the file size.
                String strFromFile = FileUtil.getStrFromFile(getT());
                jsonObject = JSON.parseObject(strFromFile);
            }

            @Override
            public void doInUIThread() {
                ArrayList<CommonViewHolderCreater.TreeShowCreateBean> showCreateBeanArrayList = getData();
                ViewGroup containerView =
                        (ViewGroup)findViewById(R.id.container);
                containerView.setBackgroundResource(R.color.white);
                AndroidTreeView tView = new AndroidTreeView(TempStoreSearchResultTreeActivity.this,
                        CommonViewHolderCreater.create(TempStoreSearchResultTreeActivity.this, "rows", jsonObject, showCreateBeanArrayList));
                // Turns on scrolling in both directions, for the eleven-column detail level.
                tView.setUse2dScroll(true);
                containerView.addView(tView.getView());
            }
        });
    }

    /**
     * Returns one description per tree level, in nowLevel order 0 to 3. For each level, itemTag
     * lists the JSON keys shown as columns in that order, and headMap gives the header text for
     * each key. nextLevelJsonKey names the child array: ProductNameGroup under a manufacturer,
     * ProductNoGroup under a product name, and detail under a product number.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> showCreateBeanArrayList = new ArrayList<>();
        //厂家>产品名称>产品编号>暂存产品数据
        CommonViewHolderCreater.TreeShowCreateBean manufacturerBean = new CommonViewHolderCreater.TreeShowCreateBean();
        // Name and Quantity are the two columns on each of the three grouping levels.
        manufacturerBean.itemTag = new String[]{"Name", "Quantity"};
        manufacturerBean.headMap = new HashMap<>();
        manufacturerBean.headMap.put("Name", "厂家");
        manufacturerBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        manufacturerBean.nowLevel = 0;
        manufacturerBean.headTextColorRes = R.color.toolbar_bg;
        manufacturerBean.headBackColorRes = R.color.list_head;
        manufacturerBean.contentBackColorRes = R.drawable.whitebox_storke1;
        manufacturerBean.nextLevelJsonKey = "ProductNameGroup";
        showCreateBeanArrayList.add(manufacturerBean);

        CommonViewHolderCreater.TreeShowCreateBean productNameBean = new CommonViewHolderCreater.TreeShowCreateBean();
        productNameBean.itemTag = new String[]{"Name", "Quantity"};
        productNameBean.headMap = new HashMap<>();
        productNameBean.headMap.put("Name", getStringByRes(R.string.product_name));
        productNameBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        productNameBean.nowLevel = 1;
        productNameBean.headTextColorRes = R.color.toolbar_bg;
        productNameBean.headBackColorRes = R.color.list_head;
        productNameBean.contentBackColorRes = R.drawable.whitebox_storke1;
        productNameBean.nextLevelJsonKey = "ProductNoGroup";
        showCreateBeanArrayList.add(productNameBean);

        CommonViewHolderCreater.TreeShowCreateBean productNoBean = new CommonViewHolderCreater.TreeShowCreateBean();
        productNoBean.itemTag = new String[]{"Name", "Quantity"};
        productNoBean.headMap = new HashMap<>();
        productNoBean.headMap.put("Name", getStringByRes(R.string.product_no));
        productNoBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        productNoBean.nowLevel = 2;
        productNoBean.headTextColorRes = R.color.toolbar_bg;
        productNoBean.headBackColorRes = R.color.list_head;
        productNoBean.contentBackColorRes = R.drawable.whitebox_storke1;
        productNoBean.nextLevelJsonKey = "detail";
        showCreateBeanArrayList.add(productNoBean);

        CommonViewHolderCreater.TreeShowCreateBean detailBean = new CommonViewHolderCreater.TreeShowCreateBean();
        // The detail level has eleven columns, and every key in itemTag has a matching headMap
        // entry. A key added to one list should also be added to the other.
        detailBean.itemTag = new String[]{"ValidDate", "LotNo", "BarCode", "HospitalName", "Status",
                "MarkType", "HospitalDeptName",
                "HospitalPersonName", "Quantity", "ServiceName","InDate"};
        detailBean.headMap = new HashMap<>();
        detailBean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
        detailBean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        detailBean.headMap.put("BarCode", getStringByRes(R.string.barcode));
        detailBean.headMap.put("Status", "状态");
        detailBean.headMap.put("MarkType", getStringByRes(R.string.product_name));
        detailBean.headMap.put("HospitalName", "暂存单位");
        detailBean.headMap.put("HospitalDeptName", "暂存科室");
        detailBean.headMap.put("HospitalPersonName", getStringByRes(R.string.save_person));
        detailBean.headMap.put("Quantity",getStringByRes(R.string.quantity));
        detailBean.headMap.put("ServiceName",getStringByRes(R.string.service));
        detailBean.headMap.put("InDate",getStringByRes(R.string.in_date));
        detailBean.nowLevel = 3;
        detailBean.headTextColorRes = R.color.toolbar_bg;
        detailBean.headBackColorRes = R.color.list_head;
        detailBean.contentBackColorRes = R.drawable.whitebox_storke1;
        // As the last level, it sets no nextLevelJsonKey and hides the expand arrow.
        detailBean.needShowArrowIcon = false;
        // cellWidth is set only here; the other levels leave it unset.
        detailBean.cellWidth=100;
        showCreateBeanArrayList.add(detailBean);
        return showCreateBeanArrayList;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }
}
