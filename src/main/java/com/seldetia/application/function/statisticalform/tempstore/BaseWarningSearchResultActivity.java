/*
 * Shows the base-warning search result as a two-column list, with each row's company name on the
 * left and fields filled by automatic data binding on the right. initData reads the JSON that
 * BaseWarningSearchActivity left in the cache temp file, turns its "rows" array into result beans,
 * and stores them in one list that backs both columns. Every time the activity resumes, onReload
 * refreshes the lists. Each bound row is then recoloured by its Status through a short RxJava
 * pipeline that runs on the main thread.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreBaseWarningSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基数预警查询结果展示Activity
 */

public class BaseWarningSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempStoreBaseWarningSearchResult, TempStoreBaseWarningSearchResult> {

    /**
     * One list backs both columns, so the left and right rows stay aligned by index.
     */
    private List<TempStoreBaseWarningSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is handed to RecycleUtils after the base class has finished its own teardown.
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("基数预警查询结果");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();

        try {
            // This is the same key BaseWarningSearchActivity used when it wrote the response.
            File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));

            JSONObject dataObject = JSON.parseObject(FileUtil.getStrFromFile(file));
            // If the object has no rows array, fastjson returns null and size() throws. The catch
            // then uploads the error and the list stays empty.
            JSONArray jsonArray = dataObject.getJSONArray("rows");
            // Rows are parsed into a local list first. A failure part way through therefore leaves
            // tempStoreList unchanged rather than half filled.
            List<TempStoreBaseWarningSearchResult> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.getObject(i, TempStoreBaseWarningSearchResult.class));
            }
            tempStoreList.addAll(list);

        } catch (Exception e) {
            e.printStackTrace();
            ExceptionUpload.uploadException(e);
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
        // The reload runs on every resume, not only the first, and refreshes the views from the
        // list already in memory. The file is read only in initData.
        onReload(null);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tvLeft = headView.findViewById(R.id.tv);
        tvLeft.setText("公司");
    }

    @Override
    protected void initRightRvHead(View headView) {


    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_tempstore_basewarning_search_result;
    }

    @Override
    protected List<TempStoreBaseWarningSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected List<TempStoreBaseWarningSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    protected void convertLeftRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreBaseWarningSearchResult result, int position) {
        // The left cell shows only CompanyName; the other fields are bound into the right cell.
        holder.setText(R.id.tv, result.CompanyName);
    }

    @Override
    protected void convertRightRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreBaseWarningSearchResult result, int position) {
        //使用自动绑定数据的方法
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, result);
    }

    @Override
    protected void afterAutoConvertLeft(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreBaseWarningSearchResult result, int position) {
        super.afterAutoConvertLeft(holder, result, position);
        // The colour is applied after the base class has done its own conversion of the row.
        changeTextColor(holder, result);
    }

    @Override
    protected void afterAutoConvertContent(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreBaseWarningSearchResult result, int position) {
        super.afterAutoConvertContent(holder, result, position);
        changeTextColor(holder, result);
    }

    /**
     * Colours every text child of the row container by result.Status. When the row has no
     * container or the container has no children, the single R.id.tv view is coloured instead.
     * Building the view list and setting the colour both run on the main thread.
     */
    private void changeTextColor(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreBaseWarningSearchResult result) {

        addDisposable(Observable.just(holder)
                .flatMap((Function<com.zhy.adapter.recyclerview.base.ViewHolder, ObservableSource<LinearLayout>>) holder1 -> {
                    LinearLayout layout = holder1.getView(R.id.container);
                    // A missing container is replaced by an empty LinearLayout. Because it has no
                    // children, the next step falls back to the R.id.tv view.
                    return Observable.just(layout == null ? new LinearLayout(BaseWarningSearchResultActivity.this) : layout);
                })
                .flatMap((Function<LinearLayout, ObservableSource<View>>) linearLayout -> {

                    List<View> list = new ArrayList<>();

                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            list.add(linearLayout.getChildAt(j));
                        }
                    } else {
                        list.add(holder.getView(R.id.tv));
                    }
                    // Each view is emitted separately, so the subscriber colours them one at a
                    // time.
                    return Observable.fromIterable(list);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {
                    // Status maps to colour as follows: 0 red, 1 orange (#ffa500), 2 green, 3
                    // blue, and 4 or any other value black. For example, a row with Status 2 is
                    // drawn green in both columns.
                    int markType = result.Status;
                    int color;
                    switch (markType) {
                        case 0:
                            color = Color.RED;
                            break;
                        case 1:
                            color = Color.parseColor("#ffa500");
                            break;
                        case 2:
                            color = Color.GREEN;
                            break;
                        case 3:
                            color = Color.BLUE;
                            break;
                        case 4:
                            color = Color.BLACK;
                            break;
                        default:
                            color = Color.BLACK;
                            break;
                    }

                    // Views that are neither a TextView nor an AutoBindDataView keep their
                    // existing colour.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(color);
                    } else if (view instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                    }

                }));
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempStoreBaseWarningSearchResult tempStoreBaseWarningSearchResult) {
        super.onContentItemClick(view, viewHolder, position, tempStoreBaseWarningSearchResult);
    }


    @Override
    public void onReload(View view) {
        super.onReload(view);
        // After the base reload, the adapters are refreshed so they show the current contents of
        // tempStoreList.
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View view) {
        super.afterInflaterLeftHead(view);
    }
}
