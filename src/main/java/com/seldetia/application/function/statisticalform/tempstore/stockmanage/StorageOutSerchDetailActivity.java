/*
 * Loads the detail of one outbound item and renders it as a four-level tree. initData reads the
 * "id" extra, sends it as StoreOutItemId to SearchDetailResultAPI and builds the view inside
 * parseResponseString, because onSuccess and onFail are empty. The raw response is parsed, and
 * CommonViewHolderCreater builds the tree from the "rows" key using the level definitions returned
 * by getData. Those levels go from manufacturer to product name to product number, and end in
 * per-lot rows.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.view.View;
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

public class StorageOutSerchDetailActivity extends ToolbarActivity {
    /**
     * Holds the parsed detail response; it is set in parseResponseString.
     */
    private JSONObject jsonObject;
    private int Id;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }
    @Override
    protected void initData() {
        super.initData();
        // If no "id" extra was passed, the request is sent with 0.
        Id = getIntent().getIntExtra("id", 0);
        Parameter parameter=new Parameter();
        parameter.addParams("StoreOutItemId",Id);
        Api.get("api/v1/StoreOutSearch/SearchDetailResultAPI", parameter, new MVPApiListener<Object>(){
            @Override
            public void parseResponseString(String response) {
                super.parseResponseString(response);
                // The whole view is built here from the raw response string rather than in
                // onSuccess. Each call adds another tree view to the container.
                jsonObject = JSON.parseObject(response);
                ViewGroup container_subject = (ViewGroup) findViewById(R.id.container);
                AndroidTreeView treeView = new AndroidTreeView(StorageOutSerchDetailActivity.this, CommonViewHolderCreater.create(StorageOutSerchDetailActivity.this,
                        "rows",jsonObject, getData()));
                // Turns on two-dimensional scrolling for the tree.
                treeView.setUse2dScroll(true);
                View view = treeView.getView();
                container_subject.addView(view);
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        }, Object.class,true);
    }

    @Override
    public void initView() {
        setTitle("出库查找");
    }

    /**
     * Returns the level definitions in order 0 to 3. For each level, itemTag lists the JSON fields
     * shown as columns, headMap gives their header text, and nextLevelJsonKey names the array that
     * holds the children. The chain runs from "Namedetail" to "Nodetail" to "detail".
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData(){
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> list=new ArrayList<>();
        CommonViewHolderCreater.TreeShowCreateBean storeBean = new CommonViewHolderCreater.TreeShowCreateBean();
        storeBean.itemTag=new String[]{"Name","Quantity"};
        storeBean.headMap=new HashMap<>();
        storeBean.headMap.put("Name","厂家");
        storeBean.headMap.put("Quantity",getStringByRes(R.string.quantity));
        storeBean.nowLevel=0;
        storeBean.headTextColorRes = R.color.toolbar_bg;
        storeBean.headBackColorRes = R.color.list_head;
        storeBean.contentBackColorRes = R.drawable.whitebox_storke1;
        storeBean.nextLevelJsonKey="Namedetail";
        list.add(storeBean);


        CommonViewHolderCreater.TreeShowCreateBean treeShowCreateBean=new CommonViewHolderCreater.TreeShowCreateBean();
        treeShowCreateBean.itemTag=new String[]{"Name","Quantity"};
        treeShowCreateBean.headMap=new HashMap<>();
        treeShowCreateBean.headMap.put("Name","品名");
        treeShowCreateBean.headMap.put("Quantity",getStringByRes(R.string.quantity));
        treeShowCreateBean.nowLevel=1;
        treeShowCreateBean.headTextColorRes = R.color.toolbar_bg;
        treeShowCreateBean.headBackColorRes = R.color.list_head;
        treeShowCreateBean.contentBackColorRes = R.drawable.whitebox_storke1;
        treeShowCreateBean.nextLevelJsonKey="Nodetail";
        list.add(treeShowCreateBean);

        CommonViewHolderCreater.TreeShowCreateBean createBean = new CommonViewHolderCreater.TreeShowCreateBean();
        createBean.itemTag=new String[]{"Name","Quantity"};
        createBean.headMap=new HashMap<>();
        createBean.headMap.put("Name",getStringByRes(R.string.product_no));
        createBean.headMap.put("Quantity",getStringByRes(R.string.quantity));
        createBean.nowLevel=2;
        createBean.headTextColorRes = R.color.toolbar_bg;
        createBean.headBackColorRes = R.color.list_head;
        createBean.contentBackColorRes = R.drawable.whitebox_storke1;
        createBean.nextLevelJsonKey="detail";
        list.add(createBean);

        CommonViewHolderCreater.TreeShowCreateBean creater=new CommonViewHolderCreater.TreeShowCreateBean();
        // The leaf level shows six fields per lot row, each titled through headMap.
        creater.itemTag=new String[]{"ValidDate","ServiceName","LotNo","Quantity","StoreLocationName","BarCode"};
        creater.headMap=new HashMap<>();
        creater.headMap.put("ValidDate",getStringByRes(R.string.valid_date));
        creater.headMap.put("ServiceName",getStringByRes(R.string.service));
        creater.headMap.put("LotNo",getStringByRes(R.string.lot_no));
        creater.headMap.put("Quantity",getStringByRes(R.string.quantity));
        creater.headMap.put("StoreLocationName","库位");
        creater.headMap.put("BarCode",getStringByRes(R.string.barcode));
        creater.nowLevel=3;
        creater.headTextColorRes = R.color.toolbar_bg;
        creater.headBackColorRes = R.color.list_head;
        creater.contentBackColorRes = R.drawable.whitebox_storke1;
        // The leaf level has no arrow and no nextLevelJsonKey, so the tree stops here. Its cells
        // use a fixed width of 100.
        creater.needShowArrowIcon=false;
        creater.cellWidth=100;
        list.add(creater);
        return list;
    }
}
