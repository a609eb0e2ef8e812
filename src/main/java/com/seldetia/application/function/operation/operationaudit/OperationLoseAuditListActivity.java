/*
 * Loads the detail rows of one audit record received through the intent, shows them in a two-pane
 * list, and lets the user approve or reject the record from a dialog. initData reads the record
 * and initView builds the dialog. afterMVPBind starts the first onReload, which fetches rows
 * through the model and redraws both panes from the model's list. Approve and reject send the
 * record Id and the typed opinion, and on success post two UpdateListAction events and close the
 * screen. The screen also finishes on any UpdateListAction with flag 26.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OperationLoseAuditListActivity extends BaseDetailListToolbarActivity<OperationAuditPresenter,OperationAuditModel, OperationAuditDetailBean, OperationAuditDetailBean> implements OperationAuditContract.View {

    /**
     * Record from the "OrderApply_BUNDLE_KE" extra; its Id keys the row fetch and both audit
     * calls, so the extra must be present before afterMVPBind runs onReload.
     */
    private OperationAuditListBean operationAuditListBean;
    /**
     * Built once in initView and reused on every onRightItemClick; its custom view supplies the
     * R.id.opinion text field read by both button callbacks.
     */
    MaterialDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // close this screen when the audit list is refreshed
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
            .subscribe(it->{
                if(it.getFlag() == 26){
                    finish();
                }
            });
    }

    @Override
    protected void initData() {
        // The same extra key is reused in onContentItemClick when a single row is passed on to the
        // detail screen.
        operationAuditListBean = getIntent().getParcelableExtra("OrderApply_BUNDLE_KE");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("\u5ba1\u6838\u5217\u8868");
        hideButtons();

        // Approve sends whatever opinion was typed, even none; reject insists on text; the neutral
        // button has no callback and only closes the dialog.
        dialog = new MaterialDialog.Builder(this)
            .title("\u5ba1\u6838")
            .customView(R.layout.view_only_edittext,true)
            .positiveText("\u540c\u610f")
            .positiveColor(getResources().getColor(R.color.red))
            .negativeText("\u62d2\u7edd")
            .negativeColor(getResources().getColor(R.color.blue))
            .neutralText("\u53d6\u6d88")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The progress dialog shown here is dismissed in both onSuccess and onFail of
                    // auditVerify, so every outcome clears it.
                    showProgressDialog();
                    EditText et = (EditText) dialog.findViewById(R.id.opinion);
                    // Appending "" turns the Editable into a String; an empty field yields "",
                    // which approval accepts as it is.
                    String opinion = et.getText() + "";
                    auditVerify(opinion);
                }
            })

            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    EditText et = (EditText) dialog.findViewById(R.id.opinion);
                    String opinion = et.getText() + "";
                    // a rejection requires an opinion
                    if(opinion.equals("")){
                        msgToast("\u62d2\u7edd\u5fc5\u987b\u586b\u5199\u5ba1\u6838\u610f\u89c1!");
                        return;
                    }
                    // The progress dialog is shown only after validation passes, so an empty
                    // rejection returns without leaving a spinner up.
                    showProgressDialog();
                    auditReject(opinion);
                }
            })
            .build();


    }

    private void auditVerify(String opinion){
        // On success the record is done, so the screen closes; on failure it stays open with the
        // server's message and the user can retry from the dialog.
        mModel.auditVerifyItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // notify the related lists to refresh
                RxBus.getInstance().post(new UpdateListAction(26));
                // The flag-26 post also reaches this activity's own subscription from onCreate,
                // which likewise calls finish.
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
    private void auditReject(String opinion){
        // Same flow as auditVerify; only the model call differs.
        mModel.auditRejectItem(operationAuditListBean.Id, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // notify the related lists to refresh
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
        super.afterMVPBind();
        // The first load waits until the MVP binding is done because onReload uses mModel; null
        // stands for the view argument, since no view triggered it.
        onReload(null);
    }

    @Override
    public List<OperationAuditDetailBean> getLeftRvList() {
        // Both panes return the same list, so row n on the left (user name) and row n on the right
        // (bound fields) describe the same detail bean.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public List<OperationAuditDetailBean> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View leftHeadView) {
        ((TextView)(leftHeadView.findViewById(R.id.tv))).setText("\u4e1a\u52a1\u5458");
    }

    @Override
    public void initRightRvHead(View rightHeadView) {
        
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditDetailBean operationAuditDetailBean, int position) {
        ((TextView)(holder.getView(R.id.tv))).setText(operationAuditDetailBean.ServeiceUserTrueName);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditDetailBean operationAuditDetailBean, int position) {
        // Each right-hand row uses the detail layout whose root is R.id.container, and the bean's
        // fields are bound into it by ViewUtil.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,operationAuditDetailBean);
    }

    @Override
    public void onReload(View view) {
        // The list passed to onSuccess is not used here; refreshRecyclerView redraws both panes
        // through getLeftRvList and getRightRvList, which read mModel.getInVerifyDetailList().
        mModel.getOperationLoseListFromServer(operationAuditListBean.Id, new MVPApiListener<List<OperationAuditDetailBean>>() {
            @Override
            public void onSuccess(List<OperationAuditDetailBean> operationAuditDetailBeans) {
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
        // Opens the approve/reject dialog that was built once in initView.
        dialog.show();
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationAuditDetailBean operationAuditDetailBean) {
        super.onContentItemClick(view, holder, position, operationAuditDetailBean);
        Bundle bundle = new Bundle();
        // The clicked detail bean, not the parent record, goes to the detail screen under the same
        // key.
        bundle.putParcelable("OrderApply_BUNDLE_KE", operationAuditDetailBean);
        JumpUtil.GotoActivity(this,bundle,OperationLoseAuditDetailActivity.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_operation_lose_audit_detail;
    }
}
