/*
 * Shows the read-only detail lines of one purchase order and lets the user review or approve it,
 * depending on the order's status name. jump() passes the order bean, initData reads it back, and
 * its WfStatusName sets the title, the toolbar action, the dialog title and whether the dialog may
 * open. After binding, onReload fetches the detail rows by Id, and both lists read the same model
 * list. Agreeing or refusing sends the decision through the review endpoint, posts list-update
 * actions and closes the screen.
 */
package com.seldetia.application.function.in.selfpurchaseauditor;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyContract;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyModel;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderAuditorDetailActivity
        extends BaseDetailListToolbarActivity<ShowSalesOutVerifyPresenter, ShowSalesOutVerifyModel, OutApplyDetail, OutApplyDetail>
        implements ShowSalesOutVerifyContract.View {

    /**
     * Built once in initView, with a title that depends on the status name. It is only shown by
     * onRightItemClick.
     */
    private MaterialDialog mDialog;

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_purchasedetail_list;
    }

    /**
     * The order passed in by jump(). Its Id and WfStatusName are dereferenced without null checks,
     * so the extra must be present and the status name non-null.
     */
    private OutApplyItem mTempStoreTransferVerifyItem;

    @Override
    protected void initData() {
        super.initData();
        // The key must match the one used in jump().
        mTempStoreTransferVerifyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        // "订货明细" (order details) is the fallback title, kept when the status name contains neither
        // keyword.
        setTitle("订货明细");
        if (checkCanAudit()) {
            // The review keyword "审核" is checked before the approve keyword "审批". A status name
            // containing both gets the review title and action, with no approve label.
            if (mTempStoreTransferVerifyItem.WfStatusName.contains("审核")) {
                setTitle("审核明细");
                setRightItemText("审核");
            } else if (mTempStoreTransferVerifyItem.WfStatusName.contains("审批")) {
                setTitle("审批明细");
                setRightItemText("审批");
            }
        }
        hideButtons();
        // The dialog title uses the same precedence as the toolbar: review if the name contains
        // "审核", otherwise approve.
        mDialog = new MaterialDialog.Builder(this)
                .title(mTempStoreTransferVerifyItem.WfStatusName.contains("审核") ? "审核" : "审批")
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse))
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog, which) -> auditor(true, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString()))
                .onNegative((dialog, which) -> auditor(false, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString()))
                .build();
    }

    /**
     * 审核操作
     */
    private void auditor(boolean isAgree, String content) {
        // Only a refusal needs a non-blank opinion. For example, refusing with "  " shows the
        // toast and sends nothing, while agreeing with no text is sent.
        if (!isAgree && StringUtils.isTrimEmpty(content)) {
            msgToast("拒绝必须填写审核意见!");
            return;
        }
        // Agree maps to 99 and refuse to 0, the same values as the approve screen, but they go to
        // agreeAuditor.
        final int verifyStatus = isAgree ? 99 : 0;
        showProgressDialog();
        // The decision is sent with the order's Id. On success the list updates are posted before
        // finish, so lists listening for flag 45 reload.
        mModel.agreeAuditor(mTempStoreTransferVerifyItem.Id, content, verifyStatus, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(45));
                RxBus.getInstance().post(new UpdateListAction(11));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the error is shown and the screen stays open.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    protected void afterMVPBind() {
        // Loads once after binding, because onReload needs mModel.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail outApplyDetail, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(outApplyDetail.ProductNo);
    }

    @Override
    protected void initRightRvHead(View view) {
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail data, int position) {
        // Binds the row's fields in one step, then writes the cost into the price cell explicitly.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
        ((ClickChangeQuantityView) holder.getView(R.id.cv_price)).setText(data.Cost);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, OutApplyDetail data, int position) {
        //只读显示,隐藏修改图标
        ((ClickChangeQuantityView) holder.getView(R.id.cv_price)).dismissChangeIcon();
        ((ClickChangeQuantityView) holder.getView(R.id.cv)).dismissChangeIcon();
    }

    @Override
    protected void afterInflaterMainHead(View view) {
        // The header reuses the editable views, so their icons are hidden and the labels are set
        // to cost ("成本") and quantity.
        ClickChangeQuantityView cv_price = view.findViewById(R.id.cv_price);
        cv_price.dismissChangeIcon();
        cv_price.setText("成本");

        ClickChangeQuantityView cv = view.findViewById(R.id.cv);
        cv.dismissChangeIcon();
        cv.setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        // Both sides read the same model list, which keeps rows aligned by position.
        return mModel.getVerifyListFromServer();
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        return mModel.getVerifyListFromServer();
    }

    @Override
    public void onReload(View view) {
        // Uses the plain detail fetch, not the approve-detail one, and refreshes from the model
        // list after success while ignoring the argument.
        mModel.getSelfPurchaseDetaiFromServer(mTempStoreTransferVerifyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> outAssemblyDetails) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // The same status-name check as initView, so a click on an action that was never labelled
        // opens nothing.
        if (checkCanAudit()) {
            mDialog.show();
        }
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        // The Cost total uses an explicit SingleStringMap labelled "总金额:" (total amount:) instead
        // of the price helper the approve screen calls.
        list.add(new SingleStringMap("Cost", "总金额:", true, false, true));
        return list;
    }

    private boolean checkCanAudit() {
        // True when the status name contains either the review or the approve keyword. A status
        // name such as "已完成" (completed) contains neither, so the screen stays view-only.
        return mTempStoreTransferVerifyItem.WfStatusName.contains("审核") || mTempStoreTransferVerifyItem.WfStatusName.contains("审批");
    }

    /**
     * Starts this activity with the bean under the key initData reads. The bean must be an
     * OutApplyItem with a non-null WfStatusName.
     */
    public static void jump(Parcelable bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        ActivityUtils.startActivity(bundle, ShowOrderAuditorDetailActivity.class);
    }
}
