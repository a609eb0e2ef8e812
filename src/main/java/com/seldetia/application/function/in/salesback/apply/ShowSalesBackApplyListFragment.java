/*
 * Lists sales-back apply bills in two linked columns, with the bill code on the left and
 * configurable detail columns on the right. Tapping a bill opens
 * ShowSalesBackApplyDetailListActivity with header and footer fields prepared here. A long press
 * offers deletion of the whole bill. Every load goes through refreshAndAutoJump, which can open
 * one bill straight away. The target is picked by an Id from an UpdateListAction or by the
 * "bill_code" argument, which is kept in mTaskJumpBillCode until it is used.
 */
package com.seldetia.application.function.in.salesback.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesBackApplyListFragment extends BaseListFragment<SalesBackApplyPresenter, SalesBackApplyModel, SalesBackApply, SalesBackApply> implements SalesBackApplyContract.View {

    /**
     * Bill code from the fragment arguments that should be opened once it appears in a loaded
     * list; cleared after the first match so later reloads do not open it again.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Eleven columns, matching the initial capacity. Some entries give several field names
        // joined by commas, such as the receiving status, department and person columns.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(11);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceiveStatusName,ReceivedStatusName,SalesPropName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_unit), "SenderUnitName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_department), "HospitalDeptName,StaffIndexDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_person), "HospitalPersonName,StaffIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void afterBind() {
        //create maybe auto jump
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWSALESBACKAPPLYLIST)
                .subscribe(updateListAction -> refreshAndAutoJump(updateListAction.needJump, updateListAction.Id));

        // Any UpdateListAction with the list flag reloads the bills and, if needJump is set, opens
        // the bill whose Id it carries.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        // With no bill code the list simply loads. With a bill code, jumpId -1 makes
        // refreshAndAutoJump search by code instead of Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Left and right columns share the model's item list, so each row's code and details come
        // from the same bill.
        return mModel.getItemList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void initLeftRvHead(View leftHead) {
        TextView headTv = (TextView) leftHead.findViewById(R.id.tv);
        headTv.setText(getStringByRes(R.string.apply_code));
        // The code header is handed to the base class's column-order handler, so it can be used to
        // change the column order.
        clickChangeColumnOrder(headTv);
    }

    @Override
    public void initRightRvHead(View rightHead) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply salesBackApply, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(salesBackApply.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right item is an empty container that viewAutoBindData fills from the bill's fields.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply salesBackApply, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, salesBackApply);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder rightRvViewHolderCurrentItem, int position_in_adapter_data, SalesBackApply salesBackApply) {
        // A plain tap opens the bill without auto-clicking the right item.
        gotoDetailActivity(salesBackApply, false);
    }

    /**
     * 跳转到详情列表界面
     *
     * @param obj                  parcelable对象，就是一个salesBackApply
     * @param isAutoClickLastItem 是否需要自动点击rightItem
     */
    @Override
    protected void gotoDetailActivity(Parcelable obj, Boolean isAutoClickLastItem) {
        Bundle dateBundle = new Bundle();
        // The cast requires obj to be a SalesBackApply and throws ClassCastException otherwise.
        // TypeName is set on the same object so the header can show it as the bill type.
        SalesBackApply SpendBackApply = (SalesBackApply)obj;
        dateBundle.putParcelable("parcelable_bean", obj);
        dateBundle.putBoolean("is_auto_click_right_item", isAutoClickLastItem);
        SpendBackApply.TypeName = "\u9500\u552e\u8c03\u56de\u7533\u8bf7\u5355";
        ArrayList<SingleStringMap> headTvList = new ArrayList<>();
        // Header fields pair bill field names with labels, including the TypeName just set; the
        // footer shows the company and service fields.
        headTvList.add(new SingleStringMap("Code", "\u7533\u8bf7\u5355\u53f7:", 1, true));
        headTvList.add(new SingleStringMap("BillDate", "\u5efa\u5355\u65e5\u671f:", 1, true));
        headTvList.add(new SingleStringMap("TypeName", "\u5355\u636e\u7c7b\u578b:", 0));
        ArrayList<SingleStringMap> footTvList = new ArrayList<>();
        footTvList.add(new SingleStringMap("CompanyName", "\u516c\u53f8\u540d\u79f0:"));
        footTvList.add(new SingleStringMap("ServiceName", "\u4e1a\u52a1\u5355\u5143:"));
        // The bill and both label lists are packed into the bundle for the detail activity's
        // header and footer.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(dateBundle, obj, headTvList, footTvList);
        ActivityUtils.startActivity(dateBundle, ShowSalesBackApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder vh, int position_in_best_class_list, SalesBackApply salesBackApply) {
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), operationView -> {
            // Deletes the whole bill after confirmation and, on success, redraws from the model
            // list without fetching again.
            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, salesBackApply.Code), (dialog, which) -> mModel.delItem(salesBackApply.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    msgToast(result.getOkMsg());
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                }
            }));
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);
        // The popup is shown first, and the base class's result is then returned as the click's
        // handled flag.
        return super.onContentItemLongClick(view, vh, position_in_best_class_list, salesBackApply);
    }

    /**
     * Nothing needs preparing here; the first load starts in afterBind.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onReload(View v) {
        // A manual reload never jumps.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int jumpId) {
        // Fetches the bills, redraws, and then, only when needJump is set, looks for one bill to
        // open. An empty result opens nothing. With jumpId 42, the first bill whose Id is 42 is
        // opened. With jumpId -1, the first bill whose Code equals mTaskJumpBillCode is opened. If
        // nothing matches, no screen opens. A failed fetch only shows the error.
        mModel.getItemListFromServer(new MVPApiListener<List<SalesBackApply>>() {
            @Override
            public void onSuccess(List<SalesBackApply> result) {
                refreshRecyclerView();
                if (needJump) {
                    if (result.isEmpty()) {
                        return;
                    }
                    SalesBackApply salesBackApplyNeedJump = null;
                    for (SalesBackApply salesBackApplyNew : result) {
                        if (jumpId != -1) {
                            if (salesBackApplyNew.Id == jumpId) {
                                salesBackApplyNeedJump = salesBackApplyNew;
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, salesBackApplyNew.Code)) {
                                // Clearing the code here makes the task jump happen at most once,
                                // even if a later reload also passes -1 with needJump set.
                                mTaskJumpBillCode = null;
                                salesBackApplyNeedJump = salesBackApplyNew;
                                break;
                            }
                        }
                    }

                    if (salesBackApplyNeedJump != null) {
                        gotoDetailActivity(salesBackApplyNeedJump, false);
                    }
                }

            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

}
