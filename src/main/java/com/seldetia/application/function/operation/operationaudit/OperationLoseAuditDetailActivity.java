/*
 * Shows the detail rows of one lost-product record and lets the user approve or reject it through
 * a dialog, or preview its photos. initData reads the record from the intent, afterMVPBind loads
 * its detail rows through the model, and the record's Id drives every later request. A successful
 * approve or reject posts UpdateListAction flags 26 and 9 and closes the screen; flag 26 makes the
 * list fragments reload.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationLosePhotoBean;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OperationLoseAuditDetailActivity extends BaseDetailListToolbarActivity<OperationAuditPresenter, OperationAuditModel, OperationAuditDetailBean, OperationAuditDetailBean> implements OperationAuditContract.View {

    /**
     * The record passed by the list screen under "OrderApply_BUNDLE_KE"; read in initData and used
     * by every server call here.
     */
    private OperationAuditDetailBean operationAuditDetailBean;

    @Override
    protected void initData() {
        operationAuditDetailBean = getIntent().getParcelableExtra("OrderApply_BUNDLE_KE");
    }

    /**
     * Built once in initView and shown again on each right-item click, so the opinion field keeps
     * whatever was typed before.
     */
    MaterialDialog dialog;

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");
        setRightItemText("审核");
        setRightItem2Text("预览");
        hideButtons();
        // The custom view holds the opinion EditText (R.id.opinion); the neutral button has no
        // callback of its own.
        dialog = new MaterialDialog.Builder(this).title("审核").customView(R.layout.view_only_edittext,true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showProgressDialog();
                        EditText etOp = (EditText) dialog.findViewById(R.id.opinion);
                        // Approve accepts an empty opinion; the progress dialog is shown before
                        // the request and dismissed in both callbacks.
                        String opinion = etOp.getText().toString() + "";
                        auditVerify(opinion);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                       EditText etOp = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = etOp.getText().toString() + "";
                        // Reject needs an opinion: with empty text it shows a toast and returns
                        // before any progress dialog or request.
                        if(opinion.equals("")){
                            msgToast("拒绝必须填写审核意见!");
                            return;
                        }
                        showProgressDialog();
                        auditReject(opinion);
                    }
                })
                .build();
    }

    //同意
    private void auditVerify(String opinion) {
        mModel.auditLoseVerifyItem(operationAuditDetailBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                //关闭弹出框
                dismissProgressDialog();
                // Flag 26 makes OperationAuditFragment and OperationLoseAuditFragment reload; flag
                // 9 goes to any other subscriber. finish runs only after success, so on failure
                // the screen stays open for a retry.
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
    //拒绝
    private void auditReject(String opinion) {
        mModel.auditLoseRejectItem(operationAuditDetailBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                //关闭弹出框
                dismissProgressDialog();
                // Reject sends the same two flags as approve so both lists refresh.
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));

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
        // super runs first, then the first load of the detail rows starts.
        super.afterMVPBind();
        onReload(null);
    }

    @Override
    public List<OperationAuditDetailBean> getLeftRvList() {
        // Both columns use the model's detail list, which the fetch clears and refills in place
        // before refreshRecyclerView runs.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<OperationAuditDetailBean> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(bean.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public void onReload(View view) {
        // Passes the record's Id as loseProductId; the model fills the list first, so onSuccess
        // only has to redraw.
        mModel.getOperationLoseDetailListFromServer(operationAuditDetailBean.Id, new MVPApiListener<List<OperationAuditDetailBean>>() {
            @Override
            public void onSuccess(List<OperationAuditDetailBean> result) {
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
        // Opens the prebuilt dialog; a request starts only from its positive or negative button.
        dialog.show();
    }
    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        initPreview(operationAuditDetailBean.Id);
    }

    /**
     * Fetches photo file names for the record and opens them in an image grid.
     */
    private void initPreview(int id) {
        Parameter parameter = new Parameter();
        parameter.addParams("loseItemId", id);
        Api.post("api/Operation/LoseProduct/Photos", parameter, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult result) {
            }

            @Override
            public void parseResponseString(String string) {
                // The raw response text is parsed here with Gson rather than in onSuccess, which
                // does nothing; each string in rows becomes one CommonImageBean's FileName.
                // Example: rows "a.jpg" and "b.jpg" give a two-item list.
                super.parseResponseString(string);

                OperationLosePhotoBean bean = new Gson().fromJson(string,OperationLosePhotoBean.class);
                // A null parse result opens nothing; an empty rows list still opens the grid with
                // no images.
                if (bean != null) {
                    List<String> rows = bean.getRows();
                    ArrayList<CommonImageBean> list = new ArrayList<>();
                    for (String row : rows) {
                        CommonImageBean commonImageBean = new CommonImageBean();
                        commonImageBean.FileName = row;
                        list.add(commonImageBean);
                    }
                    CommonShowImageListActivity.gotoCommonGridShowImageActivity(OperationLoseAuditDetailActivity.this, list);
                }
            }
            @Override
            public void onFail(ErrorResult errorResult) {

            }
        },BaseSuccessResult.class,true);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_operation_lose_audit_detail1;
    }
}
