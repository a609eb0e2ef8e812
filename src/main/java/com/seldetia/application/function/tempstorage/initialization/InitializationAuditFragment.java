/*
 * Shows temporary-storage initialization bills awaiting audit as a two-pane list: a left column of
 * bill codes and a right grid of twelve bound fields, with both panes read from the same model
 * list. afterBind subscribes to list-update events with flag 17, reads an optional bill code from
 * the fragment arguments, and starts the first load. Each successful load refreshes both panes
 * and, if a bill code was passed in, opens that bill's detail once. Tapping a row opens the same
 * detail screen.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyContract;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyModel;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyPresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存 初始化单据 审核
 */
public class InitializationAuditFragment
        extends BaseListFragment<TransferVerifyPresenter, TransferVerifyModel, TempStoreTransferVerifyItem, TempStoreTransferVerifyItem>
        implements TransferVerifyContract.View {
    /**
     * 待审消息 点击跳转的特定单号项
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Capacity 12 matches the twelve columns added below; in each column the string after the
        // label names the bean property that the column shows.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(12);
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.company), "CompanyName"));//公司
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));//单据状态
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));//单据日期
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));//业务单元
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.unit), "HospitalName"));//单位
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.department), "HospitalDepartName"));//部门
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.save_person), "HospitalPersonName"));//暂存人
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.mark_type), "MarkPaymentModelStr"));//标识类型
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.creator), "Operator"));//创建人
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_operator), "WfAuditor"));//审核人
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_opinion), "WfOpinion"));//审核意见
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));//备注
        return list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Passing this fragment ties the subscription to it, and only actions whose flag equals 17
        // trigger a reload.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 17)
                .subscribe(updateListAction -> onReload(null));
        // The bill code must be stored before the first onReload so that the load's success
        // callback can find it; with no arguments or no "bill_code" entry it stays null and no
        // jump happens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mTaskJumpBillCode = bundle.getString("bill_code");//获得跳转的单号
        }
        onReload(null);
    }

    @Override
    public List<TempStoreTransferVerifyItem> getLeftRvList() {
        // Both panes return the same model list, so left row i and right row i describe the same
        // bill; the list shown is the model's own list, not the returnObj passed to onSuccess.
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public List<TempStoreTransferVerifyItem> getRightRvList() {
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_tempstore_initialization_list;
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
        // The left header is the only header set up here; the right header is left as the layout
        // defines it.
        clickChangeColumnOrder(tv);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferVerifyItem currentBean, int position) {
        // The left pane shows only the bill code, keeping each row identifiable while the right
        // grid scrolls.
        holder.setText(R.id.tv, currentBean.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferVerifyItem currentBean, int position) {
        // The whole bean is bound into the row's container view in one call, so no column needs
        // its own setter.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, currentBean);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int position, TempStoreTransferVerifyItem currentBean) {
        gotoDetail(currentBean);
    }

    /**
     * Builds the bundle that the detail activity reads: the bean itself, a false
     * "is_auto_click_right_item" flag, and two field lists, a basic set of code, date and storage
     * unit and an expandable set of company, business unit, storer and department.
     */
    private void gotoDetail(TempStoreTransferVerifyItem currentBean) {
        Bundle b = new Bundle();
        b.putParcelable("parcelable_bean", currentBean);
        b.putBoolean("is_auto_click_right_item", false);
        ArrayList<SingleStringMap> basicInfoFields = new ArrayList<>();
        basicInfoFields.add(new SingleStringMap("Code", "单号:", 1, true));
        basicInfoFields.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        basicInfoFields.add(new SingleStringMap("HospitalName", "暂存单位:", 0));
        ArrayList<SingleStringMap> expandFields = new ArrayList<>();
        expandFields.add(new SingleStringMap("CompanyName", "公司:"));
        expandFields.add(new SingleStringMap("ServiceName", "业务单元:"));
        expandFields.add(new SingleStringMap("HospitalPersonName", "暂存人:"));
        expandFields.add(new SingleStringMap("HospitalDepartName", "暂存部门:"));
        // Adds the bean and both field lists to the same bundle b, so it must run before the jump.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(b, currentBean, basicInfoFields, expandFields);
        JumpUtil.GotoActivity(this, b, InitializationAuditDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        // The view argument is unused, which lets afterBind and the flag-17 event call this with
        // null.
        mModel.getInitTempStoreAudit(new MVPApiListener<List<TempStoreTransferVerifyItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferVerifyItem> returnObj) {
                refreshRecyclerView();
                // The jump runs only while a passed-in code is pending; it opens the first item
                // whose Code equals it, and if none matches nothing opens.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (TempStoreTransferVerifyItem item : returnObj) {
                        if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                            gotoDetail(item);
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so later reloads, including
                    // flag-17 events, never reopen the detail.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure only a toast with the error message is shown; the pending bill code
                // is kept, so the next successful load can still jump.
                msgToast(result.getErrorMsg());
            }
        });
    }
}
