/*
 * Shows the detail of one search result as a nested tree. initData reads the item id from
 * BUNDLE_KEY, sends the detail request, and builds the tree in parseResponseString rather than
 * onSuccess; both onSuccess and onFail are empty. There it parses the raw reply, builds an
 * AndroidTreeView through CommonViewHolderCreater and adds the tree's view to R.id.container.
 * getData describes the tree levels from top to bottom. Each TreeShowCreateBean gives a level's
 * columns (itemTag), header labels (headMap) and colours, plus the JSON key holding its child rows
 * ("Details"). It also carries the keys that link it to the next level.
 */
package com.seldetia.application.function.statisticalform.operation;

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

public class OperationSearchResultTreeActivity extends ToolbarActivity {

    /**
     * 业务对象id
     **/
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    private int TempStoreRecordItemId;


    @Override
    protected void initData() {
        super.initData();

        // Falls back to 0 when the extra is missing, and the request is still sent with
        // operationItemId 0.
        TempStoreRecordItemId = getIntent().getIntExtra(BUNDLE_KEY, 0);

        Parameter p = new Parameter();

        p.addParams("operationItemId", TempStoreRecordItemId);

        Api.get("api/v1/Operation/GetDetailsForApp", p, new MVPApiListener<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(ErrorResult r) {
            }

            @Override
            public void parseResponseString(String s) {
                // The parent's handling runs first, and the raw string s is then parsed again here
                // to build the tree.
                super.parseResponseString(s);

                // Stored in the field, and only read here when the tree is built.
                jsonObject = JSON.parseObject(s);

                // R.id.container comes from the activity_searchresult layout, which is set before
                // this network callback can run.
                ViewGroup containerView = findViewById(R.id.container);
                AndroidTreeView treeView = new AndroidTreeView(OperationSearchResultTreeActivity.this,
                        CommonViewHolderCreater.create(OperationSearchResultTreeActivity.this,
                                "rows", jsonObject, getData(), "Type"));
                // Enables scrolling in both directions, so wide rows such as the four-column leaf
                // level can be scrolled sideways.
                treeView.setUse2dScroll(true);
                // addView appends, so every time this callback runs, another tree is added under
                // the ones already in the container.
                containerView.addView(treeView.getView());
            }
        }, Object.class, true);


    }

    @Override
    public void initView() {

        setTitle("跟台查找");

    }

    /**
     * Levels are linked by key strings: Type, then Hospital, then ProductName, then ProductNo,
     * then TempStore. Each level's nextBeanKey names a later level's nowBeanKey. Renaming one side
     * without the other breaks that link.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {

        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> data = new ArrayList<>();

        CommonViewHolderCreater.TreeShowCreateBean siteBean = new CommonViewHolderCreater.TreeShowCreateBean();
        siteBean.itemTag = new String[]{"Name", "Quantity"};
        siteBean.headMap = new HashMap<>();
        siteBean.headMap.put("Name", getStringByRes(R.string.product_name));
        siteBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        siteBean.headTextColorRes = R.color.toolbar_bg;
        siteBean.headBackColorRes = R.color.list_head;
        siteBean.contentBackColorRes = R.drawable.whitebox_storke1;
        siteBean.nextLevelJsonKey = "Details";
        // The first level is keyed by the value of its "Type" field, and its default next level is
        // ProductName.
        siteBean.nowBeanKey = "Type";
        siteBean.nextBeanKey = "ProductName";
        siteBean.typeField = "Type";

        siteBean.typeNextBeanKeyMap = new HashMap<>();
        // A row whose Type is "Temp" moves on to the Hospital level instead of the default
        // ProductName level.
        siteBean.typeNextBeanKeyMap.put("Temp", "Hospital");

        siteBean.typeBackgroudColorMap = new HashMap<>();
        // Rows whose Type is "Out" use the lightgreenbox background instead of
        // contentBackColorRes.
        siteBean.typeBackgroudColorMap.put("Out", R.drawable.lightgreenbox);
        data.add(siteBean);


        CommonViewHolderCreater.TreeShowCreateBean agnetBean = new CommonViewHolderCreater.TreeShowCreateBean();
        agnetBean.itemTag = new String[]{"HospitalName", "HospitalPersonName","Quantity"};
        agnetBean.headMap = new HashMap<>();
        agnetBean.headMap.put("HospitalName", "医院");
        agnetBean.headMap.put("HospitalPersonName", "医生");
        agnetBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        agnetBean.headTextColorRes = R.color.toolbar_bg;
        agnetBean.headBackColorRes = R.color.list_head;
        agnetBean.contentBackColorRes = R.drawable.whitebox_storke1;
        agnetBean.nextLevelJsonKey = "Details";
        // This is the level reached from "Temp" rows; it shows the hospital, the doctor and the
        // quantity, and then leads on to ProductName.
        agnetBean.nowBeanKey = "Hospital";
        agnetBean.nextBeanKey = "ProductName";
        data.add(agnetBean);


        CommonViewHolderCreater.TreeShowCreateBean orderBean = new CommonViewHolderCreater.TreeShowCreateBean();
        orderBean.itemTag = new String[]{"ProdcutName", "ProducerName", "Quantity"};
        orderBean.headMap = new HashMap<>();
        orderBean.headMap.put("ProdcutName", getStringByRes(R.string.product_name));
        orderBean.headMap.put("ProducerName", "生产厂家");
        orderBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        orderBean.headTextColorRes = R.color.toolbar_bg;
        orderBean.headBackColorRes = R.color.list_head;
        orderBean.contentBackColorRes = R.drawable.whitebox_storke1;
        orderBean.nextLevelJsonKey = "Details";
        // Keyed by "ProductName", the default next key of the first level and the next key of the
        // Hospital level, so both of those paths arrive here.
        orderBean.nowBeanKey = "ProductName";
        orderBean.nextBeanKey = "ProductNo";
        data.add(orderBean);


        CommonViewHolderCreater.TreeShowCreateBean entryMatchPOBean = new CommonViewHolderCreater.TreeShowCreateBean();
        entryMatchPOBean.itemTag = new String[]{"ProductNo", "Specification", "Quantity"};
        entryMatchPOBean.headMap = new HashMap<>();
        entryMatchPOBean.headMap.put("ProductNo", getStringByRes(R.string.product_no));
        entryMatchPOBean.headMap.put("Specification", "规格");
        entryMatchPOBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        entryMatchPOBean.headTextColorRes = R.color.toolbar_bg;
        entryMatchPOBean.headBackColorRes = R.color.list_head;
        entryMatchPOBean.contentBackColorRes = R.drawable.whitebox_storke1;
        entryMatchPOBean.nextLevelJsonKey = "Details";
        entryMatchPOBean.nowBeanKey = "ProductNo";
        // Points on to the TempStore level, the last level defined below.
        entryMatchPOBean.nextBeanKey = "TempStore";
        data.add(entryMatchPOBean);

        CommonViewHolderCreater.TreeShowCreateBean entryOutBean = new CommonViewHolderCreater.TreeShowCreateBean();
        entryOutBean.itemTag = new String[]{"ValidDate", "LotNo", "BarCode", "Quantity"};
        entryOutBean.headMap = new HashMap<>();
        entryOutBean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
        entryOutBean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        entryOutBean.headMap.put("BarCode", getStringByRes(R.string.barcode));
        entryOutBean.headMap.put("Quantity", getStringByRes(R.string.quantity));
        entryOutBean.headTextColorRes = R.color.toolbar_bg;
        entryOutBean.headBackColorRes = R.color.list_head;
        entryOutBean.contentBackColorRes = R.drawable.whitebox_storke1;
        // The last level sets no nextLevelJsonKey or nextBeanKey and hides the arrow icon, marking
        // it as the leaf. Its cells are given a fixed width of 100.
        entryOutBean.needShowArrowIcon = false;
        entryOutBean.cellWidth = 100;
        entryOutBean.nowBeanKey = "TempStore";
        data.add(entryOutBean);


        return data;
    }

    private JSONObject jsonObject;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }

}
