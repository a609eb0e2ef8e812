/*
 * Shows the detail lines of one temporary-storage transfer application as two aligned lists:
 * product numbers on the left and auto-bound fields on the right. The application header comes
 * from the intent. Its WfStatus decides which buttons appear and whether rows can be edited, and
 * its Id keys every server call. afterMVPBind and matching RxBus update events call onReload,
 * which has the presenter fetch the details and then redraws both lists from that one presenter
 * list. Status 0 allows editing quantities, deleting by long press, adding lines, saving and
 * submitting. Status 1 allows withdrawing, and status 2 opens scanning; submit and withdraw notify
 * the list screens and close.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.util.JumpUtil;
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

public class ShowTransferApplyDetailActivity extends BaseDetailListToolbarActivity<TempStoreTransferApplyPresenter,
        TempStoreTransferApplyModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail> implements TempStoreTransferApplyContract.View {
    /**
     * Application header read from the "parcelable_bean" extra. initView, the row binders and
     * every server call dereference it, so the activity cannot work if that extra is missing.
     */
    private TempStoreChangeApplyItem tempStoreChangeApplyItem;

    @Override
    protected void initData() {
        super.initData();
        tempStoreChangeApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存转移申请明细");
        // Status 0 gets submit, edit and a plus icon with no center button. Status 1 gets only the
        // withdraw center button. Status 2 gets a scan item with the buttons hidden, and any other
        // status just hides the buttons.
        if (tempStoreChangeApplyItem.WfStatus == 0) {
            setRightBtnText(getString(R.string.submit_string));
            setCenterBtnVisibility(View.GONE);
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setLeftBtnText(getString(R.string.edit));
        } else if (tempStoreChangeApplyItem.WfStatus == 1) {
            setCenterBtnText(getString(R.string.withdraw));
            setRightBtnVisibility(View.GONE);
        } else if (tempStoreChangeApplyItem.WfStatus == 2) {
            setRightItemText(getString(R.string.scan));
            hideButtons();
        } else {
            hideButtons();
        }
    }

    @Override
    protected void afterMVPBind() {
        // Loading waits until the presenter is bound, because onReload calls mPresenter.
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens post these flagged actions to make this screen reload its details or
        // close; actions with other flags are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> (updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTORECHANGEAPPLYDETAILLIST))
                .subscribe(updateListAction -> onReload(null));
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> (finishAction.getFlag() == FinishAction.TEMPSTORECHANGEDETAILLIST))
                .subscribe(finishAction -> finish());

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        // Each holder stays tied to one row, so the quantity listener that captures this row's
        // item is not reused for a different item.
        holder.setIsRecyclable(false);
        // Fills the row's views from the item's fields, matched under the container view.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        if (tempStoreChangeApplyItem.WfStatus == 2) {
            holder.setVisible(R.id.tvHospitalPersonName, true);
        }
        // The tv11 view is the quantity cell, which shows the value and can be changed by the
        // user.
        ClickChangeQuantityView clickChangeQuantityView = (ClickChangeQuantityView) holder.getView(R.id.tv11);
        clickChangeQuantityView.setText("" + item.Quantity);
        // Writes the new quantity straight into the item in the shared presenter list, so the
        // total and a later save both use it. Integer.parseInt throws if the text is not a whole
        // number.
        clickChangeQuantityView.setOnQuantityChangedListener(number -> {
            item.Quantity = Integer.parseInt(number);
            updateTotalCountView();
        });
        // Change icons stay only when the application is a draft (status 0) and detail editing is
        // currently enabled.
        if (tempStoreChangeApplyItem.WfStatus != 0 || !isDetailCanEdit()) {
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyDetail item) {

        // Only draft applications offer the delete popup; for other statuses the long press is
        // reported as not handled.
        if (tempStoreChangeApplyItem.WfStatus != 0) {
            return false;
        }

        List<LongClickFunction> functions = new ArrayList<>();
        // The single popup action has id 1 and asks for confirmation, naming the product number,
        // before deleting by the detail's Id.
        LongClickFunction delete = new LongClickFunction(1, "删除", v -> {
            showConfirmDialog("确认删除", "确认删除货号为：" + "\"" + item.ProductNo + "\"的明细吗?", (dialog, which) -> {
                deleteDetail(item.Id);
            });
        });
        functions.add(delete);
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);

        // After showing the popup, the return value is left to the base class.
        return super.onContentItemLongClick(view, holder, position, item);
    }

    private void deleteDetail(int detailId) {
        // On success the server's message is toasted and the lists are redrawn; on failure only
        // the error message is shown.
        mPresenter.delTempStoreChangeApplyDetail(detailId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void initLeftRvHead(View leftRvHead) {
        ((TextView) leftRvHead.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightRvHead) {
        if (tempStoreChangeApplyItem.WfStatus == 2) {
            rightRvHead.findViewById(R.id.tvHospitalPersonName).setVisibility(View.VISIBLE);
        }
        ((ClickChangeQuantityView) rightRvHead.findViewById(R.id.tv11)).setText(getStringByRes(R.string.quantity));
    }

    /**
     * Both lists return the same presenter list, so row i on the left and right always describe
     * the same detail.
     */
    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return mPresenter.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        return mPresenter.getTempStoreChangeApplyDetailList();
    }

    @Override
    public void onLeftBtnClick(View leftBtn) {
        // The edit button only hands off to updateLeftButton, which changes edit mode; the
        // quantity icons follow isDetailCanEdit when rows are bound.
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Saving without a follow-up listener.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        super.updateDetailList(mvpApiListener);
        showProgressDialog();
        // Builds {"Details":[...]} with one object per right-list row, each tagged with the header
        // Id as TempStoreChangeItemId. For example, two rows post two entries carrying the
        // quantities as edited locally.
        JSONArray details = new JSONArray();
        for (TempStoreChangeApplyDetail item : getRightRvList()) {
            JSONObject detail = new JSONObject();
            detail.put("Id", item.Id);
            detail.put("BarCode", item.BarCode);
            detail.put("Quantity", item.Quantity);
            detail.put("ServiceId", item.ServiceId);
            detail.put("ValidDate", item.ValidDate);
            detail.put("LotNo", item.LotNo);
            detail.put("ProduceDate", item.ProduceDate);
            detail.put("ProductId", item.ProductId);
            detail.put("ProducerId", item.ProducerId);
            detail.put("InDate", item.InDate);
            detail.put("AgentId", item.AgentId);
            detail.put("UnitCost", item.UnitCost);
            detail.put("TempStoreChangeItemId", tempStoreChangeApplyItem.Id);
            detail.put("FromHospitalPersonId", item.FromHospitalPersonId);
            detail.put("Mark", item.Mark);
            details.add(detail);
        }
        JSONObject obj = new JSONObject();
        obj.put("Details", details);
        Api.postJsonStr("api/v2/TempStore/TempStoreChangeApi/EditDetail", obj.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                onReload(null);
                // The caller's listener is only told about success, and it receives null; on
                // failure it is never called.
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View centerBtn) {
        // Withdraw needs confirmation. On success both the application list and the verify list
        // are told to reload before this screen closes.
        showConfirmDialog("确认撤回", "确认撤回该暂存转移申请单么？", (dialog, which) -> {
            mPresenter.revokeTempStoreChangeApplyItem(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void onRightBtnClick(View rightBtn) {
        // Submitting also goes through a confirmation dialog first.
        showConfirmDialog("确认提交", "确认提交该暂存转移申请单么？", (dialog, which) -> commitItem());
    }

    private void commitItem() {
        // On a successful submit the same two list updates are posted and the screen closes, since
        // the draft is no longer editable here. A failure keeps the screen open and shows the
        // error.
        mPresenter.commitTempStoreChangeApply(tempStoreChangeApplyItem.Id,
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Fetches the details by the header Id; the presenter keeps the result, which
        // getLeftRvList and getRightRvList then return.
        mPresenter.getTempStoreChangeApplyDetailListFromServer(tempStoreChangeApplyItem.Id, new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Layout used for each right-hand row; it contains the container, tvHospitalPersonName and
        // tv11 views that the binder uses.
        return R.layout.activity_show_tempstore_change_apply_detail_list;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void onRightItemClick() {
        // Drafts open the add-detail screen with the header plus its company, service and source
        // hospital ids. Status 2 opens the scan screen with only the header, and other statuses
        // ignore the click.
        if (tempStoreChangeApplyItem.WfStatus == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempStoreChangeApplyItem);
            bundle.putInt("company_id", tempStoreChangeApplyItem.CompanyId);
            bundle.putInt("service_id", tempStoreChangeApplyItem.ServiceId);
            bundle.putInt("hospital_id", tempStoreChangeApplyItem.FromHospitalId);
            JumpUtil.GotoActivity(ShowTransferApplyDetailActivity.this, bundle, AddTempStoreChangeApplyDetailActivity.class);
        } else if (tempStoreChangeApplyItem.WfStatus == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempStoreChangeApplyItem);
            JumpUtil.GotoActivity(ShowTransferApplyDetailActivity.this, bundle, TempStoreChangeScanActivity.class);
        }
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Footer totals: the summed Quantity column from the base helper, plus an AuditQty entry
        // labelled in Chinese.
        List<SingleStringMap> needShowTotalTexts = new ArrayList<>();
        needShowTotalTexts.add(getTotalQuantitySingleStringMap("Quantity"));
        needShowTotalTexts.add(new SingleStringMap("AuditQty", "审核数量:", false, false, false));
        return needShowTotalTexts;
    }
}
