/*
 * Shows a saved stock search result as a four-level expandable tree. initData parses the JSON text
 * in the temp file keyed "SEARCHRESULT_TEMP_FILENAME" and reads the "title" extra. initView then
 * passes three things to CommonViewHolderCreater to build an AndroidTreeView inside the container:
 * the level descriptions from getData, the parsed object, and the root key "rows". The title
 * chooses the column set. A title equal to "三方库存查询结果" selects the third-party field names, with
 * every level's children under "Details". Any other title, the default included, uses name-based
 * fields and a separate child key per level.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class StockInquiryResultActivity extends ToolbarActivity {
    /**
     * Window title, and also the switch between the two column layouts in getData, so it must be
     * set before getData runs.
     */
    private String mTitle;
    /**
     * The whole parsed search result; the tree starts from its "rows" array.
     */
    private JSONObject jsonObject;

    @Override
    protected void initData() {
        super.initData();
        // The temp file is this screen's only data source, and nothing is fetched here; the search
        // screen must have written it before opening this activity.
        jsonObject = JSON.parseObject(FileUtil.getStrFromFile(
                new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("title");
            // An absent or empty extra falls back to "库存查找", which selects the non-third-party
            // columns. If there is no intent, mTitle stays null, and TextUtils.equals treats that
            // as the non-third-party case too.
            mTitle = TextUtils.isEmpty(mTitle) ? "库存查找" : mTitle;
        }
    }

    @Override
    public void initView() {
        setTitle(mTitle);
        // getData reads mTitle, so this relies on initData having run before initView.
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> data = getData();
        ViewGroup container = findViewById(R.id.container);
        container.setBackgroundResource(R.color.white);
        AndroidTreeView treeView = new AndroidTreeView(this, CommonViewHolderCreater.create(this, "rows", jsonObject, data));
        treeView.setUse2dScroll(true);
        container.addView(treeView.getView());
    }

    /**
     * Builds one TreeShowCreateBean per depth, 0 to 3. itemTag lists the JSON fields shown as
     * columns in display order, headMap gives their header texts, and nextLevelJsonKey names the
     * array holding a row's children. For example, in the default layout a level-0 room row opens
     * its "Namedetail" array into product rows. Each product row opens "Nodetail", and each
     * product-number row opens "detail" into leaf rows.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> beans = new ArrayList<>();
        {
            //第一层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            bean.headMap = new HashMap<>();
            // Third-party results identify the room and location by StoreRoom and
            // StoreLocationBarCode. Other results use the name fields.
            if (TextUtils.equals("三方库存查询结果", mTitle)) {
                bean.itemTag = new String[]{"StoreRoom", "StoreLocationBarCode", "Quantity"};
                bean.headMap.put("StoreRoom", "库房");
                bean.headMap.put("StoreLocationBarCode", "库位");
                bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
                bean.nextLevelJsonKey = "Details";
            } else {
                bean.itemTag = new String[]{"StoreRoomName", "StoreLocationName", "Quantity"};
                bean.headMap.put("StoreRoomName", "库房");
                bean.headMap.put("StoreLocationName", "库位");
                bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
                bean.nextLevelJsonKey = "Namedetail";
            }

            bean.nowLevel = 0;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            beans.add(bean);
        }
        {
            //第二层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            bean.itemTag = new String[]{"ProductName", "Quantity"};
            bean.headMap = new HashMap<>();
            bean.headMap.put("ProductName", getStringByRes(R.string.product_name));
            bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
            bean.nowLevel = 1;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            // Level-1 children: "Details" for third-party results, "Nodetail" otherwise.
            if (TextUtils.equals("三方库存查询结果", mTitle))
                bean.nextLevelJsonKey = "Details";
            else bean.nextLevelJsonKey = "Nodetail";
            beans.add(bean);
        }
        {
            //第三层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            bean.headMap = new HashMap<>();
            if (TextUtils.equals("三方库存查询结果", mTitle)) {
                bean.itemTag = new String[]{"ProductNo", "Quantity"};
                bean.headMap.put("ProductNo", getStringByRes(R.string.product_no));
                bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
                bean.nextLevelJsonKey = "Details";
            } else {
                // The default layout adds a producer column, so this level has three columns
                // instead of two.
                bean.itemTag = new String[]{"ProductNo", "ProducerName", "Quantity"};
                bean.headMap.put("ProductNo", getStringByRes(R.string.product_no));
                bean.headMap.put("ProducerName", "厂家");
                bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
                bean.nextLevelJsonKey = "detail";
            }

            bean.nowLevel = 2;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            beans.add(bean);
        }
        {
            //第四层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            // Leaf level: the third-party layout has seven columns, and the other adds MarkType as
            // an eighth.
            if (TextUtils.equals("三方库存查询结果", mTitle)) {
                bean.itemTag = new String[]{"Specification", "ValidDate", "LotNo", "BarCode", "ServiceName", "Quantity", "Status"};
            } else {
                bean.itemTag = new String[]{"Specification", "ValidDate", "LotNo", "BarCode", "ServiceName", "Quantity", "Status", "MarkType"};
            }
            bean.headMap = new HashMap<>();
            bean.headMap.put("Specification", getStringByRes(R.string.specification));
            bean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
            bean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
            bean.headMap.put("BarCode", getStringByRes(R.string.barcode));
            bean.headMap.put("ServiceName", getStringByRes(R.string.service));
            bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
            bean.headMap.put("Status", "状态");
            bean.headMap.put("MarkType", getStringByRes(R.string.product_name));
            bean.nowLevel = 3;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            // The leaf level has no arrow and no nextLevelJsonKey, so it cannot expand further.
            bean.needShowArrowIcon = false;
            // A fixed cell width is set only on this widest level; the upper levels keep the
            // creator's default.
            bean.cellWidth = 100;
            beans.add(bean);
        }

        return beans;
    }

    @Override
    protected int getLayoutResID() {
        // The layout supplies the R.id.container view that initView fills.
        return R.layout.activity_searchresult;
    }

}
