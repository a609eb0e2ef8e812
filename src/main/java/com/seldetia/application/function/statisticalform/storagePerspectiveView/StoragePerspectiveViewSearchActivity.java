/*
 * Search screen that filters a cached list of groups by name and keeps a search history, per group
 * type, in a temp cache file. initView wires the toolbar and a text watcher, then calls initDate,
 * which loads the cached group list and the saved history and shows the history. Typing non-empty
 * text swaps the list to matching names, and clearing the text brings the history grid back.
 * Picking a match or a history entry moves that group to the end of the history, rewrites the
 * history file and returns the group to the caller with RESULT_OK. The right toolbar item instead
 * returns the raw typed text with result code 2.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseActivity;
import com.seldetia.application.bean.VerificationSearchResult;
import com.seldetia.application.bean.versionlog.StoragePerspectiveSearchResultHistory;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoragePerspectiveViewSearchActivity extends BaseActivity {

    private TextView mIc_back;
    private TextView tvRightItem;
    private EditText mToolbar_title;
    private RecyclerView mRecycler_view;
    private TextView txt_history_record;
    /**
     * Group type read from the "GroupType" extra (0 if absent); it decides which history entries
     * are shown and how many grid columns they use.
     */
    private int mGroupType;
    /**
     * Value of the "type" extra, copied into each history entry this screen creates.
     */
    private String mType;
    /**
     * Full group list loaded once from the cache in initDate; both name filtering and history
     * clicks look groups up here.
     */
    private List<VerificationSearchResult> tempStoreList = new ArrayList<>();
    /**
     * Groups matching the current text; the match adapter is built on this list, so its click
     * positions index into it.
     */
    private List<VerificationSearchResult> refreshStoreList = new ArrayList<>();
    /**
     * Saved history for every group type; new picks are appended, so the most recent pick is last.
     */
    private List<StoragePerspectiveSearchResultHistory> historySearch = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_storage_perspective_search;
    }


    @Override
    public void initView() {
        mIc_back = (TextView) findViewById(R.id.ic_back);
        tvRightItem = (TextView) findViewById(R.id.tvRightItem);
        txt_history_record = (TextView) findViewById(R.id.txt_history_record);
        mToolbar_title = (EditText) findViewById(R.id.toolbar_title);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mIc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the typed text as-is, even when empty, with result code 2 rather than
                // RESULT_OK, so the caller can tell free text from a picked group.
                gotoProductNameActivity2(mToolbar_title.getText().toString());
            }
        });

        mToolbar_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cleared before either branch so no matches from an earlier keystroke carry over.
                refreshStoreList.clear();

                if (s.toString().isEmpty()) {
                    initHistorySearch();
                } else {
                    for (VerificationSearchResult storeSearchResult : tempStoreList) {
                        // Case-sensitive substring match, and entries with a null name are
                        // skipped; typing "Hos" matches "City Hospital" but not "hospital".
                        if (storeSearchResult.GroupName != null && storeSearchResult.GroupName.contains(s)) {
                            refreshStoreList.add(storeSearchResult);
                        }
                    }
                    txt_history_record.setVisibility(View.GONE);
                    // A fresh layout manager and adapter are set on each keystroke because the
                    // history view may have replaced them with a staggered grid.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StoragePerspectiveViewSearchActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecycler_view.setLayoutManager(linearLayoutManager);
                    StoragePerspectiveViewSearchAdapter adapter = new StoragePerspectiveViewSearchAdapter(refreshStoreList);
                    mRecycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            gotoProductNameActivity1(refreshStoreList.get(position));
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after every view is found, since initDate ends in initHistorySearch, which uses
        // txt_history_record and mRecycler_view.
        initDate();
    }

    private void initDate() {
        mGroupType = getIntent().getIntExtra("GroupType", 0);
        mType = getIntent().getStringExtra("type");


        // Cached group list stored as a JSON array; when parsing yields null the list stays empty.
        JSONArray parse = JSON.parseArray(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("STORAGE_PERSPECTIVE_VIEW"))));
        List<VerificationSearchResult> tempList = new ArrayList<>();
        if (parse != null && parse != null) {
            for (int i = 0; i < parse.size(); i++) {
                VerificationSearchResult bean = parse.getObject(i, VerificationSearchResult.class);
                tempList.add(bean);
            }
        }
        // Appended to the field rather than assigned, keeping the same list object.
        tempStoreList.addAll(tempList);

        // Same cache key that gotoProductNameActivity1 rewrites, so picks made earlier show up
        // here next time.
        String strFromFile = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("STORAGE_PERSPECTIVE_VIEW_HISTORY_SEARCH_COMPANY6")));

        Log.e("haha1", strFromFile);
        JSONArray parseArray = JSON.parseArray(strFromFile);

        if (parseArray != null && parseArray != null) {
            for (int i = 0; i < parseArray.size(); i++) {
                StoragePerspectiveSearchResultHistory bean = parseArray.getObject(i, StoragePerspectiveSearchResultHistory.class);
                historySearch.add(bean);
            }
        }
        // Starts in history mode, the same view shown whenever the text is cleared.
        initHistorySearch();
    }


    /**
     * 跳转到具体到数据
     *
     * @param storeSearchResultHistory
     */
    private void gotoProductNameActivity1(VerificationSearchResult storeSearchResultHistory) {

        // Drops any earlier entry with the same name so a repeated pick moves to the end instead
        // of being listed twice; matching is by name only, and the break ends the loop right after
        // the removal.
        for (StoragePerspectiveSearchResultHistory bean : historySearch) {
            if (bean.GroupName.equals(storeSearchResultHistory.GroupName)) {
                historySearch.remove(bean);
                break;
            }
        }
        //加入搜索记录
        StoragePerspectiveSearchResultHistory bean = new StoragePerspectiveSearchResultHistory();
        bean.GroupName = storeSearchResultHistory.GroupName;
        bean.GroupQuantity = storeSearchResultHistory.GroupQuantity;
        bean.GroupUnitCost = storeSearchResultHistory.GroupUnitCost;
        bean.GroupBZUnitCost = storeSearchResultHistory.GroupBZUnitCost;
        bean.GroupNoTaxCost = storeSearchResultHistory.GroupNoTaxCost;
        // Stored as text; initHistorySearch parses it back to filter, so group type 3 is saved as
        // "3".
        bean.GroupType = mGroupType + "";
        bean.type = mType;
        bean.GroupId = storeSearchResultHistory.GroupId;
        historySearch.add(bean);

        // The whole history is serialized into one JSONArray, which is both written to the file
        // and returned to the caller.
        final JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(historySearch));
        Log.w("加入的数据-----", jsonArray.toJSONString());

        // The file is overwritten with the complete history on every pick, not appended to.
        File file = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW_HISTORY_SEARCH_COMPANY6");
        FileUtil.writeStrToFile(jsonArray.toJSONString(), file.getAbsolutePath());
        // Reuses the launching intent, so its original extras go back together with "search" and
        // "GroupName".
        Intent intent = getIntent();
        intent.putExtra("search", jsonArray.toJSONString());
        intent.putExtra("GroupName", bean.GroupName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 跳转到具体到数据
     *
     * @param searchResult
     */
    private void gotoProductNameActivity2(String searchResult) {
        // The launching intent carries the free text back under the same "GroupName" key that a
        // picked group uses.
        Intent intent = getIntent();
        intent.putExtra("GroupName", searchResult);
        setResult(2, intent);
        finish();
    }

    private void gotoProductNameActivity(VerificationSearchResult storeSearchResultHistory) {
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", 1)
                .addParams("GroupType", mGroupType);

        switch (mGroupType) {
            case 1:
                parameter.addParams("CompanyId", storeSearchResultHistory.GroupId);
                break;
            case 2:
                parameter.addParams("ServiceId", storeSearchResultHistory.GroupId);
                break;
            case 3:
                parameter.addParams("HospitalId", storeSearchResultHistory.GroupId);
                break;
            case 4:
                parameter.addParams("ProducerId", storeSearchResultHistory.GroupId);
                break;
            case 5:
                parameter.addParams("ProducteId", storeSearchResultHistory.GroupId);
                break;

        }

        for (StoragePerspectiveSearchResultHistory bean : historySearch) {
            if (bean.GroupName.equals(storeSearchResultHistory.GroupName)) {
                historySearch.remove(bean);
                break;
            }
        }
        //加入搜索记录
        StoragePerspectiveSearchResultHistory bean = new StoragePerspectiveSearchResultHistory();
        bean.GroupName = storeSearchResultHistory.GroupName;
        bean.GroupType = mGroupType + "";
        bean.type = "1";
        bean.GroupId = storeSearchResultHistory.GroupId;
        historySearch.add(bean);

        final JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(historySearch));
        Log.w("加入的数据-----", jsonArray.toJSONString());

        File file = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW_HISTORY_SEARCH_COMPANY6");
        FileUtil.writeStrToFile(jsonArray.toJSONString(), file.getAbsolutePath());


        showProgressDialog();
        Api.get("api/v1/InventoryAnalysis/StatisticsProductNameForApp", parameter, new MVPApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                JSONArray parse = JSONArray.parseArray(result);
                File file = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW_DETAIL");
                FileUtil.writeStrToFile(parse.toJSONString(), file.getAbsolutePath());
                Intent intent = new Intent(StoragePerspectiveViewSearchActivity.this, StoragePerspectiveViewProductNameActivity.class);
                intent.putExtra("GroupType", mGroupType);
                intent.putExtra("title", storeSearchResultHistory.GroupName);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
            }
        }, String.class);
    }

    private void initHistorySearch() {
        // The label is shown only in history mode; the text watcher hides it while matches are
        // listed.
        txt_history_record.setVisibility(View.VISIBLE);
        //1: 公司 2: 服务 3: 医院 4: 生产商 5: 产品
        int spanCount = 3;
        // Group types 3, 4 and 5 get a single column and all others three; for example mGroupType
        // 1 gives 3 columns and 4 gives 1.
        if (mGroupType != 3 && mGroupType != 4 && mGroupType != 5) {
            spanCount = 3;
        } else {
            spanCount = 1;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler_view.setLayoutManager(staggeredGridLayoutManager);
        // Filtered copy holding only this group type's entries, so click positions line up with
        // what is displayed.
        final List<StoragePerspectiveSearchResultHistory> historySearchTemp = new ArrayList<>();
        for (StoragePerspectiveSearchResultHistory bean : historySearch) {
            // Every stored GroupType must be numeric text for this parse to succeed.
            if (Integer.parseInt(bean.GroupType) == mGroupType) {
                historySearchTemp.add(bean);
            }
        }
        StoragePerspectiveViewHistorySearchAdapter adapter = new StoragePerspectiveViewHistorySearchAdapter(historySearchTemp);
        mRecycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoragePerspectiveSearchResultHistory storeSearchResultHistory = historySearchTemp.get(position);
                for (VerificationSearchResult bean : tempStoreList) {
                    // Resolves the history entry to the currently cached group by both name and
                    // id, so the result carries the cached quantities and costs rather than the
                    // saved ones; an entry with no cached match does nothing when clicked.
                    if (bean.GroupName != null && bean.GroupName.equals(storeSearchResultHistory.GroupName) && bean.GroupId.equals(storeSearchResultHistory.GroupId)) {
                        gotoProductNameActivity1(bean);
                    }
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
