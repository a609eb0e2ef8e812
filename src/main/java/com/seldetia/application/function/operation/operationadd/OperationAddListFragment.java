/*
 * Loads the first page of outbound items from the server into the model list that both columns
 * read. Tapping a row opens a detail screen with a header built from the item. afterBind
 * subscribes to RxBus refresh events, then either loads plainly or, when the arguments carry a
 * "bill_code", loads and opens the row whose Code or ApplyCode matches. refreshAndAutoJump is the
 * only loading path and can jump to a row by bill code (id -1) or by numeric Id. Most presenter
 * callbacks are left empty.
 */
package com.seldetia.application.function.operation.operationadd;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.operation.operationapply.OperationApplyContract;
import com.seldetia.application.function.operation.operationapply.OperationApplyModel;
import com.seldetia.application.function.operation.operationapply.OperationApplyPresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OperationAddListFragment extends BaseListFragment<OperationApplyPresenter, OperationApplyModel, OperationApply, OperationApply>
        implements OperationApplyContract.View {
    /**
     * Bill code from the "bill_code" argument. It is cleared once a row matches, so later
     * refreshes with id -1 do not jump again.
     */
    private String mTaskJumpBillCode;
    @Override
    public void initData() {
    }
    @Override
    public void afterBind() {
        // Listens for SHOWOPERTAIONAPPLYLIST and passes the event's needJump and Id on to the
        // refresh. The detail activity posts this flag after a commit or revoke succeeds.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWOPERTAIONAPPLYLIST){
                        refreshAndAutoJump(action.needJump, action.Id);
                    }
                });
        Bundle bundle = getArguments();
        if (bundle != null){
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no bill code, a plain reload runs; otherwise id -1 selects matching by bill code.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationApply item, int position) {
        holder.setText(R.id.tv, item.ApplyCode);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationApply item, int position) {
        // The whole right row is bound from the item by ViewUtil.viewAutoBindData on the container
        // view.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OperationApply item) {
        super.onContentItemClick(view, viewHolder, position, item);
        // A tap opens the detail screen without the auto-click flag.
        gotoDetailActivity(item, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable item, Boolean isAutoClickRightItem) {
        super.gotoDetailActivity(item, isAutoClickRightItem);
        Bundle bundle = new Bundle();
        // The same object is cast and changed, so setting TypeName also changes the element held
        // in the model list.
        OperationApply bean = (OperationApply) item;
        bundle.putParcelable(OperationAddDetailActivity.BUNDLE_KEY, bean);
        bundle.putBoolean("is_auto_click_right_item", isAutoClickRightItem);
        bundle.putInt(OperationAddDetailActivity.JUMP_TYPE_KEY, OperationAddDetailActivity.TYPE_SHOW_AND_UPDATE_APPLYDETAIL);
        bean.TypeName = "跟台申请单";
        ArrayList<SingleStringMap> leftHeadList = new ArrayList<>();
        // The left header shows Code and BillDate, with extra arguments 1 and true. The right
        // header shows CompanyName and ServiceName.
        leftHeadList.add(new SingleStringMap("Code", "申请单号:", 1, true));
        leftHeadList.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        ArrayList<SingleStringMap> rightHeadList = new ArrayList<>();
        rightHeadList.add(new SingleStringMap("CompanyName", "公司名称:"));
        rightHeadList.add(new SingleStringMap("ServiceName", "业务单元:"));
        // The item and both header lists are added to the bundle through
        // BaseDetailListToolbarActivity.wrapShowHeadObjBundle. The screen opened is
        // OperationAddDeatilListActivity, even though the keys come from
        // OperationAddDetailActivity.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, leftHeadList, rightHeadList);
        JumpUtil.GotoActivity(this, bundle, OperationAddDeatilListActivity.class);
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tvLeftTitle = headView.findViewById(R.id.tv);
        tvLeftTitle.setText("跟台申请单号");
    }

    @Override
    public void initRightRvHead(View headView) {
        TextView tvRightTitle = headView.findViewById(R.id.tv11);
        tvRightTitle.setText("操作者");
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_operation_list;
    }

    @Override
    public List<OperationApply> getLeftRvList() {
        // Both columns share the model's list, so clearing and refilling it in refreshAndAutoJump
        // updates them together.
        return mPresenter.getOperationApplyList();
    }

    @Override
    public List<OperationApply> getRightRvList() {
        return mPresenter.getOperationApplyList();
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String msg) {
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void createOperationApplySuccess() {
    }

    @Override
    public void getOperationApplyListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void delOperationApplySuccess() {
        refreshRecyclerView();
    }

    @Override
    public void updateOperationApplyDetailSuccess() {
    }

    @Override
    public void getTemplateListFromServerSuccess() {
    }

    @Override
    public void getTemplateDetailListFromServerSuccess() {
    }

    @Override
    public void onReload(View view) {
        // needJump is false, so the id argument 0 is never read.
        refreshAndAutoJump(false, 0);
    }

    /**
     * Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows. The model list is cleared
     * before the new rows are added, so repeated refreshes never stack duplicates.
     */
    @Override
    protected void refreshAndAutoJump(final boolean needJump, final int id) {
        Parameter parameter = new Parameter();
        parameter.addParams("page",1);
        parameter.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        Api.getDataList(
                "api/SClientOperation/ClientAddProduct/GetOperationItemList",
                parameter,
                new MVPApiListener<List<OperationApply>>() {
                    @Override
                    public void onSuccess(List<OperationApply> data) {
                        mModel.getOperationApplyList().clear();
                        mModel.getOperationApplyList().addAll(data);
                        // The list is redrawn before any jump, so it is current when the user
                        // comes back.
                        refreshRecyclerView();
                        if (needJump){
                            if (data.isEmpty()) {
                                return;
                            }
                            //需要定向跳转到某一个具体的item
                            OperationApply jumpItem = null;
                            boolean isAutoClickRightItem = false;
                            // The first match wins. With id -1 a row matches when its Code or
                            // ApplyCode equals the bill code; otherwise the row's Id must equal
                            // id, and only then is the right item auto-clicked. For example, an
                            // event with Id 42 opens the row whose Id is 42 with the flag true.
                            // With no match nothing opens.
                            for (OperationApply item : data) {
                                if (id == -1) {
                                    if (!TextUtils.isEmpty(mTaskJumpBillCode) && (
                                            TextUtils.equals(mTaskJumpBillCode, item.Code) ||
                                                    TextUtils.equals(mTaskJumpBillCode, item.ApplyCode))) {
                                        mTaskJumpBillCode = null;
                                        jumpItem = item;
                                        break;
                                    }
                                } else {
                                    if (item.Id == id) {
                                        isAutoClickRightItem = true;
                                        jumpItem = item;
                                        break;
                                    }
                                }
                            }
                            if (jumpItem != null) {
                                gotoDetailActivity(jumpItem, isAutoClickRightItem);
                            }
                        }
                    }
                    @Override
                    public void onFail(ErrorResult error) {
                        // On failure the old rows stay and only a toast appears.
                        msgToast(error.getErrorMsg());
                    }
                },
                OperationApply.class);
    }
    @Override
    public void getServiceListFromServerSuccess() {
    }
    @Override
    public void createOperationApplyDeatilSuccess() {
    }
    @Override
    public void getServiceUserListFromServerSuccess() {
    }
    @Override
    public void getProducerNameFromServerSuccess() {
    }
    @Override
    public void getProductNameFromServerSuccess() {
    }
    @Override
    public void getProductNoFromServerSuccess() {
    }
    @Override
    public void commitOperationApplySuccess() {
    }
    @Override
    public void getCompanyListFromServerSuccess() {
    }
    @Override
    public void afterInflaterLeftHead(View headView) {
        // The left header view and each left row view are tagged "Code".
        headView.setTag("Code");
    }
    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }
    @Override
    public void getOperationApplyDetailListFromServerSuccess() {
    }
    @Override
    public void delOperationApplyDetailSuccess() {
    }
    @Override
    public void revokeOperationApplySuccess() {
    }
}
