/*
 * Shows the detail rows of one stock transfer application in two columns: product numbers on the
 * left and editable quantities on the right. Both columns are backed by the same list cached in
 * the model. The header entity comes from the intent, and its WfStatus decides what the user may
 * do. Status 0 allows editing, saving, deleting rows by long press, adding rows and submitting;
 * any other status allows only withdrawing. Rows load from the server on start and again whenever
 * an UpdateListAction with the detail flag is posted. Submit and withdraw ask the application and
 * verify lists to refresh, then close this screen.
 */
package com.seldetia.application.function.store.transfer.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowStoreTransferApplyDetailActivity extends BaseDetailListToolbarActivity<StoreTransferApplyPresenter, StoreTransferApplyModel, StoreChangeDetailEntity, StoreChangeDetailEntity> implements StoreTransferApplyContract.View {
    /**
     * Header of the application shown here, read from the intent under "parcelable_bean"; its Id
     * keys every server call and its WfStatus gates editing.
     */
    private StoreChangeEntity storeChangeEntity;

    @Override
    protected void initData() {
        super.initData();
        // initView and every handler dereference this field, so the intent must carry the entity
        // and initData must run before initView.
        storeChangeEntity = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("库存调拨申请明细");
        if (storeChangeEntity.WfStatus == 0) {
            setRightBtnText(getStringByRes(R.string.submit_string));
            setCenterBtnVisibility(View.GONE);
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setCenterBtnText(getStringByRes(R.string.withdraw));
            setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void afterMVPBind() {
        // The subscription is made first so that a reload requested elsewhere refetches the list;
        // only actions carrying the detail flag pass the filter. The direct onReload call then
        // does the initial load.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == UpdateListAction.SHOWSTORECHANGEAPPLYDETAIL).subscribe(action -> onReload(null));
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder baseViewHolder, StoreChangeDetailEntity storeChangeDetailEntity, int index) {
        baseViewHolder.setText(R.id.tv, storeChangeDetailEntity.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder baseViewHolder, StoreChangeDetailEntity storeChangeDetailEntity, int index) {
        // Fills the row's container views from the entity's fields through ViewUtil's binding; the
        // quantity view is wired separately below.
        ViewUtil.viewAutoBindData(baseViewHolder.getView(R.id.container), R.id.container, storeChangeDetailEntity);
        ClickChangeQuantityView cv = baseViewHolder.getView(R.id.cv);
        // Writes the new quantity straight into the cached entity, so a later save sends the
        // edited value; num must be a decimal integer string, since parseInt throws otherwise.
        cv.setOnQuantityChangedListener(num -> storeChangeDetailEntity.Quantity = Integer.parseInt(num));
        // Hides the change icons unless the application is at status 0 and isDetailCanEdit returns
        // true.
        if (storeChangeEntity.WfStatus != 0 || !isDetailCanEdit())
            cv.dismissChangeIcon();
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, StoreChangeDetailEntity storeChangeDetailEntity) {
        // Returning false here means no popup for applications past status 0.
        if (storeChangeEntity.WfStatus != 0)
            return false;
        List<LongClickFunction> functionList = new ArrayList<>();
        LongClickFunction longClickFunction = new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, storeChangeDetailEntity.ProductNo), (dialog, which) -> {
                // Runs only after the user confirms. On success the model has already removed the
                // row from its cached list, so the refresh redraws without a refetch.
                mModel.delTempStoreChangeApplyDetail(storeChangeDetailEntity.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult successResult) {
                        msgToast(successResult.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                });
            });
        });
        functionList.add(longClickFunction);
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), view);
        return super.onContentItemLongClick(view, viewHolder, i, storeChangeDetailEntity);
    }

    @Override
    protected void initLeftRvHead(View leftHeadView) {
        ((TextView) leftHeadView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightHeadView) {
        ((ClickChangeQuantityView) rightHeadView.findViewById(R.id.cv)).setText("申请数量");
    }

    @Override
    protected List<StoreChangeDetailEntity> getRightRvList() {
        // Both columns return the same model list, so a left row and a right row with the same
        // index describe the same detail.
        return mModel.getStoreChangeApplyDetailList();
    }

    @Override
    protected List<StoreChangeDetailEntity> getLeftRvList() {
        return mModel.getStoreChangeApplyDetailList();
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        showProgressDialog();
        // Sends every cached row as one JSON array, including quantities changed through the
        // quantity view; the cache is not reloaded afterwards.
        List<StoreChangeDetailEntity> list = getRightRvList();
        Api.postJsonStr(Urls.STORETRANSFER.APPLY.DETAIL_EDIT, JSON.toJSONString(list), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult successResult) {
                msgToast(successResult.getOkMsg());
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_withdraw_bill), (dialog, which) -> {
            showProgressDialog();
            // On success both list screens are asked to refresh before this screen closes, so they
            // do not keep showing the old state.
            mModel.revokeTempStoreChangeApplyItem(storeChangeEntity.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult successResult) {
                    msgToast(successResult.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORECHANGEAPPLYLIST));
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORETRANSFERVEIRFYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_submit_bill), (dialog, which) -> {
            showProgressDialog();
            // The model refuses to submit when its cached detail list is empty and fails with its
            // own error before any request is made, so the toast then shows that message.
            mModel.commitTempStoreChangeApply(storeChangeEntity.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult successResult) {
                    msgToast("操作成功");
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORECHANGEAPPLYLIST));
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORETRANSFERVEIRFYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Fetches by the header's Id; the model replaces its cached list before calling back, so
        // refreshRecyclerView works on the new rows and the returned list itself is not needed.
        mModel.getStoreChangeApplyDetailListFromServer(storeChangeEntity.Id, new MVPApiListener<List<StoreChangeDetailEntity>>() {
            @Override
            public void onSuccess(List<StoreChangeDetailEntity> list) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // Opens the add-row screen with the header plus its CompanyId and ToServiceId; hospital_id
        // is passed as -1.
        Bundle b = new Bundle();
        b.putParcelable("parcelable_bean", storeChangeEntity);
        b.putInt("company_id", storeChangeEntity.CompanyId);
        b.putInt("service_id", storeChangeEntity.ToServiceId);
        b.putInt("hospital_id", -1);
        ActivityUtils.startActivity(b, AddStoreChangeApplyDetailActivity.class);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> sumFiled = new ArrayList<>();
        // One summed column, keyed by the entity field name Quantity, which is the value the
        // quantity view edits.
        sumFiled.add(getTotalQuantitySingleStringMap("Quantity"));
        return sumFiled;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_store_change_apply_detail_list;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

}
