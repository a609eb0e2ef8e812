/*
 * Fetches the stored-out details for one record id and shows them as a three-level tree table.
 * initData reads the "id" extra and sends it as "Id" in a GET request. The response callback
 * parses the raw text into the jsonObject field and passes it, with the three level descriptors
 * from getData, to CommonViewHolderCreater to build an AndroidTreeView. That view is then added to
 * the container view. The layout returned by getLayoutResID must contain R.id.container, because
 * the callback looks it up there.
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

/**
 * 类描述：核销查找结果，以树形表格显示
 */

public class VerificationSearchResultTreeActivity extends ToolbarActivity {

    /**
     * Holds the parsed response; it is assigned only inside the request callback, so it stays null
     * until the response has arrived.
     */
    private JSONObject jsonObject;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, and that 0 is still sent as the Id parameter.
        int id = getIntent().getIntExtra("id", 0);
        Parameter parameter = new Parameter();
        parameter.addParams("Id", id);
        Api.get("api/v1/TempStoreOut/GetTempStoreOutDetailsForAPI", parameter, new MVPApiListener<Object>() {
            @Override
            public void parseResponseString(String response) {
                super.parseResponseString(response);
                // The tree is built from the raw response text in parseResponseString, not from
                // the typed result passed to onSuccess.
                jsonObject = JSON.parseObject(response);
                // The lookup needs the activity_searchresult layout; without a view with this id,
                // the addView call below would throw a NullPointerException.
                ViewGroup flContainer = (ViewGroup) findViewById(R.id.container);
                // Builds the tree from the "rows" key of the response, using the level descriptors
                // in the order getData returns them.
                AndroidTreeView treeView = new AndroidTreeView(VerificationSearchResultTreeActivity.this, CommonViewHolderCreater.create(VerificationSearchResultTreeActivity.this, "rows", jsonObject, getData()));
                treeView.setUse2dScroll(true);
                flContainer.addView(treeView.getView());
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(ErrorResult error) {

            }
        }, Object.class, true);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }

    @Override
    public void initView() {
        setTitle("核销查找");
    }

    /**
     * Returns one descriptor per tree level, added in nowLevel order 0, 1, 2. Each sets the JSON
     * keys shown as columns (itemTag), a header label per key (headMap) and colours. Levels 0 and
     * 1 chain to the next through nextLevelJsonKey: rows, then ProductNoGroup, then detail.
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> creatBean = new ArrayList<>();
        {
            CommonViewHolderCreater.TreeShowCreateBean tempStoreLevel1CreatBean = new CommonViewHolderCreater.TreeShowCreateBean();
            // Level 0 shows product name and quantity.
            tempStoreLevel1CreatBean.itemTag = new String[]{"Name", "Quantity"};
            HashMap<String, String> lev1HeaderMap = new HashMap<>();
            lev1HeaderMap.put("Name", getStringByRes(R.string.product_name));
            lev1HeaderMap.put("Quantity", getStringByRes(R.string.quantity));
            tempStoreLevel1CreatBean.headMap = lev1HeaderMap;
            tempStoreLevel1CreatBean.nowLevel = 0;
            tempStoreLevel1CreatBean.headTextColorRes = R.color.toolbar_bg;
            tempStoreLevel1CreatBean.headBackColorRes = R.color.list_head;
            tempStoreLevel1CreatBean.contentBackColorRes = R.drawable.whitebox_storke1;
            tempStoreLevel1CreatBean.nextLevelJsonKey = "ProductNoGroup";
            creatBean.add(tempStoreLevel1CreatBean);
        }
        {
            CommonViewHolderCreater.TreeShowCreateBean tempStoreLevel1CreatBean = new CommonViewHolderCreater.TreeShowCreateBean();
            tempStoreLevel1CreatBean.itemTag = new String[]{"Name", "Quantity"};
            HashMap<String, String> lev1HeaderMap = new HashMap<>();
            // Level 1 uses the same two keys as level 0 but labels the Name column as product
            // number.
            lev1HeaderMap.put("Name", getStringByRes(R.string.product_no));
            lev1HeaderMap.put("Quantity", getStringByRes(R.string.quantity));
            tempStoreLevel1CreatBean.headMap = lev1HeaderMap;
            tempStoreLevel1CreatBean.nowLevel = 1;
            tempStoreLevel1CreatBean.headTextColorRes = R.color.toolbar_bg;
            tempStoreLevel1CreatBean.headBackColorRes = R.color.list_head;
            tempStoreLevel1CreatBean.contentBackColorRes = R.drawable.whitebox_storke1;
            tempStoreLevel1CreatBean.nextLevelJsonKey = "detail";
            creatBean.add(tempStoreLevel1CreatBean);
        }
        {
            CommonViewHolderCreater.TreeShowCreateBean tempStoreLevel1CreatBean = new CommonViewHolderCreater.TreeShowCreateBean();
            // itemTag holds the seven keys for this level's columns. headMap is a HashMap, so it
            // keeps no order and only supplies the label for each key.
            tempStoreLevel1CreatBean.itemTag = new String[]{"ValidDate", "LotNo", "BarCode", "InDate", "HospitalPersonName", "Quantity", "UnitPrice"};
            HashMap<String, String> lev1HeaderMap = new HashMap<>();
            lev1HeaderMap.put("ValidDate", getStringByRes(R.string.valid_date));
            lev1HeaderMap.put("InDate", getStringByRes(R.string.in_date));
            lev1HeaderMap.put("LotNo", getStringByRes(R.string.lot_no));
            lev1HeaderMap.put("BarCode", getStringByRes(R.string.barcode));
            lev1HeaderMap.put("HospitalPersonName", getStringByRes(R.string.save_person));
            lev1HeaderMap.put("Quantity", getStringByRes(R.string.quantity));
            lev1HeaderMap.put("UnitPrice",  "单价");
            tempStoreLevel1CreatBean.headMap = lev1HeaderMap;
            tempStoreLevel1CreatBean.nowLevel = 2;
            tempStoreLevel1CreatBean.headTextColorRes = R.color.toolbar_bg;
            tempStoreLevel1CreatBean.headBackColorRes = R.color.list_head;
            tempStoreLevel1CreatBean.contentBackColorRes = R.drawable.whitebox_storke1;
            // Leaf level: no nextLevelJsonKey is set and the arrow icon is turned off. cellWidth
            // is set to 100 here, while the first two levels keep its default.
            tempStoreLevel1CreatBean.needShowArrowIcon = false;
            tempStoreLevel1CreatBean.cellWidth = 100;
            creatBean.add(tempStoreLevel1CreatBean);
        }
        return creatBean;
    }

}
