/*
 * Shows the detail lines of one sales-back apply bill and lets the user change quantities, save,
 * submit, revoke, delete a line or open the add screen. initData reads the bill from the intent
 * and builds the listener that submit and revoke share. afterMVPBind then subscribes to reload
 * events and loads the lines from the server. Both list columns read the same model list, which
 * the quantity views edit in place and updateDetailList sends back. The bill's WfStatus decides
 * whether the screen is editable: 0 gives submit, add and edit buttons, and any other value gives
 * only revoke.
 */
package com.seldetia.application.function.in.salesback.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesBackApplyDetailListActivity extends BaseDetailListToolbarActivity<SalesBackApplyPresenter, SalesBackApplyModel, SalesBackApplyDetail, SalesBackApplyDetail> implements SalesBackApplyContract.View {
    /**
     * Taken from the intent in initData; its Id keys every server call here and its WfStatus picks
     * the toolbar buttons, edit icons and long-click behaviour.
     */
    private SalesBackApply salesBackApply;

    /**
     * Shared by commit and cancel so both end the same way: on success the bill list is told to
     * reload, the server message is shown and the screen closes; on failure only the message is
     * shown and the screen stays open.
     */
    private MVPApiListener<BaseSuccessResult> commonOperationListener;

    @Override
    protected void initData() {
        super.initData();
        // The "parcelable_bean" key matches the one
        // ShowSalesBackApplyListFragment.gotoDetailActivity puts into the bundle.
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
        commonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // ShowSalesBackApplyListFragment listens for this flag and reloads its bill list,
                // so the changed status shows once this screen finishes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYLIST));
                msgToast(result.getOkMsg());
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        };
    }

    @Override
    protected void afterMVPBind() {
        // Any screen that posts an UpdateListAction with the detail-list flag makes this screen
        // fetch its lines again.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWSALESBACKAPPLYDETAILLIST)
                .subscribe(updateListAction -> onReload(null));

        // Tells subscribers of the CREATE_SALESBACKAPPLY finish flag to close, then loads the
        // lines for this bill.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKAPPLY));
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("\u9500\u552e\u8c03\u56de\u660e\u7ec6");
        // A bill in status 0 can still be edited and submitted, so the centre revoke button is
        // hidden. Any other status hides the submit button and offers revoke instead.
        if (salesBackApply.WfStatus == 0) {
            setCenterBtnVisibility(View.GONE);
            setRightBtnText(getStringByRes(R.string.submit_string));
            //set right item plus icon
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setRightBtnVisibility(View.GONE);

            setCenterBtnText(getStringByRes(R.string.revoke));
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesback_detail_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SalesBackApplyDetail salesBackApplyDetail, int position_in_real_list) {
        holder.setText(R.id.tv, salesBackApplyDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SalesBackApplyDetail salesBackApplyDetail, int position_in_real_list) {
        holder.getView(R.id.ServiceName).setVisibility(View.VISIBLE);
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, salesBackApplyDetail);

        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        // The upper quantity limit is applied only while lines are editable; otherwise the view
        // keeps its default limit.
        if (isDetailCanEdit()) {
            cv.setMaxQuantity(salesBackApplyDetail.MaxQuantity);
        }
        // Writes the new quantity straight into the model's detail object, so a later save sends
        // it, and the total footer is recounted at once. parseInt throws if the view ever reports
        // non-integer text.
        cv.setOnQuantityChangedListener(newQuantity -> {
            salesBackApplyDetail.Quantity = Integer.parseInt(newQuantity);
            updateTotalCountView();
        });

        // The change icons stay visible only when the bill is in status 0 and the base class
        // allows editing, so both conditions must hold.
        if (salesBackApply.WfStatus != 0 || !isDetailCanEdit()) {
            cv.dismissChangeIcon();
        }
    }

    @Override
    protected void initLeftRvHead(View leftHead) {
        ((TextView) leftHead.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightHead) {
        ((ClickChangeQuantityView) rightHead.findViewById(R.id.cv)).setText("\u8c03\u56de\u6570\u91cf");
        rightHead.findViewById(R.id.ServiceName).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<SalesBackApplyDetail> getRightRvList() {
        // Both columns return the same model list, so row positions in the left product-number
        // column and the right detail column always line up.
        return mModel.getDetailList();
    }

    @Override
    protected List<SalesBackApplyDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View button) {
        super.onReload(button);
        // The result argument is not used here; refreshRecyclerView redraws both columns from
        // mModel.getDetailList().
        mModel.getDetailListFromServer(salesBackApply.Id, new MVPApiListener<List<SalesBackApplyDetail>>() {
            @Override
            public void onSuccess(List<SalesBackApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onLeftBtnClick(View button) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        showProgressDialog();
        // Builds one JSON object per row holding only Id, Quantity and StoreInApplyItemId. For
        // example, two rows with quantities 3 and 5 are sent as a two-element array carrying those
        // quantities.
        List<JSONObject> updateDetailJsonList = new ArrayList<>();
        for (SalesBackApplyDetail salesBackApplyDetail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", salesBackApplyDetail.Id);
            jsonObject.put("Quantity", salesBackApplyDetail.Quantity);
            jsonObject.put("StoreInApplyItemId", salesBackApplyDetail.StoreInApplyItemId);
            updateDetailJsonList.add(jsonObject);
        }

        // On success the optional caller listener gets null and the lines are reloaded. On failure
        // the lines are also reloaded, so edited quantities revert to the server's values. The
        // caller listener is never told of a failure, so a submit that saves first stops without
        // committing.
        Api.postJsonStr(Urls.SALES_BACK.APPLY.DETAIL_UPDATE, JSON.toJSONString(updateDetailJsonList), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(null);
                }
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
                onReload(null);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View button) {
        // Revokes the bill; the shared listener closes the screen on success.
        showProgressDialog();
        mModel.cancel(salesBackApply.Id, commonOperationListener);
    }


    @Override
    public void onRightBtnClick(View button) {
        // After confirmation, editable lines are saved first and commit runs only from that save's
        // success callback. Otherwise the bill is committed as it stands.
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_submit_bill), (dialog, which) -> {
            if (isDetailCanEdit()) {
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object result) {
                        commit();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                    }
                });
            } else {
                commit();
            }
        });
    }

    private void commit() {
        // Rejects an empty line list locally, before any progress dialog or request, so an empty
        // bill is never sent for submission.
        if (mModel.getDetailList().isEmpty()) {
            msgToast("\u660e\u7ec6\u4e3a\u7a7a\u4e0d\u80fd\u63d0\u4ea4");
            return;
        }

        showProgressDialog();
        mModel.commit(salesBackApply.Id, commonOperationListener);
    }

    @Override
    protected void onRightItemClick() {
        // Opens the create screen with jump_type 2, the current bill and a copy of the current
        // lines. The copy is made into an ArrayList because putParcelableArrayList needs that
        // type.
        Bundle dateBundle = new Bundle();
        dateBundle.putInt("jump_type", 2);
        dateBundle.putParcelable("parcelable_bean", salesBackApply);
        dateBundle.putParcelableArrayList("parcelable_bean_array_list", new ArrayList<>(getRightRvList()));
        ActivityUtils.startActivity(dateBundle, NewCreateSalesBackApplyActivity.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // The footer totals Quantity through the base helper and also sums ReceivedQty under its
        // own label.
        List<SingleStringMap> totalCountFiledList = new ArrayList<>();
        totalCountFiledList.add(getTotalQuantitySingleStringMap("Quantity"));
        totalCountFiledList.add(new SingleStringMap("ReceivedQty", "\u5230\u8d27\u603b\u6570:", false, false, false));
        return totalCountFiledList;
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder rightRvViewHolderCurrentItem, int position_in_real_list, SalesBackApplyDetail salesBackApplyDetail) {
        // Lines of a bill outside status 0 cannot be deleted, so no popup is shown and false is
        // returned.
        if (salesBackApply.WfStatus != 0) {
            return false;
        }

        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), operationView -> {
            // Deletes one line after confirmation and, on success, redraws from the model list
            // without fetching again from the server.
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, salesBackApplyDetail.ProductNo), (dialog, which) -> mModel.delDetail(salesBackApplyDetail.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    msgToast(result.getOkMsg());
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                }
            }));
        }));

        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);
        // The popup is shown first, and the base class's result is then returned as the click's
        // handled flag.
        return super.onContentItemLongClick(view, rightRvViewHolderCurrentItem, position_in_real_list, salesBackApplyDetail);
    }
}
