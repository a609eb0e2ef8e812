/*
 * Shows one transfer record's details as a nested tree. It reads the record id from the "id"
 * extra, requests the StoreChange details endpoint with it, and parses the raw response text into
 * a JSONObject. It then builds an AndroidTreeView through CommonViewHolderCreater, rooted at the
 * "ApplyDetail" key and shaped by four level descriptions from getData. The tree is attached to
 * the container view only after the response arrives. Each level's nextLevelJsonKey names the JSON
 * key that holds the rows of the level below.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 调拨查找明细
 */
public class AllocationSerchDetailActivity extends ToolbarActivity {


    /**
     * Record id from the launching intent; it is 0 when the extra is missing, and that 0 is still
     * sent as the Id parameter.
     */
    private int Id;
    /**
     * Parsed detail response, assigned once the reply text arrives and passed as the tree's data
     * source.
     */
    private JSONObject jsonObject;

    @Override
    protected void initData() {
        super.initData();
        Id = getIntent().getIntExtra("id", 0);
        Parameter parameter = new Parameter();
        parameter.addParams("Id", Id);
        Api.get("api/v1/StoreChange/GetDetailsForAPI", parameter, new MVPApiListener<Object>() {

            // Left empty; all handling happens in parseResponseString, which receives the raw
            // reply text.
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }

            // Calls super first, then parses the same text itself. The tree is created here, so
            // nothing is shown until the response arrives, and a failed request only shows a
            // toast.
            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);
                jsonObject = JSON.parseObject(responseString);
                // Container from the activity_searchresult layout returned by getLayoutResID.
                ViewGroup viewGroup = findViewById(R.id.container);
                AndroidTreeView androidTreeView = new AndroidTreeView(AllocationSerchDetailActivity.this, CommonViewHolderCreater.create(AllocationSerchDetailActivity.this,"ApplyDetail",jsonObject,getData()));
                // Enables two-dimensional scrolling so wide rows, such as the six-column levels,
                // can scroll sideways as well as down.
                androidTreeView.setUse2dScroll(true);
                viewGroup.addView(androidTreeView.getView());

            }
        }, Object.class, true);
    }

    @Override
    public void initView() {
        setTitle("调拨查找明细");
    }

    /**
     * Returns four level descriptions whose list index equals nowLevel (0 to 3). For each level,
     * itemTag gives the JSON keys in column order and headMap gives each key its header text.
     * Every itemTag key should have a headMap entry, or that column has no header text.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> list = new ArrayList<>();
        CommonViewHolderCreater.TreeShowCreateBean level0Bean = new CommonViewHolderCreater.TreeShowCreateBean();
        level0Bean.itemTag = new String[]{
                "ProductNo",
                "Quantity",
                "ProducerName",
                "ProductName",
                "Specification",
        };
        level0Bean.headMap = new HashMap<>();
        level0Bean.headMap.put("ProductNo",getStringByRes(R.string.product_no));
        level0Bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        level0Bean.headMap.put("ProducerName", "厂家");
        level0Bean.headMap.put("ProductName", getStringByRes(R.string.product_name));
        level0Bean.headMap.put("Specification",  "规格");
        level0Bean.nowLevel = 0;
        level0Bean.headTextColorRes = R.color.toolbar_bg;
        level0Bean.headBackColorRes = R.color.list_head;
        level0Bean.contentBackColorRes = R.drawable.whitebox_storke1;
        // Level-0 rows find their children under "detail".
        level0Bean.nextLevelJsonKey = "detail";
        list.add(level0Bean);
        CommonViewHolderCreater.TreeShowCreateBean level1Bean = new CommonViewHolderCreater.TreeShowCreateBean();
        level1Bean.itemTag = new String[]{
                "ValidDate",
                "LotNo",
                "Quantity",
                "FromStoreLocation",
                "ToStoreLocation",
                "BarCode"
                };
        level1Bean.headMap = new HashMap<>();
        level1Bean.headMap.put("ValidDate", "日期");
        level1Bean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        level1Bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        level1Bean.headMap.put("FromStoreLocation", "调出库位");
        level1Bean.headMap.put("ToStoreLocation", "调入库位");
        level1Bean.headMap.put("BarCode", getStringByRes(R.string.barcode));
        level1Bean.nowLevel = 1;
        level1Bean.headTextColorRes = R.color.toolbar_bg;
        level1Bean.headBackColorRes = R.color.list_head;
        level1Bean.contentBackColorRes = R.drawable.whitebox_storke1;
        // Level-1 rows find their children under "Nodetail", which is a different key from the
        // "detail" used by levels 0 and 2.
        level1Bean.nextLevelJsonKey = "Nodetail";
        list.add(level1Bean);

        CommonViewHolderCreater.TreeShowCreateBean level2Bean = new CommonViewHolderCreater.TreeShowCreateBean();
        level2Bean.itemTag = new String[]{
                "Name",
                "Quantity"
        };
        level2Bean.headMap = new HashMap<>();
        level2Bean.headMap.put("Name", getStringByRes(R.string.product_no));
        level2Bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        level2Bean.nowLevel = 2;
        level2Bean.headTextColorRes = R.color.toolbar_bg;
        level2Bean.headBackColorRes = R.color.list_head;
        level2Bean.contentBackColorRes = R.drawable.whitebox_storke1;
        level2Bean.nextLevelJsonKey = "detail";
        list.add(level2Bean);

        // Last level: no nextLevelJsonKey is set, the expand arrow is hidden, and cells are given
        // width 100.
        CommonViewHolderCreater.TreeShowCreateBean level3Bean = new CommonViewHolderCreater.TreeShowCreateBean();
        level3Bean.itemTag = new String[]{
                "ValidDate",
                "ServiceName",
                "LotNo",
                "Quantity",
                "StoreLocationName",
                "BarCode"
        };
        level3Bean.headMap = new HashMap<>();
        level3Bean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
        level3Bean.headMap.put("ServiceName", getStringByRes(R.string.service));
        level3Bean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        level3Bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        level3Bean.headMap.put("StoreLocationName", "库位");
        level3Bean.headMap.put("BarCode", getStringByRes(R.string.barcode));
        level3Bean.nowLevel = 3;
        level3Bean.headTextColorRes = R.color.toolbar_bg;
        level3Bean.headBackColorRes = R.color.list_head;
        level3Bean.contentBackColorRes = R.drawable.whitebox_storke1;
        level3Bean.needShowArrowIcon = false;
        level3Bean.cellWidth = 100;
        list.add(level3Bean);
        return list;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }
}
