/*
 * Lists operations that have not yet been picked, in two panes: the left pane shows each ApplyCode
 * and the right pane auto-binds five fields of the same row. afterBind reads an optional
 * "bill_code" argument and calls onReload. onReload fetches the list from the server, refills the
 * one shared list that both panes return, refreshes the view, and opens the operation matching the
 * bill code at most once. Tapping an item opens ShowCodeActivity and sets mNeedRefresh, so the
 * next onResume reloads the list and calls PollingUploadGPSEntity.getOperationTransferList.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.service.PollingUploadGPSEntity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OperationNonePickListFragment extends BaseListFragment<BasePresenter, BaseModel, Operation, Operation> {

    /**
     * getLeftRvList and getRightRvList both return this instance, so the panes show the same rows
     * in the same order. It is cleared and refilled in place rather than replaced, so callers that
     * obtained it earlier still see the current rows.
     */
    private List<Operation> mOperationNonePickList = new ArrayList<>();

    /**
     * Holds the optional "bill_code" argument until the first successful load, which compares it
     * with each operation's ApplyCode or Code and then sets it to null.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a localized header label with a field-name string of Operation, and
        // list order is the default column order; the capacity of 5 matches the five columns
        // added.
        ArrayList<NestedRecyclerView.ItemColumnView> viewList = new ArrayList<>(5);
        viewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.tracking_number), "Code"));
        viewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        viewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        viewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.tracking_date), "BillDateShort"));
        viewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.salesman), "ServiceUserTrueName"));
        return viewList;
    }

    @Override
    public void initData() {

    }

    /**
     * Set only when an item is opened; onResume reloads once and resets it, so later resumes
     * without a new tap do not reload.
     */
    private boolean mNeedRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if(mNeedRefresh){
            onReload(null);
            // Runs only on this return-from-detail path, not on the first load from afterBind.
            PollingUploadGPSEntity.getOperationTransferList();
            mNeedRefresh = false;
        }
    }

    @Override
    public void afterBind() {
        // Arguments can be null when the fragment was created without a Bundle; mTaskJumpBillCode
        // then stays null and no automatic jump happens.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<Operation> getLeftRvList() {
        return mOperationNonePickList;
    }

    @Override
    public List<Operation> getRightRvList() {
        return mOperationNonePickList;
    }

    @Override
    public void initLeftRvHead(View head) {
        TextView tv = head.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View head) {
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, Operation operation, int position) {
        holder.setText(R.id.tv, operation.ApplyCode);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, Operation operation, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, operation);
    }

    @Override
    public void onContentItemClick(View itemView, RecyclerView.ViewHolder holder, int position, Operation operation) {
        //从单据列表跳转到详情
        mNeedRefresh = true;
        ShowCodeActivity.commonJump(getActivity(), operation.Id, true);
    }

    private void gotoDetail(Operation operation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key", operation);
        ActivityUtils.startActivity(bundle, ShowOperationRelationActivity.class);
    }

    @Override
    public void afterInflaterLeftHead(View head) {
        // The left header and every left row view (afterLeftViewHolderCreated) carry the same
        // "ApplyCode" tag, matching the field shown in convertLeftRvItem.
        head.setTag("ApplyCode");
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("ApplyCode");
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);

        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows, so only the first page
        // is ever loaded into the list.
        Api.getDataList("api/v2/Operation/OperationForApp/NonePickOperationItemList",
                new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS).addParams("page", 1),
                new MVPApiListener<List<Operation>>(){
                    @Override
                    public void onSuccess(List<Operation> operations) {
                        mOperationNonePickList.clear();
                        mOperationNonePickList.addAll(operations);
                        refreshRecyclerView();
                        // The first operation whose ApplyCode or Code equals the bill code is
                        // opened, and break stops the search there. For example, bill code "B7"
                        // with rows whose ApplyCodes are "A1" and "B7" opens the second row's Id.
                        // The code is cleared even when nothing matches, so later reloads never
                        // jump.
                        if(!TextUtils.isEmpty(mTaskJumpBillCode)){
                            for(Operation operation : operations){
                                if(TextUtils.equals(mTaskJumpBillCode, operation.ApplyCode)
                                        || TextUtils.equals(mTaskJumpBillCode, operation.Code)){
                                    ShowCodeActivity.commonJump(getActivity(), operation.Id, true);
                                    break;
                                }
                            }
                            mTaskJumpBillCode = null;
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On failure the list keeps its previous rows and mTaskJumpBillCode is not
                        // cleared, so a later successful reload can still make the pending jump.
                        msgToast(errorResult.getErrorMsg());
                    }
                }, Operation.class);

    }
}
