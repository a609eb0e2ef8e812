/*
 * Shows the stock-warning search result held in the cached JSON file, with each row colored by its
 * Status. initData reads "rows" from the file under "SEARCHRESULT_TEMP_FILENAME" into
 * TempStoreBaseWarningSearchResult beans, and one list backs both columns. The left column shows
 * CompanyName, and the right column binds the whole bean. After each row is bound, changeTextColor
 * collects that row's text views in an RxJava chain and recolors them on the main thread. Status 0
 * is red, 1 is "#ffa500", 2 is green, 3 is blue, and anything else is black.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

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
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageWarningSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempStoreBaseWarningSearchResult, TempStoreBaseWarningSearchResult> {

    /**
     * Shared by both columns so they stay row-aligned; initData only appends to it.
     */
    private List<TempStoreBaseWarningSearchResult> tempStoreList = new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base teardown, once the adapters no longer need the beans.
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
        File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));
        JSONObject jsonObject = JSON.parseObject(FileUtil.getStrFromFile(file));
        // A missing file or a body without "rows" leaves the list empty.
        JSONArray jsonArray  = jsonObject == null ? null : jsonObject.getJSONArray("rows");
        if (jsonArray == null) {
            return;
        }
        List<TempStoreBaseWarningSearchResult> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.getObject(i,TempStoreBaseWarningSearchResult.class));
        }
        // Rows are gathered locally and appended in one step.
        tempStoreList.addAll(list);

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
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_storage_warningsearch_result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume redraws both columns from tempStoreList without reading the file again.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreBaseWarningSearchResult s, int i) {
        holder.setText(R.id.tv, s.CompanyName);
        // The left cell gets the same Status color as its right-hand row.
        changeTextColor(holder,s);
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, final TempStoreBaseWarningSearchResult bean, int i) {
       // Only binds the data; the color is applied afterwards, in afterAutoConvertContent.
       ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,bean);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreBaseWarningSearchResult bean, int pos) {
        super.afterAutoConvertContent(holder, bean, pos);
        // Runs after the base has finished its automatic conversion of this row, then recolors it.
        changeTextColor(holder,bean);
    }

    private  void changeTextColor(final ViewHolder holder, final TempStoreBaseWarningSearchResult bean){
        // The subscription is passed to addDisposable, so the base class keeps track of it rather
        // than leaving it untracked.
        addDisposable(Observable.just(holder).flatMap(new Function<ViewHolder, ObservableSource<LinearLayout>>() {
            @Override
            public ObservableSource<LinearLayout> apply(ViewHolder s) throws Exception {
                LinearLayout linearLayout = (LinearLayout) s.getView(R.id.container);
                // RxJava 2 does not allow null items, so a missing container is replaced by an
                // empty LinearLayout; with no children, the next step falls back to the holder's
                // tv view.
                return Observable.just(linearLayout == null ? new LinearLayout(StorageWarningSearchResultActivity.this) : linearLayout);
            }
        }).flatMap(new Function<LinearLayout, ObservableSource<View>>() {
            @Override
            public ObservableSource<View> apply(LinearLayout linearLayout) throws Exception {
                List<View> viewList = new ArrayList<>();
                // For example, a container with three children emits those three views, while an
                // empty or substitute layout emits only R.id.tv.
                if (null != linearLayout&&linearLayout.getChildCount() > 0) {
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        viewList.add(linearLayout.getChildAt(i));
                    }
                } else {
                    viewList.add(holder.getView(R.id.tv));
                }
                return Observable.fromIterable(viewList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // Black remains the color for any Status outside 0 to 3.
                int color = Color.BLACK;
                switch (bean.Status) {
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
                }
                // Only TextView and AutoBindDataView children are recolored; any other view type
                // is left as it is.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                } else if (view instanceof ViewUtil.AutoBindDataView) {
                    ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                }
            }
        }));
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos, TempStoreBaseWarningSearchResult data) {
        // Only calls the base handler; a row tap opens nothing here.
        super.onContentItemClick(view, viewHolder, pos, data);
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText("平台公司");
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
    public void onReload(View view) {
        super.onReload(view);
        // The base reload runs first, then both columns are redrawn from tempStoreList.
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        super.afterInflaterLeftHead(headView);
    }
}
