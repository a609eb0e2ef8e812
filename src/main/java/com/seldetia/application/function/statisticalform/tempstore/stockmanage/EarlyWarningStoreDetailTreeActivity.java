/*
 * Shows a stored search result as a four-level expandable tree: producer, product name, product
 * number, and then individual stock lines. initData parses the JSON that the opening screen wrote
 * to the temp file "SEARCHRESULT_TEMP_FILENAME". initView builds the tree from the "rows" array of
 * that JSON together with the level list from getData, so it requires jsonObject to be parsed
 * already. Each level's nextLevelJsonKey names the array inside a row that holds that row's
 * children.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater.TreeShowCreateBean;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：暂存有效期预警明细树
 */
public class EarlyWarningStoreDetailTreeActivity extends ToolbarActivity {

    /**
     * Parsed search result; null until initData has read the temp file.
     */
    private JSONObject jsonObject;

    @Override
    protected void initData() {
        super.initData();
        // Reads the same file name that the opening screen wrote, so the tree always shows the
        // most recent write.
        jsonObject = JSON.parseObject(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
    }

    @Override
    public void initView() {
        setTitle("库存近效期查找");

        ArrayList<TreeShowCreateBean> list = getData();
        ViewGroup containerView = (ViewGroup) findViewById(R.id.container);
        containerView.setBackgroundResource(R.color.white);

        // Builds the tree from jsonObject's top-level "rows" array; the level descriptions in list
        // decide the columns and styling at each depth.
        AndroidTreeView tView = new AndroidTreeView(this, CommonViewHolderCreater.create(this, "rows", jsonObject, list));
        // Enables scrolling in both directions, since the leaf level alone has eight columns.
        tView.setUse2dScroll(true);
        containerView.addView(tView.getView());
    }


    /**
     * Returns one description per depth, in list order matching nowLevel 0 to 3. itemTag gives the
     * JSON keys shown as columns, headMap maps each key to its header label, and nextLevelJsonKey
     * links the levels: rows → Namedetail → Nodetail → detail.
     */
    private ArrayList<TreeShowCreateBean> getData() {
        ArrayList<TreeShowCreateBean> list = new ArrayList<>();

        TreeShowCreateBean item0 = new TreeShowCreateBean();
        item0.itemTag = new String[]{"ProducerName", "Quantity"};
        item0.headMap = new HashMap<>();
        item0.headMap.put("ProducerName", "厂家");
        item0.headMap.put("Quantity", getStringByRes(R.string.quantity));

        // Must equal this description's position in the list and the depth at which the tree uses
        // it.
        item0.nowLevel = 0;
        item0.headTextColorRes = R.color.toolbar_bg;
        item0.headBackColorRes = R.color.list_head;
        item0.contentBackColorRes = R.drawable.whitebox_storke1;
        item0.nextLevelJsonKey = "Namedetail";
        list.add(item0);

        TreeShowCreateBean item1 = new TreeShowCreateBean();
        item1.itemTag = new String[]{"ProductName", "Quantity"};
        item1.headMap = new HashMap<>();
        item1.headMap.put("ProductName", getStringByRes(R.string.product_name));
        item1.headMap.put("Quantity", getStringByRes(R.string.quantity));

        item1.nowLevel = 1;
        item1.headTextColorRes = R.color.toolbar_bg;
        item1.headBackColorRes = R.color.list_head;
        item1.contentBackColorRes = R.drawable.whitebox_storke1;
        item1.nextLevelJsonKey = "Nodetail";
        list.add(item1);

        TreeShowCreateBean item2 = new TreeShowCreateBean();
        item2.itemTag = new String[]{"ProductNo", "Quantity"};
        item2.headMap = new HashMap<>();
        item2.headMap.put("ProductNo", getStringByRes(R.string.product_no));
        item2.headMap.put("Quantity", getStringByRes(R.string.quantity));

        item2.nowLevel = 2;
        item2.headTextColorRes = R.color.toolbar_bg;
        item2.headBackColorRes = R.color.list_head;
        item2.contentBackColorRes = R.drawable.whitebox_storke1;
        item2.nextLevelJsonKey = "detail";
        list.add(item2);

        TreeShowCreateBean item3 = new TreeShowCreateBean();
        item3.itemTag = new String[]{"StoreLocationName", "ValidDate", "LotNo", "BarCode", "Quantity", "CompanyName", "ServiceName", "AgentName"};
        item3.headMap = new HashMap<>();
        item3.headMap.put("StoreLocationName", "库位");
        item3.headMap.put("ValidDate", getStringByRes(R.string.valid_date));
        item3.headMap.put("LotNo", getStringByRes(R.string.lot_no));
        item3.headMap.put("BarCode", getStringByRes(R.string.barcode));
        item3.headMap.put("Quantity", getStringByRes(R.string.quantity));
        item3.headMap.put("CompanyName", "平台公司");
        item3.headMap.put("ServiceName", getStringByRes(R.string.service));
        item3.headMap.put("AgentName", "供应商");

        // The leaf level sets no nextLevelJsonKey and hides the arrow icon, so the tree ends here;
        // cellWidth fixes a uniform width for its eight cells.
        item3.nowLevel = 3;
        item3.headTextColorRes = R.color.toolbar_bg;
        item3.headBackColorRes = R.color.list_head;
        item3.contentBackColorRes = R.drawable.whitebox_storke1;
        item3.needShowArrowIcon = false;
        item3.cellWidth = 100;
        list.add(item3);

        return list;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }

}
