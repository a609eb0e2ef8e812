/*
 * Shows the details of a finished temporary-storage stock take for the record passed in the
 * intent, with one summary row per product number, producer and valid date. onReload fetches the
 * record's detail list and image list from the server. The details are grouped in mGroupMaps, each
 * group is folded into a summary with summed used, unused and to-check quantities, and the
 * summaries fill the list shared by both columns. refreshRecyclerView also rebuilds a card list of
 * those summaries as the first child of the main content; tapping a card opens that group's raw
 * rows in ShowFinishedDetailTwoLevelActivity. The toolbar's second item opens the fetched images
 * in a grid viewer.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ImageBean;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.TempStoreStockTakeDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************************
 **** 功能说明：显示已完成的暂存实盘明细
 *************************************************************/
public class ShowFinishedDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel
        , TempStoreStockTakeDetail, TempStoreStockTakeDetail> {

    /**
     * Main content root captured in initHeadAndFootContainer. refreshRecyclerView puts its card
     * list at index 0 of this container and skips that step while it is null.
     */
    private LinearLayoutCompat mContainerHead;
    private TempStoreRecord mTempStoreRecord;
    /**
     * Summary rows, one per group. This one instance backs the left column, the right column and
     * the card adapter.
     */
    private List<TempStoreStockTakeDetail> mTempStoreStockTakeDetails = new ArrayList<>();
    /**
     * Images of the record, appended by the image request and read when the image button is
     * tapped; the list stays empty until that request succeeds.
     */
    private ArrayList<ImageBean> mImageBeans = new ArrayList<>();
    /**
     * Raw detail rows keyed by ProductNo + ProducerName + ValidDate joined as strings; a card
     * click rebuilds the key the same way to find its group.
     */
    private HashMap<String, ArrayList<TempStoreStockTakeDetail>> mGroupMaps = new HashMap<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both lists and empties the group map after the base teardown has run.
        RecycleUtils.recycleCollection(mTempStoreStockTakeDetails, mImageBeans);
        if (mGroupMaps != null) {
            mGroupMaps.clear();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The record must be present, because onReload calls getId() on it with no null check.
        mTempStoreRecord = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存实盘明细");
        setRightItem2Text("图片查看");
        hideButtons();
        // While data loads, the progress dialog shown in onReload takes the place of this loading
        // layout.
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load starts here, after the MVP binding, not in initView.
        onReload(null);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat mainContentRootContainer, LinearLayoutCompat headContainer, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(mainContentRootContainer, headContainer, footContainer);
        mContainerHead = mainContentRootContainer;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, TempStoreStockTakeDetail data, int position) {
        viewHolder.setText(R.id.tv, data.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, TempStoreStockTakeDetail data, int position) {
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, data);
        // A null count is shown as "0" instead of the text left by the auto-binding.
        viewHolder.setText(R.id.UnCheckQty, data.UnCheckQty == null ? "0" : data.UnCheckQty);
        viewHolder.setText(R.id.UnUsedQty, data.UnUsedQty == null ? "0" : data.UnUsedQty);
    }

    @Override
    protected void initLeftRvHead(View inflaterView) {
        ((TextView) inflaterView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<TempStoreStockTakeDetail> getRightRvList() {
        return mTempStoreStockTakeDetails;
    }

    @Override
    protected List<TempStoreStockTakeDetail> getLeftRvList() {
        return mTempStoreStockTakeDetails;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_stocktake_detail_list;
    }

    @Override
    protected void initRightRvHead(View inflaterView) {
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);

        showProgressDialog();

        Parameter parameter = new Parameter();
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so details beyond
        // that row count are never fetched.
        parameter.addParams("RecordId", mTempStoreRecord.getId())
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.getDataList("api/v2/TempStore/TempStoreRecordApi/GetTempStoreRecordDetailAsync", parameter, new MVPApiListener<List<TempStoreStockTakeDetail>>() {
            @Override
            public void onSuccess(List<TempStoreStockTakeDetail> data) {
                // The summaries are rebuilt from scratch on each successful response.
                mTempStoreStockTakeDetails.clear();
                // subscribeOn only affects just(), which already holds the data. Because
                // observeOn(main) comes before flatMap, the grouping, the summing and the refresh
                // all run on the main thread, the same thread on which the card click reads
                // mGroupMaps and the summary list.
                addDisposable(Observable.just(data)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<List<TempStoreStockTakeDetail>, ObservableSource<HashMap<String, ArrayList<TempStoreStockTakeDetail>>>>() {
                            @Override
                            public ObservableSource<HashMap<String, ArrayList<TempStoreStockTakeDetail>>> apply(List<TempStoreStockTakeDetail> tempStoreStockTakeDetails) throws Exception {
                                for (TempStoreStockTakeDetail detail : tempStoreStockTakeDetails) {
                                    // A null field becomes "null" inside the key. The first row of
                                    // a key starts a new group, and later rows are appended in
                                    // server order.
                                    String key = detail.ProductNo + detail.ProducerName + detail.ValidDate;
                                    if (!mGroupMaps.containsKey(key)) {
                                        ArrayList<TempStoreStockTakeDetail> list = new ArrayList<>();
                                        list.add(detail);
                                        mGroupMaps.put(key, list);
                                    } else {
                                        ArrayList<TempStoreStockTakeDetail> list = mGroupMaps.get(key);
                                        if (list != null) {
                                            list.add(detail);
                                        }
                                    }
                                }
                                return Observable.just(mGroupMaps);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(map -> {
                            // HashMap iteration order is not defined, so the summary rows need not
                            // follow the server order.
                            for (Map.Entry<String, ArrayList<TempStoreStockTakeDetail>> next : map.entrySet()) {
                                ArrayList<TempStoreStockTakeDetail> tempStoreStockTakeDetails = next.getValue();
                                // Identity and descriptive fields come from the group's first row;
                                // only the three quantities are summed over all of the group's
                                // rows.
                                TempStoreStockTakeDetail tempStoreStockTakeDetail = new TempStoreStockTakeDetail();
                                //复制分组中第一条的字段
                                tempStoreStockTakeDetail.Id = tempStoreStockTakeDetails.get(0).Id;
                                tempStoreStockTakeDetail.No = tempStoreStockTakeDetails.get(0).No;
                                tempStoreStockTakeDetail.TempStoreRecordItemId = tempStoreStockTakeDetails.get(0).TempStoreRecordItemId;
                                tempStoreStockTakeDetail.AgentName = tempStoreStockTakeDetails.get(0).AgentName;
                                tempStoreStockTakeDetail.BarCode = tempStoreStockTakeDetails.get(0).BarCode;
                                tempStoreStockTakeDetail.InDate = tempStoreStockTakeDetails.get(0).InDate;
                                tempStoreStockTakeDetail.ValidDate = tempStoreStockTakeDetails.get(0).ValidDate;
                                tempStoreStockTakeDetail.LotNo = tempStoreStockTakeDetails.get(0).LotNo;
                                tempStoreStockTakeDetail.ProduceDate = tempStoreStockTakeDetails.get(0).ProduceDate;
                                tempStoreStockTakeDetail.ProducerName = tempStoreStockTakeDetails.get(0).ProducerName;
                                tempStoreStockTakeDetail.status = tempStoreStockTakeDetails.get(0).status;
                                tempStoreStockTakeDetail.ProductId = tempStoreStockTakeDetails.get(0).ProductId;
                                tempStoreStockTakeDetail.TempStoreId = tempStoreStockTakeDetails.get(0).TempStoreId;
                                tempStoreStockTakeDetail.UnitCost = tempStoreStockTakeDetails.get(0).UnitCost;
                                tempStoreStockTakeDetail.ProductNo = tempStoreStockTakeDetails.get(0).ProductNo;
                                tempStoreStockTakeDetail.TempStoreQty = tempStoreStockTakeDetails.get(0).TempStoreQty;
                                tempStoreStockTakeDetail.ServiceName = tempStoreStockTakeDetails.get(0).ServiceName;
                                tempStoreStockTakeDetail.ProductName = tempStoreStockTakeDetails.get(0).ProductName;
                                tempStoreStockTakeDetail.UsedDate = tempStoreStockTakeDetails.get(0).UsedDate;
                                tempStoreStockTakeDetail.Specification = tempStoreStockTakeDetails.get(0).Specification;
                                tempStoreStockTakeDetail.MarkType = tempStoreStockTakeDetails.get(0).MarkType;
                                int UsedQty = 0;
                                int UnUsedQty = 0;
                                int UnCheckQty = 0;
                                // Example: rows with Quantity 2 and 3, UnUsedQty "1" and empty,
                                // and UnCheckQty null and "4" give Quantity 5, UnUsedQty "1" and
                                // UnCheckQty "4". A non-numeric count makes parseInt throw, which
                                // ends the stream in the error handler.
                                for (int i = 0; i < tempStoreStockTakeDetails.size(); i++) {
                                    //全部累加
                                    UsedQty += tempStoreStockTakeDetails.get(i).Quantity;
                                    String unUsedQty = tempStoreStockTakeDetails.get(i).UnUsedQty;
                                    if (!TextUtils.isEmpty(unUsedQty)) {
                                        UnUsedQty += Integer.parseInt(unUsedQty);
                                    }
                                    String unCheckQty = tempStoreStockTakeDetails.get(i).UnCheckQty;
                                    if (!TextUtils.isEmpty(unCheckQty)) {
                                        UnCheckQty += Integer.parseInt(unCheckQty);
                                    }
                                }
                                tempStoreStockTakeDetail.Quantity = UsedQty;
                                tempStoreStockTakeDetail.UnUsedQty = UnUsedQty + "";
                                tempStoreStockTakeDetail.UnCheckQty = UnCheckQty + "";
                                mTempStoreStockTakeDetails.add(tempStoreStockTakeDetail);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(map -> refreshRecyclerView(), e -> {
                            // The error path dismisses the dialog and redraws whatever summaries
                            // were built so far; on success, completion after the single emission
                            // dismisses it.
                            dismissProgressDialog();
                            refreshRecyclerView();
                        }, ()-> dismissProgressDialog()));
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, TempStoreStockTakeDetail.class);

        Api.getDataList("api/v2/TempStore/TempStoreRecordApi/ImageList", new Parameter().addParams("Id", mTempStoreRecord.getId()), new MVPApiListener<List<ImageBean>>() {
            @Override
            public void onSuccess(List<ImageBean> data) {
                // Images are appended to the existing list, not swapped in.
                mImageBeans.addAll(data);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ImageBean.class);
    }

    @Override
    public void refreshRecyclerView() {
        // The totals view is updated on every refresh, so the used, unused and to-check sums
        // follow the current list.
        super.refreshRecyclerView();
        updateTotalCountView();

        if (mContainerHead == null) {
            return;
        }

        // Removes the current first child before inserting a new RecyclerView at index 0, so
        // repeated refreshes replace that slot instead of stacking lists.
        if (mContainerHead.getChildAt(0) != null) {
            mContainerHead.removeView(mContainerHead.getChildAt(0));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackground(null);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FixBugLinearLayoutManager manager = new FixBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(this, 1, R.color.transparent, 10));
        // The adapter wraps the live summary list, so the click position indexes straight into
        // mTempStoreStockTakeDetails.
        Adapter adapter = new Adapter(getRightRvList());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.recyclerview_empty_view, recyclerView);
        // Rebuilds the group key from the tapped summary and passes that group's original rows as
        // a parcelable list to the second-level screen; nothing opens if the key is absent.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            //分组展开
            TempStoreStockTakeDetail tempStoreStockTakeDetail = mTempStoreStockTakeDetails.get(position);
            //根据规则获取map中的list
            String key = tempStoreStockTakeDetail.ProductNo + tempStoreStockTakeDetail.ProducerName + tempStoreStockTakeDetail.ValidDate;
            if (mGroupMaps.containsKey(key)) {
                ArrayList<TempStoreStockTakeDetail> tempStoreStockTakeDetailArrayList = mGroupMaps.get(key);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("parcelable_bean_array_list", tempStoreStockTakeDetailArrayList);
                JumpUtil.GotoActivity(this, bundle, ShowFinishedDetailTwoLevelActivity.class);
            }
        });
        mContainerHead.addView(recyclerView, 0);
        // Layout params exist only once addView has run, so the margins of 18, 10, 18 and 0 pixels
        // are applied afterwards.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(18, 10, 18, 0);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        //查看图片
        ArrayList<CommonImageBean> list = new ArrayList<>();
        // Copies each image's localPath and photo into the viewer's LocalPath and FileName. The
        // viewer opens even when no images have arrived and the list is empty.
        if (mImageBeans != null) {
            for (ImageBean mImageBean : mImageBeans) {
                CommonImageBean bean = new CommonImageBean();
                bean.LocalPath = mImageBean.localPath;
                bean.FileName = mImageBean.photo;
                list.add(bean);
            }
        }
        CommonShowImageListActivity.gotoCommonGridShowImageActivity(this, list);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Fields the base class sums for the totals view, labelled used, unused and to check.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(new SingleStringMap("Quantity", "已用:", false, false, false));
        list.add(new SingleStringMap("UnUsedQty", "未用:", false, false, false));
        list.add(new SingleStringMap("UnCheckQty", "待查:", false, false, false));
        return list;
    }

    /**
     * Card adapter for the summary list, writing labelled text for product number, name,
     * quantities, valid date and mark type.
     */
    private static class Adapter extends BaseQuickAdapter<TempStoreStockTakeDetail, BaseViewHolder> {

        public Adapter(List<TempStoreStockTakeDetail> data) {
            super(R.layout.item_layout_show_finished_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TempStoreStockTakeDetail item) {
            //产品名称在括号前换行
            String productName = item.ProductName;
            // Breaks the name onto a new line before the first "(" unless that is the first
            // character, so "Glove(M)" becomes "Glove\n(M)"; a name with no "(" or starting with
            // one is shown unchanged.
            int i = productName.indexOf("(");
            if (i > 0) {
                String s1 = productName.substring(0, i);
                String s2 = productName.substring(i);
                productName = s1 + "\n" + s2;
            }

            helper.setText(R.id.productNo, "货号  " + item.ProductNo)
                    .setText(R.id.productName, productName)
                    .setText(R.id.UsedQty, "已用:" + item.Quantity)
                    .setText(R.id.UnUsedQty, "未用:" + item.UnUsedQty)
                    .setText(R.id.UnCheckQty, "待查:" + item.UnCheckQty)
                    .setText(com.seldetia.application.yunying.R.id.ValidDate, StringUtils.getString(R.string.valid_date_how2) + item.ValidDate)
                    .setText(R.id.TYPE, "类型:" + item.MarkType)
            ;
        }
    }
}
