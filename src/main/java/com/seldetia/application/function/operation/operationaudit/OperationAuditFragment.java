/*
 * Shows the first page of operation-temp audit records as a two-column list and opens a detail
 * screen for a tapped row. On bind it subscribes to UpdateListAction events, keeps an optional
 * bill code from its arguments, then fetches. OperationAuditModel clears and refills its shared
 * list, and the success callback redraws. If a bill code was given, the first successful load
 * opens that record's detail once and then forgets the code.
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

public class OperationAuditFragment extends BaseListFragment<OperationAuditPresenter, OperationAuditModel, OperationAuditListBean, OperationAuditListBean> implements OperationAuditContract.View {

    /**
     * Set from the "bill_code" argument; it stays non-null only until the first successful load
     * ends, so later reloads do not open the detail again.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        // Flag 26 is the value OperationLoseAuditDetailActivity posts after an approve or reject;
        // any other flag is ignored here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == 26) {
                onReload(null);
            }
        });
        // The code is read before the first onReload so that this load can act on it.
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
        // Both columns draw from the one list instance the model refills, so row n on each side
        // describes the same bean.
        return mModel.getInVerifyList();
    }

    @Override
    public List<OperationAuditListBean> getRightRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText("        跟台单号        ");
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    /**
     * The left column shows OperationItemCode, while the bill-code jump in onReload matches on
     * Code.
     */
    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditListBean bean, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(bean.OperationItemCode);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditListBean bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public void onReload(View view) {
        mModel.getOprationAuditList(new MVPApiListener<List<OperationAuditListBean>>() {
            @Override
            public void onSuccess(List<OperationAuditListBean> result) {

                refreshRecyclerView();
                // Example: bill_code "A" and rows whose Code values are "B" then "A" open the
                // second row and stop; with no match nothing opens, yet the code is still cleared.
                // A failed load leaves it set for the next try.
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
        // The same key OperationLoseAuditDetailActivity.initData reads back with
        // getParcelableExtra.
        bundle.putParcelable("OrderApply_BUNDLE_KE", bean);
        JumpUtil.GotoActivity(this, bundle, OperationAuditDetailActivity.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_operation_audit_list;
    }


}
