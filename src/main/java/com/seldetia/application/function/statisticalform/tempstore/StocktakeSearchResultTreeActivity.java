/*
 * Shows the detail of one stocktake search result as a four-level tree. initData reads the record
 * Id from the intent and requests the detail. The tree is built inside parseResponseString from
 * the raw response text, while onSuccess and onFail do nothing. CommonViewHolderCreater.create
 * receives the parsed object, the top-level key rows and the per-level display settings from
 * getData. The resulting AndroidTreeView is added to the container view of the
 * activity_searchresult layout.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class StocktakeSearchResultTreeActivity extends ToolbarActivity {
    /**
     * Set from the response string and used only to build the tree in the same callback.
     */
    private JSONObject jsonObject;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, and 0 is still sent as TempStoreRecordItemId.
        int id = getIntent().getIntExtra("id", 0);
        Parameter parameter = new Parameter();
        parameter.addParams("TempStoreRecordItemId", id);
        Api.get("api/v1/TempStoreRecordQuery/GetAppSearchDetailResult", parameter, new MVPApiListener<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);
                // The response is parsed here from its raw text, and the tree is created and
                // attached in the same step, so the container gets a view only once a response
                // string arrives.
                jsonObject = JSON.parseObject(responseString);
                // R.id.container belongs to activity_searchresult, the layout returned by
                // getLayoutResID.
                ViewGroup containerView = findViewById(R.id.container);
                AndroidTreeView view = new AndroidTreeView(StocktakeSearchResultTreeActivity.this, CommonViewHolderCreater.create(StocktakeSearchResultTreeActivity.this, "rows", jsonObject, getData()));
                // Enables scrolling in both directions, so rows wider than the screen can also be
                // scrolled sideways.
                view.setUse2dScroll(true);
                containerView.addView(view.getView());
            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        }, Object.class, true);
    }

    @Override
    public void initView() {
        setTitle("实盘查找");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }

    // display settings for each tree level, from the mark type down to the detail rows
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> treeShowCreateBeans = new ArrayList<>();

        // Level 0 reads Name and Quantity from each object in rows; itemTag lists the column keys,
        // and headMap gives the header text for each key. Its child rows are read from the
        // ProductNameGroup array of each object.
        CommonViewHolderCreater.TreeShowCreateBean levelZeroBean = new CommonViewHolderCreater.TreeShowCreateBean();
        levelZeroBean.itemTag = new String[]{"Name", "Quantity"};
        levelZeroBean.headMap = new HashMap<>();
        levelZeroBean.headMap.put("Name", getStringByRes(R.string.mark_type));
        levelZeroBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        // Each bean's nowLevel matches its index in the returned list: 0, 1, 2, 3.
        levelZeroBean.nowLevel = 0;
        levelZeroBean.headTextColorRes = R.color.toolbar_bg;
        levelZeroBean.headBackColorRes = R.color.list_head;
        levelZeroBean.contentBackColorRes = R.drawable.whitebox_storke1;
        levelZeroBean.nextLevelJsonKey = "ProductNameGroup";
        // typeField names the field whose value picks a background from typeBackgroudColorMap;
        // both listed values map to the same drawable.
        levelZeroBean.typeField = "Name";
        levelZeroBean.typeBackgroudColorMap = new HashMap<>();
        levelZeroBean.typeBackgroudColorMap.put("扫码", R.drawable.lightgreenbox);
        levelZeroBean.typeBackgroudColorMap.put("手动", R.drawable.lightgreenbox);

        treeShowCreateBeans.add(levelZeroBean);

        // Level 1 has the same two columns under a product-name header and takes its children from
        // ProductNoGroup.
        CommonViewHolderCreater.TreeShowCreateBean levelOneBean = new CommonViewHolderCreater.TreeShowCreateBean();
        levelOneBean.itemTag = new String[]{"Name", "Quantity"};
        levelOneBean.headMap = new HashMap<>();
        levelOneBean.headMap.put("Name", getStringByRes(R.string.product_name));
        levelOneBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        levelOneBean.nowLevel = 1;
        levelOneBean.headTextColorRes = R.color.toolbar_bg;
        levelOneBean.headBackColorRes = R.color.list_head;
        levelOneBean.contentBackColorRes = R.drawable.whitebox_storke1;
        levelOneBean.nextLevelJsonKey = "ProductNoGroup";

        treeShowCreateBeans.add(levelOneBean);

        // Level 2 shows the product number and quantity, and its children come from detail.
        CommonViewHolderCreater.TreeShowCreateBean levelBean = new CommonViewHolderCreater.TreeShowCreateBean();
        levelBean.itemTag = new String[]{"Name", "Quantity"};
        levelBean.headMap = new HashMap<>();
        levelBean.headMap.put("Name", getStringByRes(R.string.product_no));
        levelBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        levelBean.nowLevel = 2;
        levelBean.headTextColorRes = R.color.toolbar_bg;
        levelBean.headBackColorRes = R.color.list_head;
        levelBean.contentBackColorRes = R.drawable.whitebox_storke1;
        levelBean.nextLevelJsonKey = "detail";

        treeShowCreateBeans.add(levelBean);

        // Level 3 is the last level: it sets no nextLevelJsonKey, hides the arrow icon and is the
        // only level with a cellWidth. headMap has one entry per itemTag key, so each of the seven
        // columns gets a header.
        CommonViewHolderCreater.TreeShowCreateBean levelThreeBean = new CommonViewHolderCreater.TreeShowCreateBean();
        levelThreeBean.itemTag = new String[]{"ValidDate", "LotNo", "BarCode", "InDate", "HospitalPersonName", "Quantity", "ServiceName"};
        levelThreeBean.headMap = new HashMap<>();
        levelThreeBean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
        levelThreeBean.headMap.put("InDate", getStringByRes(R.string.in_date));
        levelThreeBean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        levelThreeBean.headMap.put("BarCode", getStringByRes(R.string.barcode));
        levelThreeBean.headMap.put("HospitalPersonName", getStringByRes(R.string.save_person));
        levelThreeBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        levelThreeBean.headMap.put("ServiceName", getStringByRes(R.string.service));

        levelThreeBean.nowLevel = 3;
        levelThreeBean.headTextColorRes = R.color.toolbar_bg;
        levelThreeBean.headBackColorRes = R.color.list_head;
        levelThreeBean.contentBackColorRes = R.drawable.whitebox_storke1;
        levelThreeBean.needShowArrowIcon = false;
        levelThreeBean.cellWidth = 100;

        treeShowCreateBeans.add(levelThreeBean);
        return treeShowCreateBeans;
    }

}
