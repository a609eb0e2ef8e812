/*
 * Shows the detail rows of one audit order and lets the user approve or reject it. The order
 * arrives as a Parcelable through jump, and its Id drives both the detail fetch and the audit
 * call. Rows come from the model's detail list, which each fetch refreshes before the table is
 * redrawn. After a successful audit the screen broadcasts list-refresh events and closes.
 */
package com.seldetia.application.function.in.order.verify;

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
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowOrderEntrustVerifyDetailActivity extends BaseDetailListToolbarActivity<InVerifyPresenter,InVerifyModel,OrderApplyDetail,OrderApplyDetail>
 implements InVerifyContract.View{

    private OrderApply mOrderApply;
    private MaterialDialog mDialog;

    @Override
    protected void initData() {
        // The key must match the one jump writes; if the extra is missing, mOrderApply stays null
        // and the reads of its Id in onReload and auditVerify would throw.
        mOrderApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.examine_detail));
        String sshenhe = getStringByRes(R.string.examine);
        setRightItemText(sshenhe);

        hideButtons();

        // The dialog is built once here and shown only from onRightItemClick; cancel has no
        // handler, so it only closes the dialog.
        mDialog = new MaterialDialog.Builder(this)
                .title(sshenhe)
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse))
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog, which) -> {
                    // The opinion is read from the custom view when the button is clicked, so it
                    // holds what the user typed.
                    String opinion = ((EditText) (dialog.findViewById(R.id.opinion))).getText().toString();
                    auditVerify(true, opinion);
                })
                .onNegative((dialog, which) -> {
                    String opinion = ((EditText) (dialog.findViewById(R.id.opinion))).getText().toString();
                    auditVerify(false, opinion);
                })
                .build();
    }

    private void auditVerify(boolean agree, String opinion) {
        int result = agree ? 99 : 0;
        // Only a refusal requires an opinion, and whitespace alone counts as empty; an approval
        // with blank text still goes through, and the early return sends nothing to the server.
        if (!agree && StringUtils.isTrimEmpty(opinion)) {
            msgToast("拒绝必须填写审核意见!");
            return;
        }

        showProgressDialog();
        mModel.auditVerifyItem(mOrderApply.Id, result, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // The first flag makes ShowOrderEntrustVerifyFragment reload its list; the second
                // goes to any listener of the apply list.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERENTRUSTVERIFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        // Runs the first detail load through onReload, passing a null view.
        onReload(null);
    }

    @Override
    public List<OrderApplyDetail> getLeftRvList() {
        // Both columns read the same list object, so a row position in the left column refers to
        // the same detail as in the right.
        return  mModel.getInVerifyDetailList();
    }

    @Override
    public List<OrderApplyDetail> getRightRvList() {
        return  mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View itemView) {
        TextView tvPh = itemView.findViewById(R.id.tv);
        tvPh.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View rightRvHeadView) {

        TextView tv_batch = rightRvHeadView.findViewById(R.id.LotNo);
        // The LotNo header is hidden here and the matching cell in each row is hidden in
        // convertRightRvItem, which keeps the header and the rows aligned.
        tv_batch.setVisibility(View.GONE);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_outverify_detail_list;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OrderApplyDetail orderApplyDetail, int position) {
        TextView tvPhno = holder.getView(R.id.tv);
        tvPhno.setText(orderApplyDetail.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApplyDetail orderApplyDetail, int position) {

        // The row's views are filled from the detail's fields by ViewUtil, which decides which
        // view receives which field.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, orderApplyDetail);
        holder.setVisible(R.id.LotNo, false);
    }

    @Override
    public void onReload(View view) {

        mModel.getVerifyDetailListFromServer(mOrderApply.Id, new MVPApiListener<List<OrderApplyDetail>>() {
            @Override
            public void onSuccess(List<OrderApplyDetail> orderApplyDetails) {
                // The rows passed in go unused, because the model has already put them into its
                // detail list, so a redraw is enough.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load leaves the previous rows in place, since the model clears its list
                // only on success.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        mDialog.show();
    }

    public static void jump(Parcelable bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        ActivityUtils.startActivity(bundle, ShowOrderEntrustVerifyDetailActivity.class);
    }

}
