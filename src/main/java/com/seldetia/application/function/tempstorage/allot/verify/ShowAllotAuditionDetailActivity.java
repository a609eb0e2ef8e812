/*
 * Shows the detail lines of one transfer bill and lets the user approve, reject or execute it. The
 * bill arrives as a parcelable from the list fragment. Its WfStatus decides the toolbar action,
 * what a click on it does and whether quantity mismatches are coloured. onReload asks the model to
 * replace its shared detail list, which both panes read, then redraws. A successful agree, reject
 * or execute posts refresh events for the two bill lists and closes the screen. A
 * SHOWTEMPSTOREALLOTVERIFYDETAILLIST event posted elsewhere reloads the lines.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowAllotAuditionDetailActivity extends BaseDetailListToolbarActivity<TempStroeAllotAuditingPresenter, TempStroeAllotAuditingModel, TempStoreTransferDetail, TempStoreTransferDetail> implements TempStoreAllotAuditingContract.View {

    /**
     * Bill header read in initData. Its Id keys every server call made here, and its WfStatus is
     * checked in initView, on each row bind and on every toolbar click. initView relies on
     * initData having already set it.
     */
    private TempStoreTransferItem tempStoreTransferItem;
    /**
     * Built once in initView and reused. onRightItemClick shows it for every status except 99.
     */
    private MaterialDialog dialog;

    @Override
    protected void initData() {
        super.initData();
        // The key must match the one ShowTempStoreAllotAuditingFragment.gotoDetail uses when it
        // starts this screen.
        tempStoreTransferItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核单明细");
        final String exameTitle = getStringByRes(R.string.examine);
        // The examine action shows for WfStatus 1 or 2, the execute action for 99.
        if (tempStoreTransferItem.WfStatus == 1 || tempStoreTransferItem.WfStatus == 2) {
            setRightItemText(exameTitle);
        } else if (tempStoreTransferItem.WfStatus == 99) {
            setRightItemText(getStringByRes(R.string.execute));
        }
        hideButtons();
        // Positive approves, negative rejects and neutral only closes. Both handlers look up
        // R.id.opinion, so view_only_edittext must contain an EditText with that id.
        dialog = new MaterialDialog.Builder(this).title(exameTitle).customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree)).positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse)).negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog1, which) -> {
                    showProgressDialog();
                    EditText opinion = (EditText) dialog1.findViewById(R.id.opinion);
                    String alertValue = opinion.getText().toString() + "";
                    // Unlike a rejection, an approval is sent even when the opinion box is blank.
                    mModel.agree(tempStoreTransferItem.Id, alertValue, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            dismissProgressDialog();
                            // The verify-list flag makes ShowTempStoreAllotAuditingFragment reload
                            // its bills. finish then returns to that list.
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTVERIFYLIST));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            // On failure msgToast dismisses the progress dialog and the screen
                            // stays open.
                            msgToast(result.getErrorMsg());
                        }
                    });
                }).onNegative((dialog1, which) -> {
                    EditText opinion = (EditText) dialog1.findViewById(R.id.opinion);
                    String disAlertValue = opinion.getText().toString() + "";
                    // a rejection requires an opinion
                    if (disAlertValue.equals("")) {
                        msgToast("拒绝必须填写审核意见!");
                        return;
                    }
                    // The spinner is shown only after the check passes, so a blank rejection never
                    // opens it.
                    showProgressDialog();
                    mModel.disAgree(tempStoreTransferItem.Id, disAlertValue, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            dismissProgressDialog();
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTVERIFYLIST));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            msgToast(result.getErrorMsg());
                        }
                    });
                }).build();
    }

    @Override
    protected void afterMVPBind() {
        // The first load starts here rather than in initView because onReload goes through mModel,
        // which the base class supplies at MVP binding.
        onReload(null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events with any other flag are filtered out. Only the detail-list flag triggers a reload
        // of these lines.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateActionEvent -> updateActionEvent.getFlag() == UpdateListAction.SHOWTEMPSTOREALLOTVERIFYDETAILLIST)
                .subscribe(updateListAction -> {
                    onReload(null);
                });
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreTransferDetail tempStoreTransferDetail, int position) {
        // The left pane holds only the product number, and it stays aligned with the right pane
        // because both read the same list.
        holder.setText(R.id.tv, tempStoreTransferDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreTransferDetail tempStoreTransferDetail, int position) {
        // Binding of the right row is handed to ViewUtil, which is given the row's container view
        // and the detail object.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempStoreTransferDetail);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreTransferDetail tempStoreTransferDetail, int position) {
        super.afterAutoConvertLeft(holder, tempStoreTransferDetail, position);
        // Colouring applies only while WfStatus is 1. A line is black when AuditQty equals
        // Quantity and gets the highlight colour otherwise: AuditQty 8 against Quantity 10 is
        // highlighted, 10 against 10 stays black.
        if (tempStoreTransferItem.WfStatus == 1) {
            int exceptionColor = tempStoreTransferDetail.AuditQty == tempStoreTransferDetail.Quantity ? Color.BLACK : Color.parseColor("#fa8072");
            holder.setTextColor(R.id.tv, exceptionColor);
        }
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreTransferDetail t, int position) {
        super.afterAutoConvertContent(holder, t, position);

        if (tempStoreTransferItem.WfStatus == 1) {
            // The right pane uses the same status check and the same equality rule as the left
            // pane, so a mismatched line is coloured across both panes.
            changeTextColorByIsException(holder, t);
        }
    }

    private void changeTextColorByIsException(ViewHolder holder, TempStoreTransferDetail tempStoreTransferDetail) {
        // The subscription is registered through addDisposable so the base class tracks it. Only
        // emitted views that are TextView or AutoBindDataView get the colour; other views keep
        // theirs.
        addDisposable(ViewUtil.getChangeTextColorObservable(holder).subscribe(view -> {
            int exceptionColor = tempStoreTransferDetail.AuditQty == tempStoreTransferDetail.Quantity ? Color.BLACK : Color.parseColor("#fa8072");
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(exceptionColor);
            } else if (view instanceof ViewUtil.AutoBindDataView) {
                ((ViewUtil.AutoBindDataView) view).setTextColor(exceptionColor);
            }
        }));
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.cv)).setText(getStringByRes(R.string.quantity));

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // The left row layout must provide R.id.tv for convertLeftRvItem.
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // The right row layout must provide R.id.container for convertRightRvItem.
        return R.layout.activity_show_tempstore_allot_audition_detail_list;
    }

    @Override
    protected List<TempStoreTransferDetail> getRightRvList() {
        // This is the same list instance as the left pane's. The model refills it in place, so
        // positions in the two panes match.
        return mModel.getDetailList();
    }

    @Override
    protected List<TempStoreTransferDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // By the time onSuccess runs, the model has already replaced detailList. The callback
        // argument is ignored and refreshRecyclerView just redraws from the shared list.
        mModel.getDetailListFromServer(tempStoreTransferItem.Id, new MVPApiListener<List<TempStoreTransferDetail>>() {
            @Override
            public void onSuccess(List<TempStoreTransferDetail> tempStoreTransferDetails) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                // A failed load leaves any previously shown lines in place.
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // Status 99 asks for confirmation and then executes the bill. Any other status opens the
        // approve/reject dialog.
        if (tempStoreTransferItem.WfStatus == 99) {
            showConfirmDialog(getStringByRes(R.string.tips), "是否执行当前暂存调拨单?", (dialog1, which) -> {
                dialog1.dismiss();
                showProgressDialog();
                mModel.execute(tempStoreTransferItem.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        dismissProgressDialog();
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTVERIFYLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            }, (dialog1, which) -> {
                dialog1.dismiss();
            });
        } else {
            dialog.show();
        }
    }
}
