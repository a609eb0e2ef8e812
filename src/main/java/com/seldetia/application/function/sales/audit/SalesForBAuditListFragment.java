/*
 * Lists the sales documents waiting for audit and opens the detail screen for a tapped one. The
 * list loads on bind and again whenever an RxBus update event carrying the sales audit flag
 * arrives, such as the one the detail screen posts after a successful audit. An optional bill code
 * argument makes the first successful load jump straight to the matching document's detail. Both
 * columns render the same item list: the left shows the code and the right the bound fields.
 */
package com.seldetia.application.function.sales.audit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.sales.SalesForBAuditItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class SalesForBAuditListFragment extends BaseListFragment<SalesForBAuditPresenter, SalesForBAuditModel, SalesForBAuditItem, SalesForBAuditItem> implements SalesForBAuditContract.View {

    /**
     * Bill code from the "bill_code" argument; the next successful load consumes it and clears it,
     * so it opens a detail at most once.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        // Only update actions carrying the sales audit flag trigger a reload; all other actions
        // are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SALES_FOR_B_AUDIT_UPDATE_LIST)
                .subscribe(updateListAction -> onReload(null));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        // The argument is read before this first load is requested, so any pending bill code is
        // already set when getAuditListSuccess handles the result.
        onReload(null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Eleven columns, each pairing a header string resource with the item field it shows; the
        // initial capacity matches that count.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(11);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_propName), "SalesPropName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_unit), "HospitalName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_department), "HospitalDeptName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_person), "HospitalPersonName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.customer_address), "CustomerAddress"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public List<SalesForBAuditItem> getLeftRvList() {
        return mPresenter.getAuditItemList();
    }

    @Override
    public List<SalesForBAuditItem> getRightRvList() {
        // Same list as the left column, so rows line up by index.
        return mPresenter.getAuditItemList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = (TextView) headView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesForBAuditItem salesForBAuditItem, int position) {
        holder.setText(R.id.tv, salesForBAuditItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesForBAuditItem salesForBAuditItem, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, salesForBAuditItem);
    }

    @Override
    public void onContentItemClick(View clickView, RecyclerView.ViewHolder viewHolder, int position, SalesForBAuditItem data) {
        gotoDetail(data);
    }

    @Override
    public void onReload(View v) {
        // Always requests the first page; the view argument is unused, which is why callers pass
        // null.
        mPresenter.getAuditListForServer();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right row layout is only a container, and ViewUtil.viewAutoBindData binds each item
        // into it.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void getAuditListSuccess() {
        refreshRecyclerView();
        // If the pending code matches, for example, the third item, the loop opens that item's
        // detail and stops; with no match nothing opens. Either way the code is cleared, so the
        // reload posted after an audit does not reopen a detail.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            List<SalesForBAuditItem> auditItemList = mPresenter.getAuditItemList();
            for (SalesForBAuditItem salesForBAuditItem : auditItemList) {
                // TextUtils.equals accepts a null Code without throwing, and only the first match
                // is opened.
                if (TextUtils.equals(salesForBAuditItem.Code, mTaskJumpBillCode)) {
                    gotoDetail(salesForBAuditItem);
                    break;
                }
            }
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public void auditFinish() {

    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }

    /**
     * Opens the detail screen for one item. The Id goes under "id", the key the detail activity
     * reads. topList and itemList are two groups of field key and caption pairs, handed together
     * with the item to wrapShowHeadObjBundle for the detail screen's head area.
     */
    private void gotoDetail(SalesForBAuditItem data) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", data.Id);

        ArrayList<SingleStringMap> topList = new ArrayList<>();
        topList.add(new SingleStringMap("Code", "单号:", 1, true));
        topList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));

        ArrayList<SingleStringMap> itemList = new ArrayList<>();
        itemList.add(new SingleStringMap("ServiceName", "业务单元:"));
        itemList.add(new SingleStringMap("CompanyName", "公司:"));
        itemList.add(new SingleStringMap("HospitalName", "订货单位:"));
        itemList.add(new SingleStringMap("HospitalDeptName", "订货部门:"));
        itemList.add(new SingleStringMap("WfStatusName", "单据状态:"));
        itemList.add(new SingleStringMap("Note", "说明:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, data, topList, itemList);
        ActivityUtils.startActivity(bundle, SalesForBAuditDetailActivity.class);
    }
}
