/*
 * Shows the product lines of one temporary store-out apply item and lets the user approve or
 * reject it. initData reads the item from the intent extra "parcelable_bean", which the list
 * fragment puts there. afterMVPBind then loads the details through the model into its shared list
 * and refreshes both columns. The toolbar's right item opens a dialog whose approve and reject
 * buttons post the typed opinion straight to the server. On success the activity posts two
 * list-update events over RxBus and closes, so the lists behind it reload.
 */
package com.seldetia.application.function.out.tempstore.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowTempStoreOutVerifyDetailActivity extends BaseDetailListToolbarActivity<TempStoreOutVerifyPresenter, TempStoreOutVerifyModel, OutApplyDetail, OutApplyDetail> implements TempStoreOutVerifyContract.View {


    /**
     * Item being audited. Its Id keys the detail request and both audit posts, so it must be set
     * in initData before any of them run.
     */
    private OutApplyItem outVerify;

    @Override
    protected void initData() {
        // The key must match the one the list fragment uses when it opens this screen.
        outVerify = getIntent().getParcelableExtra("parcelable_bean");

    }

    @Override
    public void initView() {
        super.initView();

        setTitle("审核明细");
        setRightItemText("审核");
        hideButtons();

        // The dialog is built once and reused by onRightItemClick. The opinion EditText lives in
        // the custom view view_only_edittext under the id opinion.
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The progress dialog is shown before the request, and both the success
                        // and failure callbacks of auditSubmit dismiss it.
                        showProgressDialog();
                        EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                        // Approval sends the opinion as it is, so an empty note is allowed here,
                        // unlike rejection.
                        auditSubmit("" + editText.getText().toString());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String note = "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                        // A rejection needs a non-empty opinion. With an empty one only a toast
                        // shows, no progress appears and no request is sent. Text made only of
                        // spaces still passes this check.
                        if (note.equals("")) {
                            msgToast("拒绝必须填写审核意见!");
                        } else {
                            showProgressDialog();
                            auditCancel(note);
                        }
                    }
                })
                .build();

    }

    /**
     * Audit dialog created in initView, so onRightItemClick depends on initView having run first.
     */
    MaterialDialog dialog;

    /**
     * Approves the item by posting its Id and the opinion to the Submit endpoint. Success toasts
     * the server message, asks both the verify list and the apply list to reload, and finishes the
     * screen. Failure only hides the progress and toasts the error, leaving the screen open for
     * another try.
     */
    private void auditSubmit(String note) {

        Parameter parameter = new Parameter();
        parameter.addParams("storeOutApplyItemId", outVerify.Id);
        parameter.addParams("note", note);

        Api.post("api/v2/SClientStoreOut/TempOutApplyCheckForApp/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                // The list fragment reloads when it receives this flag, so the audited item's new
                // state shows once this screen closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTVERIFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);

    }

    /**
     * Rejects the item through the Cancel endpoint, with the same parameters and the same success
     * and failure handling as auditSubmit.
     */
    private void auditCancel(String note) {
        Parameter parameter = new Parameter();
        parameter.addParams("storeOutApplyItemId", outVerify.Id);
        parameter.addParams("note", note);

        Api.post("api/v2/SClientStoreOut/TempOutApplyCheckForApp/Cancel", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTVERIFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load of the details happens here, after the MVP parts are bound, because
        // onReload uses mModel.
        onReload(null);
    }


    @Override
    public List<OutApplyDetail> getLeftRvList() {
        // Both columns return the same list instance from the model, so row i on the left and row
        // i on the right show the same detail.
        return mModel.getOutVerifyDetailList();
    }

    @Override
    public List<OutApplyDetail> getRightRvList() {
        return mModel.getOutVerifyDetailList();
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
    public void initLeftRvHead(View headView) {
        TextView leftTextView = (TextView) headView.findViewById(R.id.tv);
        leftTextView.setText(getStringByRes(R.string.product_no));
    }


    @Override
    public void initRightRvHead(View headView) {
        // The service name column is hidden in this screen's right header.
        headView.findViewById(R.id.ServiceName).setVisibility(View.GONE);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyDetail I, int position) {
        TextView leftTextView = holder.getView(R.id.tv);
        // The left column shows only the product number.
        leftTextView.setText(I.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyDetail I, int position) {
        View rightView = holder.getView(R.id.container);
        // Binds the detail's fields into the row container. The quantity cell is then set
        // explicitly from ApplyQuantity.
        ViewUtil.viewAutoBindData(rightView, R.id.container, I);
        TextView textView = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        // Concatenating with "" makes a String. Passing the int straight to setText would pick the
        // resource-id overload instead.
        textView.setText("" + I.ApplyQuantity);
    }

    @Override
    public void onReload(View view) {
        // The model refills its detail list before calling back, so the refresh only redraws and
        // the list argument is not needed. On failure the previous rows stay and the error is
        // toasted.
        mModel.getVerifyDetailListFromServer(outVerify.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> midList) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }


    @Override
    protected void afterAutoConvertContent(ViewHolder holder, OutApplyDetail I, int position) {
        super.afterAutoConvertContent(holder, I, position);
        // Every content row shows the stock quantity and hides the service name, matching the
        // header set up in afterInflaterMainHead. String.valueOf is used for the same overload
        // reason as the quantity cell.
        holder.setVisible(R.id.StoreQuantity, true);
        holder.setVisible(R.id.ServiceName, false);
        holder.setText(R.id.StoreQuantity, String.valueOf(I.StoreQuantity));
    }

    @Override
    protected void afterInflaterMainHead(View mainHead) {
        super.afterInflaterMainHead(mainHead);
        // The main header shows the StoreQuantity column and hides ServiceName, so the header
        // lines up with the rows.
        mainHead.findViewById(R.id.StoreQuantity).setVisibility(View.VISIBLE);
        mainHead.findViewById(R.id.ServiceName).setVisibility(View.GONE);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Opens the audit dialog built in initView.
        dialog.show();
    }

}
