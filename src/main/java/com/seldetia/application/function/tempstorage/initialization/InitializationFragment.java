/*
 * Lists temporary-storage import bills in two synced panes: the left pane shows each bill code and
 * the right pane shows the columns built in getDefaultItemColumnViews. Both panes read one model
 * list, which onReload refills from the server and then redraws. Any bus event with flag 17,
 * including the one this fragment posts after a delete, resets the toolbar title and reloads. A
 * bill code passed in the arguments opens that bill's detail once, after the first successful
 * load.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.os.Bundle;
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
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyContract;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyModel;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存管理 -- 初始化导入
 *
 */
public class InitializationFragment extends BaseListFragment<TransferVerifyPresenter,TransferVerifyModel,TempStoreTransferVerifyItem,TempStoreTransferVerifyItem> implements TransferVerifyContract.View {
    /**
     * Bill code read from the "bill_code" argument. It stays set only until a load succeeds, so
     * later reloads do not reopen the detail screen.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity of 12 matches the twelve columns added below. Each column pairs a localized
        // header with a key string, and several of these keys also appear in gotoDetail's header
        // and footer lists.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(12);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company),"CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status),"WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date),"BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service),"ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit),"HospitalName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department),"HospitalDepartName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.save_person),"HospitalPersonName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.mark_type),"MarkPaymentModelStr"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator),"Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator),"WfAuditor"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion),"WfOpinion"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
        return itemColumnViews;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Only flag 17 is handled here. getActivity() can be null once the fragment is detached,
        // so the toolbar update is skipped in that case, but the reload still runs.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction->updateListAction.getFlag() == 17).subscribe(updateListAction->{
            ToolbarActivity toolbar = (ToolbarActivity) getActivity();
            if (toolbar != null) {
                toolbar.setRightItem2Text(ListShowModelManager.getNowListShowModelTitle());
            }
            onReload(null);
        });

        //接受其他界面传过来的参数
        final Bundle arguments = getArguments();
        // The argument is read before the first onReload call below, so the jump can apply to the
        // very first result.
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        // Initial load; its success also triggers any pending task jump.
        onReload(null);
    }

    @Override
    public List<TempStoreTransferVerifyItem> getLeftRvList() {
        // Both panes return the same list, so row i on the left and row i on the right always
        // describe the same bill.
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public List<TempStoreTransferVerifyItem> getRightRvList() {
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public void initLeftRvHead(View convertView) {
        TextView textView= convertView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.bill_code));
        // Hands the left header view to the base class's clickChangeColumnOrder.
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View convertView) {
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right row starts as an empty container, and convertRightRvItem fills it with data.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferVerifyItem itemData, int position) {
        holder.setText(R.id.tv, itemData.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferVerifyItem itemData, int position) {
        // Binds the item's data into the container through ViewUtil.viewAutoBindData.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, itemData);
    }

    @Override
    public boolean onContentItemLongClick(View itemView,RecyclerView.ViewHolder viewHolder, int position, TempStoreTransferVerifyItem itemData) {
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();

        // The delete flow runs popup entry (id 1), then a confirm dialog naming the bill code,
        // then a server delete by item Id. Nothing is removed locally; the list changes only
        // through the reload triggered below.
        final LongClickFunction function = new LongClickFunction(1, getStringByRes(R.string.delete), v1 ->
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, itemData.Code), (dialog, which) ->
                        mModel.InitTempStoreDeleteImport(itemData.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult singleStringResp) {
                                // On success the progress dialog is closed before the refresh
                                // events go out.
                                dismissProgressDialog();
                                RxBus.getInstance().post(new UpdateListAction(15));
                                // Flag 17 matches this fragment's own afterBind subscription, so
                                // the list reloads after a delete. Flag 15 is not filtered for in
                                // this file.
                                RxBus.getInstance().post(new UpdateListAction(17));
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        }
                        )));
        longClickFunctionList.add(function);
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), longClickFunctionList), itemView);
        // Returning true marks the long click as consumed.
        return true;
        }

    @Override
    public void onContentItemClick(View itemView,RecyclerView.ViewHolder viewHolder, int pos, TempStoreTransferVerifyItem tempStoreTransferVerifyItem) {
        gotoDetail(tempStoreTransferVerifyItem);
    }

    private void gotoDetail(TempStoreTransferVerifyItem tempStoreTransferVerifyItem) {
        final Bundle bundle = new Bundle();
        // The whole item travels as a Parcelable, and the detail screen is told not to auto-click
        // its right item.
        bundle.putParcelable("parcelable_bean", tempStoreTransferVerifyItem);

        bundle.putBoolean("is_auto_click_right_item", false);
        ArrayList<SingleStringMap> showHeadObj = new ArrayList<>();
        // Header entries cover the bill code, bill date and storage unit. Footer entries cover the
        // company, service unit, storage person and storage department, each with a Chinese label.
        showHeadObj.add(new SingleStringMap("Code","单号:",1,true));
        showHeadObj.add(new SingleStringMap("BillDate","单据日期:",1,true));
        showHeadObj.add(new SingleStringMap("HospitalName","暂存单位:",0));
        ArrayList<SingleStringMap> showBottomObj = new ArrayList<>();
        showBottomObj.add(new SingleStringMap("CompanyName","公司:"));
        showBottomObj.add(new SingleStringMap("ServiceName","业务单元:"));
        showBottomObj.add(new SingleStringMap("HospitalPersonName","暂存人:"));
        showBottomObj.add(new SingleStringMap("HospitalDepartName","暂存部门:"));

        // wrapShowHeadObjBundle adds the item and both lists to the same bundle before the detail
        // activity starts.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle,tempStoreTransferVerifyItem,showHeadObj,showBottomObj);

        ActivityUtils.startActivity(bundle, InitializationDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        // The callback receives the fetched list. refreshRecyclerView then redraws both panes from
        // the model list returned by getLeftRvList and getRightRvList.
        mModel.getTempStoreTransferVerifyFromServer1(new MVPApiListener<List<TempStoreTransferVerifyItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferVerifyItem> tempStoreTransferVerifyItems) {
                refreshRecyclerView();
                //任务跳转
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // Linear scan that stops at the first match. For example, with bill_code "A"
                    // and fetched codes [B, A, A], the first A opens. If no code matches, nothing
                    // opens.
                    for (TempStoreTransferVerifyItem item :tempStoreTransferVerifyItems) {
                        if (TextUtils.equals(mTaskJumpBillCode,item.Code)) {
                            gotoDetail(item);
                            break;
                        }
                    }
                    // The code is cleared whether or not a match was found. On failure it is not
                    // cleared, so a failed first load leaves the jump pending for the next
                    // successful reload.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // Load errors are only shown as a toast, and the panes keep whatever they showed
                // before.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
