/*
 * Shows the detail rows of one transfer record passed in through the intent and offers actions
 * that depend on the record's WfStatus. The record is read in initData, and initView, the row
 * binders, the click handlers and onReload all branch on its WfStatus or send its Id. Rows are
 * loaded into the model by onReload, which runs first from afterMVPBind and again whenever an
 * UpdateListAction with the detail-list flag arrives. The left and right lists both read the same
 * model list, so their rows line up by index. Every successful server action here except the
 * reload posts two UpdateListAction events and then finishes the activity.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存转移-审核-明细
 */

public class ShowTransferVerifyDetailActivity extends
        BaseDetailListToolbarActivity<TransferVerifyPresenter,TransferVerifyModel,
                TempStoreChangeApplyDetail,TempStoreChangeApplyDetail>
        implements TransferVerifyContract.View {

    /**
     * The opinion-entry dialog built in initView. Both its agree and disAgree handlers read the
     * same opinion field. It is shown directly by onRightItemClick, or after the user accepts
     * messageDialog.
     */
    private MaterialDialog dialog;
    /**
     * The warning that onRightItemClick shows when any row's Quantity differs from its AuditQty.
     * Its positive button only opens dialog, so the user still has to choose agree or reject
     * there.
     */
    private MaterialDialog messageDialog;
    /**
     * Set from the "parcelable_bean" extra in initData. Nearly every later method dereferences it,
     * so the extra must be present. onContentItemClick also forwards it unchanged to
     * AdjustVerifyDetailActivity.
     */
    private TempStoreTransferVerifyItem tempStoreTransferVerifyItem;

    @Override
    protected void initData() {
        super.initData();
        tempStoreTransferVerifyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");

        // Right toolbar items depend on WfStatus. Status 1 gets a single examine item, which leads
        // to the mismatch check in onRightItemClick. Status 3 gets confirm, handled by
        // onRightItemClick, and reject, handled by onRightItem2Click. Any other status gets no
        // right items.
        if (tempStoreTransferVerifyItem.WfStatus == 1) {
            setRightItemText(getString(R.string.examine));

        }else if (tempStoreTransferVerifyItem.WfStatus == 3) {
            setRightItemText("确认");
            setRightItem2Text("驳回");

        }

        // Only WfStatus 2 keeps the center withdraw button, which onCenterBtnClick handles, and it
        // hides the right button. Every other status hides the buttons.
        if (tempStoreTransferVerifyItem.WfStatus == 2){
            setCenterBtnText(getString(R.string.withdraw));
            setRightBtnVisibility(View.GONE);
        }else {
            hideButtons();
        }

        /**
         *  拒绝时必须填写审核意见
         */
            dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)    //自定义edittext
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive((dialog1, which) -> {
                    // The progress dialog is closed on success, and on failure by the toast
                    // (msgToast dismisses it).
                    showProgressDialog();
                    // The field comes from the view_only_edittext layout. Appending "" turns its
                    // text into a String, so an empty field sends an empty string. Unlike reject,
                    // agree accepts an empty opinion.
                    EditText editText = (EditText) dialog1.findViewById(R.id.opinion);
                    mModel.agree(tempStoreTransferVerifyItem.Id, editText.getText()+"", new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            dismissProgressDialog();//关闭提示框
                            // Both list screens are told to refresh before this activity closes,
                            // so they no longer show the record in its old state.
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());
                        }
                    });


                })
                .onNegative((dialog1, which) -> {
                    EditText editText = (EditText) dialog1.findViewById(R.id.opinion);
                    String opinionStr = editText.getText()+"";
                    // The blank check returns before showProgressDialog, so an empty opinion never
                    // reaches the server and leaves no progress dialog open.
                    if (opinionStr.equals("")){
                        msgToast("拒绝必须填写审核意见!");
                        return;
                    }
                    showProgressDialog();
                    mModel.disAgree(tempStoreTransferVerifyItem.Id, editText.getText()+"", new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            dismissProgressDialog();//关闭提示框
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());

                        }
                    });
                })
                .build();

        //审核提示dialog
        messageDialog = new MaterialDialog.Builder(this)
                .content("存在未编辑的条目,是否仍然要审核")
                .positiveText("确认")
                .negativeText("取消")
                .title("确认审核")
                .onPositive((dialog2, which) -> dialog.show())

                .build();

    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load waits until the MVP pieces are bound, because onReload calls mModel.
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is tied to this activity through toObservable(this, ...). It reloads
        // only for the detail-list flag and ignores every other flag.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTORECHANGEVERIFYDETAILLIST)
                onReload(null);
        });
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // The left column is a single text view. convertLeftRvItem fills it with the row's
        // ProductNo.
        return R.layout.item_singlebox;
    }

    @Override
    protected void initLeftRvHead(View leftHeader) {
        ((TextView) (leftHeader.findViewById(R.id.tv))).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected int getRightRvItemLayoutId() {
        //根据细分信息的大状态显示不同的页面
        if (tempStoreTransferVerifyItem.WfStatus == 3){
            // WfStatus 3 rows use the scan layout and all other statuses use the list layout.
            // convertRightRvItem binds whichever layout's container is present.
            return R.layout.activity_show_tempstore_change_scan;
        }else {
            return R.layout.activity_show_transferverify_list;
        }
    }

    @Override
    protected void initRightRvHead(View rightHeader) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail tempStoreChangeApplyDetail, int position) {
        TextView tv = ((TextView) holder.getView(R.id.tv));
        tv.setText(tempStoreChangeApplyDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        View areaContainer = holder.getView(R.id.container);
        // Binding of the row's fields is delegated to ViewUtil, with the container view and its
        // id.
        ViewUtil.viewAutoBindData(areaContainer,R.id.container,item);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        super.afterAutoConvertLeft(holder, item, position);
        //根据状态  显示不同的颜色
        if (tempStoreTransferVerifyItem.WfStatus == 1){
            // Only at WfStatus 1 are left cells coloured. For example, Quantity 10 with AuditQty 8
            // gives the fixed highlight colour, while 10 with 10 gives black.
            int color = item.AuditQty == item.Quantity ? Color.BLACK : Color.parseColor("#fa8072");
            holder.setTextColor(R.id.tv,color);
        }

    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        super.afterAutoConvertContent(holder, item, position);
        //WfStatus为1时按数量是否一致显示不同颜色  为2时隐藏编辑
        if (tempStoreTransferVerifyItem.WfStatus == 1){
            // The right-side row gets the same mismatch colouring, applied to each child view by
            // changeTextColorByIsException.
            changeTextColorByIsException(holder, item);
        }
        if (tempStoreTransferVerifyItem.WfStatus == 2){
            // At WfStatus 2 the per-row edit marker is hidden. This matches onContentItemClick,
            // which opens editing only at status 1.
            holder.setVisible(R.id.tv_edit,false);
        }
    }

    @Override
    protected void afterInflaterMainHead(View contentHead) {
        super.afterInflaterMainHead(contentHead);
        //WfStatus为2时隐藏编辑
        if (tempStoreTransferVerifyItem.WfStatus == 2){
            // The header's edit column is hidden under the same status-2 rule, so it stays
            // consistent with the rows.
            contentHead.findViewById(R.id.tv_edit).setVisibility(View.GONE);
        }
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        // Returns the same list as getRightRvList. Both sides therefore show one entry per detail,
        // in the same order.
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyDetail tempStoreChangeApplyDetail) {
        //WfStatus为1才能进去编辑
        if (tempStoreTransferVerifyItem.WfStatus==1){
            // Editing opens only at WfStatus 1. The whole record goes along with the tapped row's
            // ProductId and Mark.
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean",tempStoreTransferVerifyItem);
            //需要传递ProductId和Mark字段
            bundle.putInt("product_id",tempStoreChangeApplyDetail.ProductId);
            bundle.putInt("mark",tempStoreChangeApplyDetail.Mark);
            JumpUtil.GotoActivity(this,bundle,AdjustVerifyDetailActivity.class);
        }

    }

    @Override
    public void onReload(View view) {
        // The request sends the record's WfStatus and Id. onSuccess ignores the response and only
        // calls refreshRecyclerView, so the rows shown come from the model's
        // getTempStoreChangeApplyDetailList, not from the response itself.
        mModel.getTempStoreChangeApplyDetailListFromServer(tempStoreTransferVerifyItem.WfStatus,tempStoreTransferVerifyItem.Id, new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> response) {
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
        // The WfStatus 3 confirm path returns early. Because of that, the mismatch check below
        // runs only for the other status that shows this item, which is 1.
        if (tempStoreTransferVerifyItem.WfStatus==3){
            //确认
            showProgressDialog();
            Api.post("api/v2/TempStore/TempStoreChangeApi/Execute",
                    new Parameter()
                            .addParams("Id",tempStoreTransferVerifyItem.Id)
                    , new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            msgToast(response.getOkMsg());
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                            finish();

                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
            return;

        }

        //存在审核数量与数量不一致的条目时先提示
        int isException = 0;
        // Scans until the first mismatch. For example, with rows (5,5) and (3,2), the second row
        // sets the flag and the loop breaks, so messageDialog is shown instead of dialog.
        for (TempStoreChangeApplyDetail item : getRightRvList()) {
            if (item.Quantity != item.AuditQty) {
                isException = 1;
                break;
            }
        }
        if (isException == 1) {
            messageDialog.show();
        } else {
            dialog.show();
        }

    }

    /**
     * This is reachable only through the second right item, which initView sets only for WfStatus
     * 3. Like confirm, it posts the record's Id and on success shows the server message, refreshes
     * both lists and finishes.
     */
    @Override
    protected void onRightItem2Click() {
        //驳回
        showProgressDialog();
        Api.post("api/v2/TempStore/TempStoreChangeApi/BarCodeCancel",
                new Parameter()
                        .addParams("Id",tempStoreTransferVerifyItem.Id)
                , new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult response) {
                        msgToast(response.getOkMsg());
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult error) {

                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    /**
     * The withdraw request is sent only after the user accepts the confirmation dialog. No
     * progress dialog is shown for this call.
     */
    @Override
    public void onCenterBtnClick(View view) {
        //调用撤回接口
        showConfirmDialog("确认撤回","确认撤回该暂存转移单据？", (dialog1, which) -> {
            Api.post("api/v2/TempStore/TempStoreChangeApi/CancelAudit",
                    new Parameter()
                            .addParams("Id",tempStoreTransferVerifyItem.Id)
                    , new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
        });
    }

    private void changeTextColorByIsException(ViewHolder holder, TempStoreChangeApplyDetail item) {
        // The chain runs as follows: the holder gives its container, or an empty LinearLayout when
        // none exists. The container gives its children, or the single R.id.tv view when it has
        // none. Each view is then coloured by the mismatch rule.
        Disposable disposable = Observable.just(holder)
                .flatMap(vh -> {
                    LinearLayout container = vh.getView(R.id.container);
                    // A substituted empty LinearLayout has zero children, so the next step falls
                    // back to R.id.tv.
                    return Observable.just(container == null ? new LinearLayout(this) : container);
                })
                .flatMap(container -> {
                    List<View> views = new ArrayList<>();
                    if (container == null || container.getChildCount() <= 0) {
                        views.add(holder.getView(R.id.tv));
                    } else {
                        for (int i = 0; i < container.getChildCount(); ++i) {
                            views.add(container.getChildAt(i));
                        }
                    }
                    return Observable.fromIterable(views);
                })
                .compose(new TransformerThreadIO2Main<>())
                .subscribe(view -> {
                    int color = item.Quantity == item.AuditQty ? Color.BLACK : Color.parseColor("#fa8072");
                    // TextViews and ViewUtil.AutoBindDataView children are coloured. Any other
                    // kind of child view is left unchanged.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(color);
                    } else if (view instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                    }
                });

        // Passing the subscription to addDisposable ties it to the activity's tracked disposables
        // instead of leaving it unreferenced.
        addDisposable(disposable);
    }

}
