/*
 * Shows the items of one audit entry in two linked columns, with product number on the left and
 * auto-bound fields on the right. It also lets the user approve or reject the entry, or preview
 * its signed PDF. initData reads the entry from the intent, and afterMVPBind starts the first
 * fetch. After a successful fetch, both columns are refreshed from the model's cached detail list.
 * A successful approve or reject posts two UpdateListAction events and closes the screen. Preview
 * opens a cached PDF when a non-empty one exists, or else downloads it first.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.function.other.webview.CommonWebViewActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.util.LogUtil;

public class OperationAuditDetailActivity extends BaseDetailListToolbarActivity<OperationAuditPresenter, OperationAuditModel,
        OperationAuditDetailBean, OperationAuditDetailBean> implements OperationAuditContract.View {

    /**
     * Read from the intent in initData. Its Id keys every server call and its FileName drives the
     * preview, so a missing extra leaves it null and those calls throw.
     */
    private OperationAuditListBean operationAuditListBean;
    /**
     * Built once in initView and shown again on each tap of the audit button.
     */
    MaterialDialog dialog;

    @Override
    protected void initData() {
        operationAuditListBean = getIntent().getParcelableExtra("OrderApply_BUNDLE_KE");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");
        setRightItemText("审核");
        setRightItem2Text("预览");
        hideButtons();

        //自定义AlertDialog
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意").positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝").negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Approval accepts an empty opinion. The progress dialog opened here is
                        // closed in both callbacks of auditVerify.
                        showProgressDialog();
                        EditText opinion = (EditText) dialog.findViewById(R.id.opinion);
                        //审核同意
                        auditVerify(opinion.getText().toString() + "");
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText opinion = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion_s = opinion.getText().toString() + "";
                        //审核驳回拒绝
                        if (opinion_s.equals("")) {
                            msgToast("拒绝必须填写审核意见!");
                            return;
                        }
                        showProgressDialog();
                        auditReject(opinion_s);
                    }
                }).build();
    }

    private void gotoShowPdf(File file) throws MalformedURLException {
        Bundle bundle = new Bundle();
        bundle.putString("url", "file:///android_asset/show_pdf.html?" + file.toURI().toURL());
        bundle.putString("title", "跟台转销售签收图片");
        JumpUtil.GotoActivity(this, bundle, CommonWebViewActivity.class);
    }

    /**
     * On success the progress dialog closes, codes 26 and 9 are posted on RxBus for list
     * subscribers, and the screen finishes. On failure the server's error message is shown and the
     * screen stays open.
     */
    private void auditVerify(String opinion) {
        mModel.auditVerifyItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                msgToast(result.getErrorMsg());
            }
        });
    }

    /**
     * Same flow as auditVerify, differing only in calling the model's reject endpoint.
     */
    private void auditReject(String opinion) {
        mModel.auditRejectItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Runs the first load once MVP binding has run, when the model is available. The null view
        // argument is not read by onReload.
        onReload(null);
    }

    @Override
    public List<OperationAuditDetailBean> getLeftRvList() {
        // Both columns return the same list, so row N on the left and row N on the right describe
        // the same item.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<OperationAuditDetailBean> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View leftRvHeadView) {
        TextView tv = (TextView) leftRvHeadView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View rightRvHeadView) {
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(bean.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditDetailBean bean, int position) {
        // Fills the right-hand row by binding the bean's fields into the views under the
        // container.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_operation_audit_detail;
    }

    @Override
    public void onReload(View v) {
        //初始化数据
        mModel.getOperationDetailListFromServer(operationAuditListBean.Id, new MVPApiListener<List<OperationAuditDetailBean>>() {
            @Override
            public void onSuccess(List<OperationAuditDetailBean> result) {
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
        super.onRightItemClick();
        //审核
        dialog.show();
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // Without a file name, neither a cache lookup nor a download URL can be built, so only a
        // toast is shown.
        if (TextUtils.isEmpty(operationAuditListBean.FileName)) {
            msgToast("图片地址有误");
        } else {
            String PdfFilePathByName = CacheUtil.getInstance().getPdfFilePathByName(operationAuditListBean.FileName);
            File file = new File(PdfFilePathByName);
            // A non-empty cached copy is opened directly; an empty one or a malformed URL falls
            // through to a fresh download instead of failing.
            if (file.exists() && file.length() > 0) {
                try {
                    gotoShowPdf(file);
                    return;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            showProgressDialog("请稍等", "文件初始化中...");
            // The file name goes into both the download query and the save name inside the PDF
            // cache directory.
            OkHttpUtil.downLoadFile(Api.BASEPATH + "Operation/OperationSignSearch/ShowFile?fileName=" + operationAuditListBean.FileName, new FileCallBack(CacheUtil.getInstance().getPdfFilePath(), operationAuditListBean.FileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // msgToast dismisses the progress dialog on error.
                    call.cancel();
                    msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
                    LogUtil.e("", e);
                }

                @Override
                public void onResponse(File file, int id) {
                    // An empty or missing file is treated as a failure, and msgToast dismisses the
                    // progress dialog on this path too.
                    if (file == null || !file.exists() || file.length() <= 0) {
                        msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
                    } else {
                        // The progress dialog is closed before leaving for the viewer. If the URL
                        // turns out malformed, the toast below is the only result.
                        dismissProgressDialog();
                        try {
                            gotoShowPdf(file);
                        } catch (MalformedURLException e) {
                            msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
                            LogUtil.e("", e);
                        }
                    }
                }
            });
        }
    }
}
