/*
 * Lists the first page of lost-product confirmation records by apply code and opens a detail list
 * screen for a tapped row. It mirrors OperationAuditFragment but calls getOprationLoseAuditList,
 * which fills the same inVerifyList the model keeps, and it reloads when an UpdateListAction with
 * flag 26 arrives. An optional "bill_code" argument makes the first successful load open the
 * record whose Code matches, once.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OperationLoseAuditFragment extends BaseListFragment<OperationAuditPresenter, OperationAuditModel, OperationAuditListBean, OperationAuditListBean> implements OperationAuditContract.View {

    /**
     * Cleared after the first successful load whether or not a row matched; a failed load keeps it
     * for the next reload.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            // Flag 26 is posted by OperationLoseAuditDetailActivity after an approve or reject, so
            // coming back from that screen finds a fresh list.
            if (updateListAction.getFlag() == 26) {
                onReload(null);
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            mTaskJumpBillCode = args.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public void initData() {
    }

    @Override
    public List<OperationAuditListBean> getLeftRvList() {
        // Both columns share the model list that each fetch clears and refills, keeping the
        // columns row-aligned.
        return mModel.getInVerifyList();
    }

    @Override
    public List<OperationAuditListBean> getRightRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText("        申请单号        ");
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    /**
     * The left column shows ApplyCode, while the bill-code jump matches on Code.
     */
    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditListBean bean, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(bean.ApplyCode);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditListBean bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public void onReload(View view) {
        mModel.getOprationLoseAuditList(new MVPApiListener<List<OperationAuditListBean>>() {
            @Override
            public void onSuccess(List<OperationAuditListBean> result) {

                refreshRecyclerView();
                // Example: bill_code "X" and rows whose Code values are "Y" then "X" open the
                // second row and the loop stops, so any later duplicate is skipped.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (OperationAuditListBean crossingBean : result) {
                        if (TextUtils.equals(mTaskJumpBillCode, crossingBean.Code)) {
                            gotoDetail(crossingBean);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationAuditListBean bean) {
        gotoDetail(bean);

    }

    private void gotoDetail(OperationAuditListBean bean) {
        Bundle bundle = new Bundle();
        // The same extra key OperationLoseAuditDetailActivity reads in initData; the target here
        // is OperationLoseAuditListActivity.
        bundle.putParcelable("OrderApply_BUNDLE_KE", bean);
        JumpUtil.GotoActivity(this, bundle, OperationLoseAuditListActivity.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_operation_lose_audit_list;
    }


}
