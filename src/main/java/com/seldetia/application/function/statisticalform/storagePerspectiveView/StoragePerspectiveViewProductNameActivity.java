/*
 * Shows product-name stock statistics for one group, read from the STORAGE_PERSPECTIVE_VIEW_DETAIL
 * temp file, which the detail screen writes just before it starts this one. Both panes display the
 * one list tempStoreList: the left pane shows the name, and the right pane binds the item's fields
 * and then rewrites three cost values through removeDot00. The title comes from the title,
 * GroupType and type extras. Tapping an item does nothing beyond the base class.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.VerificationSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoragePerspectiveViewProductNameActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, VerificationSearchResult, VerificationSearchResult> {

    private List<VerificationSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        int groupType = getIntent().getIntExtra("GroupType", 0);
        String type = getIntent().getStringExtra("type");
        String typeStr;
        // The type extra must be present, as equals is called on it; "1" gives the real-time
        // wording and any other value the inventory wording.
        if (type.equals("1")) {
            typeStr = "实时";
        } else {
            typeStr = "盘点";
        }
        // In the detail screen's numbering, types 3 to 5 are hospital, producer and product
        // category. Those get a fixed title with the group name passed to tvAuxiliaryTitle. Types
        // 1 and 2 prefix the group name into the title itself; for example, group X with type "1"
        // gives "X/品名实时数据".
        if (groupType > 2) {
            setTitle("品名" + typeStr + "数据");
            tvAuxiliaryTitle(title);
        } else {
            setTitle(title + "/品名" + typeStr + "数据");
        }
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        String strFromFile = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile
                ("STORAGE_PERSPECTIVE_VIEW_DETAIL")));
        // The file is read once per creation; each row tap on the detail screen overwrites it. A
        // null parse leaves the list empty.
        JSONArray jsonArray = JSON.parseArray(strFromFile);
        List<VerificationSearchResult> tempList = new ArrayList<>();
        if (jsonArray != null && jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                VerificationSearchResult verificationSearchResult = jsonArray.getObject
                        (i, VerificationSearchResult.class);
                // Unlike the detail screen, no cost conversion is done here; it happens at bind
                // time in convertRightRvItem.
                tempList.add(verificationSearchResult);
            }
        }
        tempStoreList.addAll(tempList);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both panes each time the screen resumes.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        holder.setText(R.id.tv, item.GroupName);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        // These three setText calls run after the auto-bind, so their converted text is what those
        // cost views end up showing.
        holder.setText(R.id.txt_group_bz_cost, StringUtil.removeDot00(item.GroupBZUnitCost));
        holder.setText(R.id.txt_group_unit_cost, StringUtil.removeDot00(item.GroupUnitCost));
        holder.setText(R.id.txt_group_no_tax_cost, StringUtil.removeDot00(item.GroupNoTaxCost));
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, VerificationSearchResult
            tempStoreSearchResult) {
        super.onContentItemClick(view, viewHolder, position, tempStoreSearchResult);
    }

    @Override
    protected void initLeftRvHead(View view) {
        TextView mTextView = (TextView) view.findViewById(R.id.tv);
        // The header is always "品名" whatever the group type.
        mTextView.setText("品名");
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected List<VerificationSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected List<VerificationSearchResult> getLeftRvList() {
        // Returns the same instance as getRightRvList, so the left and right rows stay aligned one
        // to one.
        return tempStoreList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_storage_perspective_detail;
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("GroupName");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder vh) {
        vh.getConvertView().setTag("GroupName");
    }
}
