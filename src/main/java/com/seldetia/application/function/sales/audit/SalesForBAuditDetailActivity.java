/*
 * Shows the detail lines of one sales document and lets the user approve or reject it. It reads
 * the document id from the intent, asks the presenter to load the detail rows, and redraws when
 * the presenter reports success. The audit button opens a dialog whose approve and reject buttons
 * send the typed opinion through the presenter. A successful audit broadcasts a list-update event
 * on RxBus and closes the screen.
 */
package com.seldetia.application.function.sales.audit;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.sales.SalesForBAuditDetail;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class SalesForBAuditDetailActivity extends BaseDetailListToolbarActivity<SalesForBAuditPresenter, SalesForBAuditModel, SalesForBAuditDetail, SalesForBAuditDetail> implements SalesForBAuditContract.View {

    /**
     * Document id from the "id" extra, or 0 when the extra is missing; it is used both to load the
     * details and in the audit request.
     */
    private long mId;
    /**
     * Built once in initView and reused each time the right toolbar item is tapped.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected void initData() {
        super.initData();
        mId = getIntent().getLongExtra("id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.bill_detail));
        setRightItemText("审核");
        hideButtons();

        // The result arrives later through getAuditListSuccess, which refreshes the lists.
        mPresenter.getAuditDetailListForServer(mId);

        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive((dialog, which) -> {
                    // Both buttons read the same opinion field from the custom layout and differ
                    // only in the isYes flag; neither first attempt forces the audit.
                    EditText et = (EditText) dialog.findViewById(R.id.opinion);
                    agreeOrDisagree(et.getText().toString(), true, false);
                })
                .onNegative((dialog, which) -> {
                    EditText et = (EditText) dialog.findViewById(R.id.opinion);
                    agreeOrDisagree(et.getText().toString(), false, false);
                })
                .build();
    }

    @Override
    protected List<SalesForBAuditDetail> getLeftRvList() {
        return mPresenter.getAuditDetailList();
    }

    /**
     * Both columns read the same list, so row N on the left and row N on the right describe the
     * same detail item.
     */
    @Override
    protected List<SalesForBAuditDetail> getRightRvList() {
        return mPresenter.getAuditDetailList();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SalesForBAuditDetail salesForBAuditDetail, int position) {
        holder.setText(R.id.tv, salesForBAuditDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SalesForBAuditDetail salesForBAuditDetail, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, salesForBAuditDetail);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void onRightItemClick() {
        mMaterialDialog.show();
    }

    /**
     * Sends the audit decision for mId. A rejection with an empty opinion stops here with a toast,
     * while an approval may have an empty opinion. canCompel starts false and becomes true only
     * through the retry offered when the server flags the failure.
     */
    private void agreeOrDisagree(String opinion, boolean isYes, boolean canCompel) {

        if (!isYes) {
            if (TextUtils.isEmpty(opinion)) {
                msgToast("拒绝必须填写审核意见!");
                return;
            }
        }

        MVPApiListener<BaseSuccessResult> listener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                // The list fragment listens for this flag and reloads its list before this screen
                // closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SALES_FOR_B_AUDIT_UPDATE_LIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                String data = errorResult.getData();
                // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                // missing or any other data value falls through to the plain error toast. For data
                // "True", the confirm dialog is shown, and its OK repeats the same call with
                // canCompel set to true.
                if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                    showConfirmDialog("提示", errorResult.getErrorMsg(), (dialog, which) -> agreeOrDisagree(opinion, isYes, true));
                } else {
                    msgToastLong(errorResult.getErrorMsg());
                }

            }
        };
        // Both the success and the failure callback dismiss this dialog.
        showProgressDialog();
        mPresenter.audit(isYes, mId, opinion, canCompel, listener);
    }

    @Override
    public void getAuditListSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void auditFinish() {

    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }


    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_sales_for_b_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> needCountFiledList = new ArrayList<>();
        // Field keys and captions for the totals display, which needShowTotalCount switches on.
        needCountFiledList.add(new SingleStringMap("Quantity", "数量:", false, false, false));
        needCountFiledList.add(new SingleStringMap("TotalPrice", "金额:", false, false, false));
        return needCountFiledList;
    }
}
