/*
 * Shows the temporary-stock expiry warnings as a two-column list, with the product number on the
 * left and automatically bound fields on the right. Each row is coloured by its MarkType. initData
 * reads the hospital id and date type from the intent, and onReload uses them to choose between
 * two endpoints and fetch the list. On success the rows are replaced; on failure a toast is shown.
 * The toolbar's 查询 item closes this screen instead of running a query.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreEarlyWarningSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 有效期预警列表展示
 */

public class EarlyWarningSearchResultActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreEarlyWarningSearchResult, TempStoreEarlyWarningSearchResult> {
    /**
     * Used when a hospital or a non-default date type was given. Parameters are added only for
     * positive values.
     */
    private static final String SEARCH_URL = "api/v1/TempStore/GetTempStoreWarnSearchByHospital";
    private static final String DEFAULT_SEARCH_URL = "api/v1/TempStore/GetTempStoreWarnSearch";
    private List<TempStoreEarlyWarningSearchResult> tempStoreEarlyWarningSearchResultList = new ArrayList<>();
    private int hospitalId;//医院Id
    private int type;//有效期时间类型， 1 已过期， 2 15天，3 30天以上，4 60天以上，5 半年以上
    /**
     * True only when both extras are at their defaults. It decides which endpoint onReload calls.
     */
    private boolean isDefaultSearch = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreEarlyWarningSearchResultList);
    }

    @Override
    protected void initData() {
        super.initData();
        hospitalId = getIntent().getIntExtra("hospitalId", -1);
        type = getIntent().getIntExtra("type", 3);
        // Example: hospitalId -1 with type 3 gives the default search with no parameters.
        // hospitalId 0 with type 1, which the search form sends when nothing was changed, gives
        // SEARCH_URL with only DateType 1.
        isDefaultSearch = hospitalId == -1 && type == 3;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存有效期预警");
        // The item is labelled 查询, but onRightItemClick only finishes this activity.
        setRightItemText("查询");
        hideButtons();
        //加载数据
        onReload(null);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tvLeft = headView.findViewById(R.id.tv);
        // The left column header is the product-number string, matching the ProductNo shown by
        // convertLeftRvItem.
        tvLeft.setText(getStringByRes(R.string.product_no));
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
        return R.layout.activity_show_tempstore_early_warning_search_result;
    }

    @Override
    protected List<TempStoreEarlyWarningSearchResult> getRightRvList() {
        return tempStoreEarlyWarningSearchResultList;
    }

    @Override
    protected List<TempStoreEarlyWarningSearchResult> getLeftRvList() {
        return tempStoreEarlyWarningSearchResultList;
    }

    @Override
    protected void convertLeftRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreEarlyWarningSearchResult result, int position) {
        holder.setText(R.id.tv, result.ProductNo);
    }

    @Override
    protected void convertRightRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreEarlyWarningSearchResult result, int position) {
        //使用自动绑定数据的方法
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, result);
    }

    @Override
    protected void afterAutoConvertLeft(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreEarlyWarningSearchResult result, int position) {
        // Both columns recolour each bound row by its MarkType.
        changeTextColor(holder, result);
    }

    @Override
    protected void afterAutoConvertContent(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreEarlyWarningSearchResult result, int position) {
        changeTextColor(holder, result);
    }

    private void changeTextColor(com.zhy.adapter.recyclerview.base.ViewHolder holder, TempStoreEarlyWarningSearchResult result) {

        addDisposable(Observable.just(holder)
                .flatMap((Function<com.zhy.adapter.recyclerview.base.ViewHolder, ObservableSource<LinearLayout>>) holder1 -> {
                    LinearLayout layout = holder1.getView(R.id.container);
                    // A missing container becomes an empty LinearLayout. Since it has no children,
                    // the next step falls back to the R.id.tv view.
                    return Observable.just(layout == null ? new LinearLayout(EarlyWarningSearchResultActivity.this) : layout);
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
                    return Observable.fromIterable(list);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {
                    // MarkType 1 is red, 2 is blue, and any other value is black. For example,
                    // MarkType 0 leaves the row black.
                    int markType = result.MarkType;
                    int color;
                    switch (markType) {
                        case 2:
                            color = Color.BLUE;
                            break;
                        case 1:
                            color = Color.RED;
                            break;
                        default:
                            color = Color.BLACK;
                            break;
                    }

                    // Only TextView and AutoBindDataView children are recoloured; other views are
                    // skipped.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(color);
                    } else if (view instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                    }

                }));
    }

    @Override
    protected void onRightItemClick() {
        finish();
    }

    @Override
    public void onReload(View view) {
        //调用有效期预警查找接口
        super.onReload(view);
        Parameter parameter = new Parameter();
        String url;
        // The default endpoint is called with an empty parameter set.
        if (isDefaultSearch) {
            url = DEFAULT_SEARCH_URL;
        } else {
            url = SEARCH_URL;
            // Values of 0 or below, such as -1 for 全部, send no HospitalId.
            if (hospitalId > 0) {
                parameter.addParams("HospitalId", hospitalId);
            }

            // A type of 0 or below sends no DateType.
            if (type > 0) {
                parameter.addParams("DateType", type);
            }
        }
        Api.getDataList(url, parameter, new MVPApiListener<List<TempStoreEarlyWarningSearchResult>>() {
            @Override
            public void onSuccess(List<TempStoreEarlyWarningSearchResult> beanList) {
                // The shared list is cleared before the new rows are added, so a reload replaces
                // rows instead of appending them. Both columns see the change because they use the
                // same list.
                getRightRvList().clear();
                getRightRvList().addAll(beanList);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure, the previous rows stay in the list.
                msgToast(errorResult.getErrorMsg());
            }
        }, TempStoreEarlyWarningSearchResult.class);
    }

}
