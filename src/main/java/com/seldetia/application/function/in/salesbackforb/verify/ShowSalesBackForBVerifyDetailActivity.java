/*
 * Shows the detail rows of one returned-sales application and lets the user approve or reject it.
 * initData reads the application from the intent extra "parcelable_bean", and afterMVPBind loads
 * its rows into the model's detail list. Both side-by-side lists render from that same list. The
 * toolbar's right item opens a dialog: its positive button submits status 99 and its negative
 * button status 0, each with the typed opinion. On success the activity posts refresh events for
 * the verify and apply lists and closes.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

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
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowSalesBackForBVerifyDetailActivity extends BaseDetailListToolbarActivity<SalesBackForBVerifyPresenter, SalesBackForBVerifyModel, SalesBackApplyDetail, SalesBackApplyDetail> implements SalesBackForBVerifyContract.View {
    /**
     * Set in initData; onReload and auditVerify both dereference its Id, so the launching Bundle
     * must carry it.
     */
    private SalesBackApply salesBackApply;
    /**
     * Built once in initView and shown again on each right-item click.
     */
    MaterialDialog dialog;

    @Override
    protected void initData() {
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("\u5ba1\u6838\u660e\u7ec6");
        setRightItemText("\u5ba1\u6838");
        hideButtons();

        // The custom view must contain an EditText with id opinion, because both button callbacks
        // look it up and cast it.
        dialog = new MaterialDialog.Builder(this)
                .title("\u5ba1\u6838")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("\u540c\u610f")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("\u62d2\u7edd")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("\u53d6\u6d88")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The progress dialog opens before the request; both listener branches in
                        // auditVerify dismiss it.
                        showProgressDialog();
                        EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                        // Approval accepts an empty opinion; prefixing "" just ensures a String is
                        // passed.
                        auditVerify(99, "" + editText.getText().toString());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = "" + editText.getText().toString();
                        // Rejection needs a non-empty opinion: an empty field shows a toast and
                        // returns before any progress dialog or request.
                        if (opinion.equals("")) {
                            msgToast("\u62d2\u7edd\u5fc5\u987b\u586b\u5199\u5ba1\u6838\u610f\u89c1!");
                            return;
                        }
                        showProgressDialog();
                        auditVerify(0, opinion);
                    }
                })
                .build();
    }

    private void auditVerify(int agree, String msg) {
        // The application's Id and the chosen status go to the model, which posts them without
        // updating any cached list.
        mModel.auditVerifyItem(salesBackApply.Id, agree, msg, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult okResult) {
                msgToast(okResult.getOkMsg());
                dismissProgressDialog();
                // The verify list fragment reloads on this first flag; the second event targets
                // the apply list's listeners.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKFORBVERIFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKFORBAPPLYLIST));
                // finish runs only after the events are posted, so the list screen is already
                // reloading when this activity closes.
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure the activity stays open, so the user can reopen the dialog and retry.
                dismissProgressDialog();
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Starts the first detail load after the base bind step; onReload ignores its view
        // argument, so null is fine.
        onReload(null);
    }

    @Override
    public List<SalesBackApplyDetail> getLeftRvList() {
        // Both sides return the same list instance, so row i on the left shows the product number
        // of the item whose full row is at i on the right.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<SalesBackApplyDetail> getRightRvList() {
        return mModel.getInVerifyDetailList();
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
    public void initLeftRvHead(View headerView) {
        TextView tv = (TextView) headerView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View headerView) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApplyDetail item, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApplyDetail item, int position) {
        View container = holder.getView(R.id.container);
        // The container and item are handed to ViewUtil.viewAutoBindData, which fills the row's
        // views from the item.
        ViewUtil.viewAutoBindData(container, R.id.container, item);
    }

    @Override
    public void onReload(View view) {
        mModel.getVerifyDetailListFromServer(salesBackApply.Id, new MVPApiListener<List<SalesBackApplyDetail>>() {
            @Override
            public void onSuccess(List<SalesBackApplyDetail> data) {
                // data is not used because the model has already refilled the list that both
                // getters return.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // The base handling runs first, then the audit dialog built in initView is shown.
        super.onRightItemClick();
        dialog.show();
    }
}
