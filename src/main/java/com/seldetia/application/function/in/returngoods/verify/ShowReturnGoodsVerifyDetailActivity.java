/*
 * Shows the detail lines of one return-goods application and lets the user audit it. The
 * application is read from the "parcelable_bean" extra in initData. Its Id drives both the detail
 * load and the audit request, so initView and onReload need initData to have run first. A toolbar
 * item opens a dialog that approves or rejects the application with an opinion. After a successful
 * audit, the activity posts list-update events for the verify list and the apply list, then
 * finishes. Totals of the Quantity and Price columns are shown under the lines.
 */
package com.seldetia.application.function.in.returngoods.verify;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：审核明细
 */
public class ShowReturnGoodsVerifyDetailActivity
        extends BaseDetailListToolbarActivity<InVerifyPresenter, InVerifyModel, SalesBackApplyDetail, SalesBackApplyDetail>
        implements InVerifyContract.View {

    /**
     * The dialog is built once in initView and shown again on each toolbar click.
     */
    MaterialDialog dialog;
    private SalesBackApply salesBackApply;

    @Override
    protected void initData() {
        this.salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");
        // The audit item is not offered while WfStatusName equals "价格设定". Calling equals on the
        // literal also handles a null status name, which does offer the item.
        if (!"价格设定".equals(salesBackApply.WfStatusName))
            setRightItemText("审核");
        hideButtons();

        dialog = new MaterialDialog.Builder(ShowReturnGoodsVerifyDetailActivity.this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A progress dialog shows before the request, and auditVerify dismisses it
                        // on both success and failure.
                        showProgressDialog();
                        EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                        // Appending "" turns the Editable into a String. Approval accepts an empty
                        // opinion and sends status 99.
                        String opinion = editText.getText() + "";
                        auditVerify(99, opinion);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = editText.getText() + "";
                        // Rejection needs a non-empty opinion. Only an exact empty string is
                        // refused, so an opinion of spaces still passes. A refused rejection sends
                        // no request, and a valid one sends status 0.
                        if (opinion.equals("")) {
                            msgToast("拒绝必须填写审核意见!");
                        } else {
                            showProgressDialog();
                            auditVerify(0, opinion);
                        }
                    }
                })
                .build();


    }

    private void auditVerify(int status, String opinion) {
        // The application's Id is passed to the model, which sends it as StoreInApplyItemId.
        mModel.auditVerifyItem(salesBackApply.Id, status, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                // Two update events are posted. The SHOWINRETURNGOODSITEMLIST one makes the apply
                // list fragment reload; the activity then closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSVERIFYITEMLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSITEMLIST));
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
        super.afterMVPBind();
        // The detail list loads once the MVP binding is done, since onReload uses mModel.
        onReload(null);
    }

    @Override
    public List<SalesBackApplyDetail> getLeftRvList() {
        // Both panes share the model's single detail list, which keeps their rows aligned.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<SalesBackApplyDetail> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View head) {
        TextView tv = (TextView) head.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View head) {
        head.findViewById(R.id.ServiceName).setVisibility(View.VISIBLE);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApplyDetail salesBackApplyDetail, int position) {
        TextView textView = holder.getView(R.id.tv);
        textView.setText(salesBackApplyDetail.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApplyDetail salesBackApplyDetail, int position) {
        holder.getView(R.id.ServiceName).setVisibility(View.VISIBLE);
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, salesBackApplyDetail);
    }

    @Override
    public void onReload(View view) {
        // The model refills its detail list before this onSuccess runs, so redrawing the view is
        // enough to show the new rows.
        mModel.getVerifyDetailListFromServer(salesBackApply.Id, new MVPApiListener<List<SalesBackApplyDetail>>() {
            @Override
            public void onSuccess(List<SalesBackApplyDetail> result) {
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
        super.onRightItemClick();
        // This repeats the status check from initView, so the dialog only opens when the audit
        // item was offered.
        if (!"价格设定".equals(salesBackApply.WfStatusName))
            dialog.show();
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // These are the two totals shown under the list: the Quantity column and the Price column.
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(getTotalPriceSingleStringMap("Price", true));
        return list;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_outverify_detail_list;
    }


}
