/*
 * Shows the detail rows of one sales-return application and lets the user audit it. The
 * application arrives as a parcelable extra, and its Id drives both the detail fetch and the audit
 * request. A dialog opened from the toolbar's right item submits the decision. On success it posts
 * list-update events over RxBus and finishes.
 */
package com.seldetia.application.function.in.salesback.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class ShowSalesBackVerifyDetailActivity extends BaseDetailListToolbarActivity<InVerifyPresenter, InVerifyModel, SalesBackApplyDetail, SalesBackApplyDetail> implements InVerifyContract.View {

    /**
     * Read without a null check by initView, auditVerify, onReload and onRightItemClick.
     */
    private SalesBackApply salesBackApply;
    MaterialDialog dialog;

    @Override
    protected void initData() {
        // The key must match the one ShowSalesBackVerifyFragment uses when it opens this screen.
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");

        // The audit item is offered only when the status name is not 价格设定; onRightItemClick
        // repeats this check before it shows the dialog.
        if (!"价格设定".equals(salesBackApply.WfStatusName)) {
            setRightItemText("审核");
        }
        hideButtons();
        // Built once and reused on every tap; its custom layout supplies the opinion field that
        // both decision buttons read.
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive((dialogin, which) -> {
                    showProgressDialog();
                    // The positive button sends status 99 with any opinion, including an empty
                    // one; getText() + "" turns the Editable into a String.
                    auditVerify(99, (((EditText) dialogin.findViewById(R.id.opinion)).getText() + ""));
                })
                .onNegative((dialogin, which) -> {
                    String opinion = (((EditText) dialogin.findViewById(R.id.opinion)).getText() + "");
                    // Rejection needs an opinion. An exactly empty field shows a toast and sends
                    // nothing, while text made only of spaces still passes. Otherwise status 0 is
                    // sent.
                    if (opinion.equals("")) {
                        msgToast("拒绝必须填写审核意见!");
                        return;
                    }
                    showProgressDialog();
                    auditVerify(0, opinion);
                }).build();
    }

    private void auditVerify(int status, String opinion) {
        mModel.auditVerifyItem(salesBackApply.Id, status, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                // The verify-list flag makes ShowSalesBackVerifyFragment reload its list; the
                // apply-list flag is posted as well before the screen closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACVERIFYKLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // The activity stays open after a failure, so the user can submit again.
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load runs here; null is passed because onReload ignores its view argument.
        onReload(null);
    }

    @Override
    public List<SalesBackApplyDetail> getLeftRvList() {
        // Both halves return the same cached list, so row n on the left shows the product number
        // of the detail in row n on the right.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<SalesBackApplyDetail> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View headView) {
        // This screen makes the ServiceName view visible, here in the header and in
        // convertRightRvItem for each row.
        headView.findViewById(R.id.ServiceName).setVisibility(View.VISIBLE);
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
    public void convertLeftRvItem(ViewHolder holder, SalesBackApplyDetail bean, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(bean.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApplyDetail bean, int position) {
        holder.getView(R.id.ServiceName).setVisibility(View.VISIBLE);
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public void onReload(View view) {
        // The model has already refilled the cached detail list before onSuccess runs, so
        // refreshing the views is enough; a failure only shows the server's message.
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
        if (!"价格设定".equals(salesBackApply.WfStatusName)) {
            dialog.show();
        }
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Requests totals over the Quantity and Price fields of the detail rows; they are shown
        // because needShowTotalCount returns true.
        List<SingleStringMap> needCountFiledList = new ArrayList<>();
        needCountFiledList.add(getTotalQuantitySingleStringMap("Quantity"));
        needCountFiledList.add(getTotalPriceSingleStringMap("Price", true));
        return needCountFiledList;
    }
}
