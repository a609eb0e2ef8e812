/*
 * Lists sales out applications for review, with each application's code on the left and eleven
 * configurable columns on the right; tapping a row opens the detail screen for it. The list loads
 * once binding is done and reloads whenever an UpdateListAction with the SALESOUTVERIFYLIST flag
 * is posted, which the detail screen does after a decision. An optional "bill_code" argument opens
 * the matching application once, after the first successful load.
 */
package com.seldetia.application.function.out.sales.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesOutVerifyFragment extends BaseListFragment<ShowSalesOutVerifyPresenter, ShowSalesOutVerifyModel, OutApplyItem, OutApplyItem> implements ShowSalesOutVerifyContract.View {
    /**
     * Taken from the "bill_code" argument and cleared after the first successful load, so later
     * reloads never open the detail screen again.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Eleven columns are added to a list sized for 12, and each pairs a header label with a
        // field name of OutApplyItem.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViewList = new ArrayList<>(12);
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_propName), "SalesPropName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "IsUrgentName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.person_in_charge), "StaffName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_unit), "HospitalName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_department), "HospitalDeptName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_person), "HospitalPersonName"));
        columnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViewList;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right row starts as an empty container that convertRightRvItem fills through
        // ViewUtil.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        //监听列表刷新事件
        RxBus.getInstance().toObservable(this, UpdateListAction.class).
                filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SALESOUTVERIFYLIST)
                .subscribe(updateListAction -> {
                    // Any post with this flag reruns the full server load, including the one the
                    // detail screen sends after a decision.
                    onReload(null);
                });
        // The argument is read after subscribing but before the first load, so the first
        // successful load can already use the bill code.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Both panes return the same model list, so rows line up by index.
        return mModel.getVerifyList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getVerifyList();
    }

    @Override
    public void initLeftRvHead(View headContainerView) {
        TextView leftTitle = headContainerView.findViewById(R.id.tv);
        leftTitle.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(leftTitle);
    }

    @Override
    public void initRightRvHead(View headContainerView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem item, int position) {
        View view = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(view, R.id.container, item);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int position, OutApplyItem item) {
        // Rows open the detail screen through gotoDetail, which guards against a null item.
        gotoDetail(item);
    }

    private void gotoDetail(OutApplyItem item) {
        if (item == null) {
            return;
        }
        // The item goes into the intent as a Parcelable, which the detail screen reads back in
        // initData.
        ShowSalesOutVerifyDetailActivity.jump(item);
    }

    @Override
    public void onReload(View view) {
        mModel.getVerifyListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> storeTransferVerifyItems) {
                // Redrawing comes first, so the list is current even when a matching bill opens
                // the detail screen right after.
                refreshRecyclerView();
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // The delivered list is searched in order, and the first item whose Code
                    // equals the bill code wins. For example, with codes A1, A2, A3 and bill code
                    // A2, only A2 opens.
                    for (OutApplyItem item : storeTransferVerifyItems) {
                        if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                            gotoDetail(item);
                            break;
                        }
                    }
                    // The code is cleared whether or not a match was found, so a missing code is
                    // not searched again on later reloads.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult error) {
                // The bill code is kept on failure, so the next successful reload can still open
                // the matching application.
                msgToast(error.getErrorMsg());
            }
        });
    }
}
