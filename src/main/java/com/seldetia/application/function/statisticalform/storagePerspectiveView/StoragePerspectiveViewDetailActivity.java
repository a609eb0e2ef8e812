/*
 * Shows grouped stock statistics in two panes, group name on the left and bound fields on the
 * right, both backed by the one list tempStoreList. initData fills it from the
 * STORAGE_PERSPECTIVE_VIEW temp file and keeps an unfiltered copy in mFileList. The search icon
 * opens the search screen with request code 1. Its result either replaces the rows with a filtered
 * server result or filters mFileList by name. Tapping a row fetches product-name statistics for
 * that group, writes them to the STORAGE_PERSPECTIVE_VIEW_DETAIL temp file and opens the
 * product-name screen, which reads that file.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.VerificationSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoragePerspectiveViewDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, VerificationSearchResult, VerificationSearchResult> {

    /**
     * Rows shown in both panes; every filter clears and refills this same instance, then calls
     * onReload.
     */
    private List<VerificationSearchResult> tempStoreList = new ArrayList<>();
    /**
     * Assigned only in initLeftRvHead from the GroupType extra; it chooses the header label, the
     * search filter and the id parameter sent on item clicks.
     */
    private int mGroupType;
    private String mType;
    private String mInventoryMonth;

    /**
     * Full parsed cache contents, kept so the name-only filter always starts from every row rather
     * than from an earlier result.
     */
    private List<VerificationSearchResult> mFileList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        // Adds a day of 01 to the month extra, so a year-month value is sent on item clicks as a
        // full date.
        mInventoryMonth = getIntent().getStringExtra("InventoryMonth") + "-01";
        mType = getIntent().getStringExtra("type");
        // The type extra must be present, since equals is called on it; "1" selects the real-time
        // title and any other value the inventory title.
        if (mType.equals("1")) {
            setTitle(title + "实时数据");
        } else {
            setTitle(title + "盘点数据");
        }
        setRightItemPlusIcon(R.drawable.search_white1);
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        String strFromFile = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile
                ("STORAGE_PERSPECTIVE_VIEW")));
        // If parsing gives null, the loop is skipped and both lists stay empty.
        JSONArray jsonArray = JSON.parseArray(strFromFile);
        mFileList = new ArrayList<>();
        if (jsonArray != null && jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                VerificationSearchResult verificationSearchResult = jsonArray.getObject
                        (i, VerificationSearchResult.class);
                // The three cost strings go through removeDot00 once here, so the right pane binds
                // them already converted.
                verificationSearchResult.GroupBZUnitCost = StringUtil.removeDot00(verificationSearchResult.GroupBZUnitCost);
                verificationSearchResult.GroupNoTaxCost = StringUtil.removeDot00(verificationSearchResult.GroupNoTaxCost);
                verificationSearchResult.GroupUnitCost = StringUtil.removeDot00(verificationSearchResult.GroupUnitCost);
                mFileList.add(verificationSearchResult);
            }
        }
        tempStoreList.addAll(mFileList);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Intent intent = new Intent(this, StoragePerspectiveViewSearchActivity.class);
        // Passes the group type and data type so the search screen can scope its query.
        intent.putExtra("GroupType", mGroupType);
        intent.putExtra("type", mType);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK carries a JSON array of search hits under "search". A hit is kept only if its
        // GroupName contains the key and its GroupType string equals mGroupType; for example,
        // mGroupType 3 keeps only hits whose GroupType is "3".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            tempStoreList.clear();
            String search = data.getStringExtra("search");
            String key = data.getStringExtra("GroupName");
            JSONArray jsonArray = JSON.parseArray(search);
            List<VerificationSearchResult> tempList = new ArrayList<>();
            if (jsonArray != null && jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Hits parsed here keep their cost strings as received, without the
                    // removeDot00 step used in initData.
                    VerificationSearchResult verificationSearchResult = jsonArray.getObject
                            (i, VerificationSearchResult.class);
                    if (verificationSearchResult.GroupName.contains(key) && verificationSearchResult
                            .GroupType.equals("" + mGroupType)) {
                        tempList.add(verificationSearchResult);
                    }
                }
            }
            tempStoreList.addAll(tempList);
            onReload(null);
        } else if (requestCode == 1 && resultCode == 2) {
            // filter the cached list by group name only
            String key = data.getStringExtra("GroupName");
            List<VerificationSearchResult> tempList = new ArrayList<>();
            // Filters the full cached list, so a new name search is not limited to the rows of the
            // previous one.
            tempList.addAll(mFileList);
            tempStoreList.clear();
            for (VerificationSearchResult verificationSearchResult : tempList) {
                if (verificationSearchResult.GroupName.contains(key)) {
                    tempStoreList.add(verificationSearchResult);
                }
            }
            onReload(null);
        }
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
        // Refreshes both panes each time the screen returns, including after a search result has
        // been applied.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        holder.setText(R.id.tv, item.GroupName);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, VerificationSearchResult item, int position) {
        // The right row's fields are filled by ViewUtil.viewAutoBindData from the item, inside the
        // view with id container.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void onContentItemClick(final View view, RecyclerView.ViewHolder viewHolder, int position, final VerificationSearchResult
            tempStoreSearchResult) {
        super.onContentItemClick(view, viewHolder, position, tempStoreSearchResult);
        // Asks for a single-row first page, scoped by group type and month; the switch below adds
        // one id parameter named after the group type.
        Parameter parameter = new Parameter()
                .addParams("page", 1).addParams("rows", 1)
                .addParams("GroupType", mGroupType)
                .addParams("InventoryMonth", mInventoryMonth);
        // Maps the group type to an id parameter: 1 CompanyId, 2 ServiceId, 3 HospitalId, 4
        // ProducerId, 5 ProductTypeId. Any other value sends no id; for example, type 4 sends
        // ProducerId set to the row's GroupId.
        switch (mGroupType) {
            case 1:
                parameter.addParams("CompanyId", tempStoreSearchResult.GroupId);
                break;
            case 2:
                parameter.addParams("ServiceId", tempStoreSearchResult.GroupId);
                break;
            case 3:
                parameter.addParams("HospitalId", tempStoreSearchResult.GroupId);
                break;
            case 4:
                parameter.addParams("ProducerId", tempStoreSearchResult.GroupId);
                break;
            case 5:
                parameter.addParams("ProductTypeId", tempStoreSearchResult.GroupId);
                break;
        }
        showProgressDialog();
        Api.get("api/v1/InventoryAnalysis/StatisticsProductNameForApp", parameter, new MVPApiListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed on success and on failure alike, so it never stays up
                // after the request ends.
                dismissProgressDialog();
                JSONArray jsonArray = JSONArray.parseArray(response);
                File tempStoage = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW_DETAIL");
                // The response is written to the temp file before the next screen starts, because
                // that screen's initData reads this file instead of an intent extra.
                FileUtil.writeStrToFile(jsonArray.toJSONString(), tempStoage.getAbsolutePath());
                Intent intent = new Intent(StoragePerspectiveViewDetailActivity.this,
                        StoragePerspectiveViewProductNameActivity.class);
                intent.putExtra("title", tempStoreSearchResult.GroupName);
                intent.putExtra("GroupType", mGroupType);
                intent.putExtra("InventoryMonth", mInventoryMonth);
                intent.putExtra("type", mType);
                startActivity(intent);
            }

            @Override
            public void onFail(ErrorResult error) {
                dismissProgressDialog();
            }
        }, String.class);
    }

    @Override
    protected void initLeftRvHead(View view) {
        TextView mTextView = (TextView) view.findViewById(R.id.tv);
        // Reads the group type here, so the search screen and item clicks rely on this header
        // having been set up first.
        mGroupType = getIntent().getIntExtra("GroupType", 0);
        // Header label follows the group type; values outside 1 to 5 leave the header text
        // unchanged.
        switch (mGroupType) {
            case 1:
                mTextView.setText("公司");
                break;
            case 2:
                mTextView.setText("业务单元");
                break;
            case 3:
                mTextView.setText("医院");
                break;
            case 4:
                mTextView.setText("厂家");
                break;
            case 5:
                mTextView.setText("产品类别");
                break;
        }

    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected List<VerificationSearchResult> getRightRvList() {
        return tempStoreList;
    }

    /**
     * Returns the same instance as getRightRvList, so the two panes always show the same rows in
     * the same order.
     */
    @Override
    protected List<VerificationSearchResult> getLeftRvList() {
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
