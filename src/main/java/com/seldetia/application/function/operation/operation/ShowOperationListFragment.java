/*
 * Lists the operations held by the presenter and opens the relation screen for a tapped row.
 * onReload asks the presenter to fetch the list. The success callback then refreshes both lists,
 * deletes local OperationDetail rows that belong to no listed operation, and makes a one-time jump
 * to the bill code given in the fragment arguments. RxBus events from other screens trigger
 * reloads or change the list show mode, and onStart repeats the same pruning whenever the fragment
 * starts.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.ChangeModelAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ShowOperationListFragment extends BaseListFragment<OperationPresenter, OperationModel, Operation, Operation> implements OperationContract.View {
    /**
     * Bill code from the fragment arguments. The first non-empty list load reads it and then sets
     * it to null.
     */
    private String mTaskJumpBillCode;

    @Override
    public void onReload(View reloadView) {
        super.onReload(reloadView);
        mPresenter.getOperationListFromServer();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void afterBind() {
        // The dispatch detail screen posts this flag after a successful delivery.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWOPEATIONLIST) {
                        onReload(null);
                    }
                });

        RxBus.getInstance().toObservable(this, ChangeModelAction.class)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(action -> {
                    if (action.value == 98) {
                        JumpUtil.GotoActivity(this, ShowCodeActivity.class);
                    } else if (action.value == -1) {
                        // The show mode is stored in ListShowModelManager before the reload runs.
                        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.ALL);
                        onReload(null);
                    } else if (action.value == 0) {
                        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
                        onReload(null);
                    }
                });

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        // The initial load runs after the subscriptions are set up and the arguments are read, so
        // its result can trigger the bill-code jump.
        onReload(null);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_operation_list;
    }

    @Override
    public void initLeftRvHead(View headView) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, Operation operation, int pos) {
        holder.setText(R.id.tv, operation.Code);
    }

    @Override
    public void afterInflaterLeftHead(View headView) {
        // The head and every left row (see afterLeftViewHolderCreated) carry the same "Code" tag.
        headView.setTag("Code");
        ((TextView) headView.findViewById(R.id.tv)).setText("   跟台单号   ");
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }

    @Override
    public void initRightRvHead(View headView) {
        // Matches convertRightRvItem, which shows tv_applycode and hides tv12 on every row.
        headView.findViewById(R.id.tv_applycode).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.tv12).setVisibility(View.GONE);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, Operation operation, int pos) {
        holder.setVisible(R.id.tv_applycode, true);
        holder.setVisible(R.id.tv12, false);
        holder.setText(R.id.tv11, operation.BillDateShort);
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, operation);
    }

    @Override
    public void onContentItemClick(View contentView, RecyclerView.ViewHolder leftHolder, int leftPos, Operation operation) {
        gotoDetail(operation);
    }

    private void gotoDetail(Operation operation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key", operation);
        JumpUtil.GotoActivity(this, bundle, ShowOperationRelationActivity.class);
    }

    @Override
    public List<Operation> getRightRvList() {
        // Both lists read the presenter's list, so refreshRecyclerView shows whatever the
        // presenter currently holds.
        return mPresenter.getOperationList();
    }

    @Override
    public List<Operation> getLeftRvList() {
        return mPresenter.getOperationList();
    }

    @Override
    public void setLoadStatus(int status) {
        setLoadLayoutStatus(status);
    }

    @Override
    public void showToast(String msg) {
        // Closes any open progress dialog before showing the message.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void getOperationLoseListFromServerSuccess() {

    }

    @Override
    public void getOperationLoseLiseFromServerFail() {

    }

    @Override
    public void getOperationListFromServerSuccess() {

        refreshRecyclerView();

        // An empty result leaves the local rows and mTaskJumpBillCode untouched, so the jump can
        // still happen on a later load.
        if (mPresenter.getOperationList().isEmpty()) {
            return;
        }

        // Builds "1 = 1 AND OperationItemId != a AND OperationItemId != b ...". For example, with
        // listed ids 5 and 7, every local row is deleted except those whose id is 5 or 7.
        WhereBuilder builder = WhereBuilder.b("1", "=", 1);
        for (int i = 0; i < mPresenter.getOperationList().size(); i++) {
            builder.and("OperationItemId", "!=", mPresenter.getOperationList().get(i).OperationItemId);
        }

        // A failed delete is only logged, and the bill-code jump below still runs.
        try {
            ZDB.getDbManager().delete(OperationDetail.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            for (Operation operation : mPresenter.getOperationList()) {
                // A match on either the operation's Code or its ApplyCode opens the first matching
                // operation.
                if (TextUtils.equals(mTaskJumpBillCode, operation.Code) || TextUtils.equals(mTaskJumpBillCode, operation.ApplyCode)) {
                    gotoDetail(operation);
                    break;
                }
            }
            // Cleared even when nothing matches, so the jump is tried only once.
            mTaskJumpBillCode = null;
        }


    }

    @Override
    public void getOperationHospitalListFromServerSuccess() {

    }

    @Override
    public void getOperationHospitalPersonListFromServerSuccess() {

    }

    @Override
    public void getOperationRelativeDetailListSuccess(int operationReceiptItemId) {

    }

    @Override
    public void createOperationAtStageSuccess() {

    }

    @Override
    public void editOperationAtStageSuccess() {

    }

    @Override
    public void onStart() {
        super.onStart();
        //如果没保存，就删掉数据库本地数据
        //如果listshow 是空的话，会删掉本地全部数据，那么如果从后台删进来再刷新的时候就没数据了。所以等到有数据，再删除本地数据
        if (mPresenter.getOperationList().isEmpty()) {
            return;
        }

        // This is the same pruning as after a successful load, applied again whenever the fragment
        // starts.
        WhereBuilder builder = WhereBuilder.b("1", "=", 1);
        for (int i = 0; i < mPresenter.getOperationList().size(); i++) {
            builder.and("OperationItemId", "!=", mPresenter.getOperationList().get(i).OperationItemId);
        }

        // A failed delete is only logged, and the fragment carries on starting.
        try {
            ZDB.getDbManager().delete(OperationDetail.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CheckOperationTempSuccess() {

    }

}
