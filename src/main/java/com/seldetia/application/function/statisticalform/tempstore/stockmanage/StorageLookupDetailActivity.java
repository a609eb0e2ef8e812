/*
 * Loads one store-in record's details by id and shows them as a four-level tree. initData sends a
 * GET with the intent's "id". In parseResponseString it parses the raw text and builds the
 * AndroidTreeView in the container from the "rows" array, using the level descriptions from
 * getData. The tree is built in that response callback, not in initView, which only sets the
 * title; onSuccess and onFail are empty. Levels 0 to 2 share the same six quantity columns and
 * differ only in the header for Name and in the child key.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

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

public class StorageLookupDetailActivity extends ToolbarActivity {

    private JSONObject jsonObject;
    private int Id;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, and 0 is still sent as the Id parameter.
        Id = getIntent().getIntExtra("id", 0);

        Parameter parameter = new Parameter();
        parameter.addParams("Id", Id);

        // The request is asynchronous, so the container stays empty until the response has been
        // parsed.
        Api.get("api/v1/StoreIn/NewAppStoreInSearchItemDetail", parameter, new MVPApiListener<Object>() {
            @Override
            public void parseResponseString(final String responseStr) {
                super.parseResponseString(responseStr);
                // The raw response text is parsed here, rather than using onSuccess's typed value,
                // so the tree gets the full JSON object.
                jsonObject = JSON.parseObject(responseStr);
                // Looked up in the callback; the layout set by getLayoutResID must already provide
                // R.id.container.
                ViewGroup container = findViewById(R.id.container);
                AndroidTreeView treeView = new AndroidTreeView(StorageLookupDetailActivity.this,
                        CommonViewHolderCreater.create(StorageLookupDetailActivity.this, "rows", jsonObject, getData()));
                treeView.setUse2dScroll(true);
                container.addView(treeView.getView());
            }

            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(ErrorResult error) {

            }
        }, Object.class, true);
    }

    @Override
    public void initView() {
        setTitle("入库查找");
    }

    /**
     * Describes the tree one depth at a time. For example, a level-0 producer row opens its
     * "Namedetail" array into level-1 product-name rows. Each of those opens "Nodetail" into
     * product-number rows, and each of those opens "detail" into level-3 leaf rows.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> beans = new ArrayList<>();
        {
            //第0层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            // The same field Name is used at levels 0, 1 and 2; only its header changes, to
            // producer, product name and product number.
            bean.itemTag = new String[]{"Name", "ApplyQuan", "ArrivalQty", "ReceivedQty", "RightQty", "WrongQty"};
            bean.headMap = new HashMap<>();
            bean.headMap.put("Name", "厂家");
            bean.headMap.put("ApplyQuan", "订货");
            bean.headMap.put("ArrivalQty", "到货");
            bean.headMap.put("ReceivedQty", "实收");
            bean.headMap.put("RightQty", "合格数量");
            bean.headMap.put("WrongQty", "不合格数量");
            bean.nowLevel = 0;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            bean.nextLevelJsonKey = "Namedetail";
            beans.add(bean);
        }
        {
            //第1层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            bean.itemTag = new String[]{"Name", "ApplyQuan", "ArrivalQty", "ReceivedQty", "RightQty", "WrongQty"};
            bean.headMap = new HashMap<>();
            bean.headMap.put("Name", "品名");
            bean.headMap.put("ApplyQuan", "订货");
            bean.headMap.put("ArrivalQty", "到货");
            bean.headMap.put("ReceivedQty", "实收");
            bean.headMap.put("RightQty", "合格数量");
            bean.headMap.put("WrongQty", "不合格数量");
            bean.nowLevel = 1;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            bean.nextLevelJsonKey = "Nodetail";
            beans.add(bean);
        }
        {
            //第二层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            bean.itemTag = new String[]{"Name", "ApplyQuan", "ArrivalQty","ReceivedQty","RightQty","WrongQty"};
            bean.headMap = new HashMap<>();
            bean.headMap.put("Name", getStringByRes(R.string.product_no));
            bean.headMap.put("ApplyQuan", "订货");
            bean.headMap.put("ArrivalQty", "到货");
            bean.headMap.put("ReceivedQty", "实收");
            bean.headMap.put("RightQty", "合格数量");
            bean.headMap.put("WrongQty", "不合格数量");

            bean.nowLevel = 2;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            bean.nextLevelJsonKey = "detail";
            beans.add(bean);
        }
        {
            //第三层数据
            CommonViewHolderCreater.TreeShowCreateBean bean = new CommonViewHolderCreater.TreeShowCreateBean();
            // Leaf rows switch to per-item fields such as lot, barcode and location, listed in
            // itemTag order. They have no child key and no arrow.
            bean.itemTag = new String[]{"ValidDate", "LotNo", "BarCode", "Room", "ServiceName", "Quantity", "Status"};
            bean.headMap = new HashMap<>();
            bean.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
            bean.headMap.put("Room", "库位");
            bean.headMap.put("LotNo", getStringByRes(R.string.lot_no));
            bean.headMap.put("BarCode", getStringByRes(R.string.barcode));
            bean.headMap.put("ServiceName", getStringByRes(R.string.service));
            bean.headMap.put("Quantity", getStringByRes(R.string.quantity));
            bean.headMap.put("Status", "状态");

            bean.nowLevel = 3;
            bean.headTextColorRes = R.color.toolbar_bg;
            bean.headBackColorRes = R.color.list_head;
            bean.contentBackColorRes = R.drawable.whitebox_storke1;
            bean.needShowArrowIcon = false;
            // A fixed cell width is set only on the seven-column leaf level.
            bean.cellWidth = 100;
            beans.add(bean);
        }

        return beans;
    }

    @Override
    protected int getLayoutResID() {
        // Reuses the search-result layout, which supplies the container the tree is added to.
        return R.layout.activity_searchresult;
    }
}
