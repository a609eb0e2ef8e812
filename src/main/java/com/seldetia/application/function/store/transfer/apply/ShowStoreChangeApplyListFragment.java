/*
 * Lists store transfer apply bills in two row-aligned lists. The left list shows each bill's Code,
 * and the right list fills a container from the columns in getDefaultItemColumnViews. Every load
 * goes through refreshAndAutoJump, which fetches from the server, redraws, and can then open one
 * bill's detail. It finds that bill by id after a create (delivered through UpdateListAction) or
 * by a "bill_code" argument. A long press offers delete behind a confirm dialog.
 * gotoDetailActivity builds the header bundle for ShowStoreTransferApplyDetailActivity.
 */
package com.seldetia.application.function.store.transfer.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowStoreChangeApplyListFragment extends BaseListFragment<StoreTransferApplyPresenter, StoreTransferApplyModel, StoreChangeEntity, StoreChangeEntity> implements StoreTransferApplyContract.View
{

    /**
     * Bill code taken from the "bill_code" argument; it is cleared once matched, so a later
     * id-less jump does not reopen the same bill.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews()
    {
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_business_unit), "FromServiceName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_business_unit), "ToServiceName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return list;
    }

    @Override
    public void afterBind()
    {
        // The subscription is made before the first load, so a create-success event posted later
        // will reload the list and jump to the new id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWSTORECHANGEAPPLYLIST)
                .subscribe(updateListAction ->
                {
                    refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
                });
        Bundle bundle = getArguments();
        if (bundle != null)
            mTaskJumpBillCode = bundle.getString("bill_code");
        // With no code, the first load is a plain reload with no jump. With a code, the load uses
        // Id -1, which means "match by code instead of id".
        if (TextUtils.isEmpty(mTaskJumpBillCode))
            onReload(null);
        else
        {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, final int Id)
    {
        mModel.getStoreChangeApplyListFromServer(new MVPApiListener<List<StoreChangeEntity>>()
        {
            @Override
            public void onSuccess(List<StoreChangeEntity> storeChangeEntityList)
            {
                // The list is redrawn before the jump decision, so rows show even when no bill
                // matches or the result is empty.
                refreshRecyclerView();
                if (!needJump)
                {
                    return;
                }
                if (storeChangeEntityList.isEmpty()) return;
                // Jump to the bill with the given id, or else to the bill code handed over by a task
                StoreChangeEntity targetEntity = null;
                for (StoreChangeEntity entity : storeChangeEntityList)
                {
                    // Example: after a create with id 57, entities are skipped until one has Id
                    // 57. With Id -1 and a code of "A1", entities are skipped until Code equals
                    // "A1", and the code is then cleared. If nothing matches, no detail opens.
                    if (Id != -1)
                    {
                        if (entity.Id != Id) continue;
                    } else
                    {
                        if (TextUtils.isEmpty(mTaskJumpBillCode) || !TextUtils.equals(mTaskJumpBillCode, entity.Code))
                        {
                            continue;
                        } else
                        {
                            mTaskJumpBillCode = null;
                        }
                    }
                    targetEntity = entity;
                    break;
                }
                if (targetEntity == null) return;
                // is_auto_click_right_item ends up true only for an id match after a create; it is
                // false for a code match and for a manual click.
                gotoDetailActivity(targetEntity, Id != -1);
            }

            @Override
            public void onFail(ErrorResult errorResult)
            {
                // Any failed load that wanted a jump posts the finish flag, including the first
                // code-based load. The create form, if open, closes instead of waiting.
                if (needJump)
                {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_STORECHANGEAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void initData()
    {
    }

    @Override
    public List<StoreChangeEntity> getLeftRvList()
    {
        // Both sides return the same model list, which keeps left and right rows aligned by
        // position.
        return mModel.getStoreChangeApplyList();
    }

    @Override
    public List<StoreChangeEntity> getRightRvList()
    {
        return mModel.getStoreChangeApplyList();
    }

    @Override
    public int getLeftRvItemLayoutId()
    {
        return R.layout.item_singlebox;
    }

    @Override
    public void initLeftRvHead(View leftRVHeaderView)
    {
        TextView headBoxTv = (TextView) leftRVHeaderView.findViewById(R.id.tv);
        headBoxTv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(headBoxTv);
    }

    @Override
    public int getRightRvItemLayoutId()
    {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initRightRvHead(View rightHeadView)
    {
    }

    @Override
    public void convertLeftRvItem(ViewHolder viewHolder, StoreChangeEntity storeChangeEntity, int position)
    {
        viewHolder.setText(R.id.tv, storeChangeEntity.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder viewHolder, StoreChangeEntity storeChangeEntity, int position)
    {
        final ViewGroup viewGroup = viewHolder.getView(R.id.container);
        ViewUtil.viewAutoBindData(viewGroup, R.id.container, storeChangeEntity);
    }

    @Override
    public void onReload(View view)
    {
        // A manual reload passes false and -1, so it never opens a detail.
        refreshAndAutoJump(false, -1);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, StoreChangeEntity storeChangeEntity)
    {
        gotoDetailActivity(storeChangeEntity, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, final Boolean isTaskJump)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_auto_click_right_item", isTaskJump);
        bundle.putParcelable("parcelable_bean", parcelable);
        ((StoreChangeEntity) parcelable).TypeName = "库存调拨申请单";
        ArrayList<SingleStringMap> bodyList = new ArrayList<>();
        // Body rows pair an entity field name with its label; the bottom rows show the company and
        // both service units.
        bodyList.add(new SingleStringMap("Code", "申请单号:", 1, true));
        bodyList.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        bodyList.add(new SingleStringMap("TypeName", "单据类型:", 0));
        ArrayList<SingleStringMap> bottomList = new ArrayList<>();
        bottomList.add(new SingleStringMap("CompanyName", "公司名称:"));
        bottomList.add(new SingleStringMap("FromServiceName", "调出业务单元:"));
        bottomList.add(new SingleStringMap("ToServiceName", "调入业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, bodyList, bottomList);
        ActivityUtils.startActivity(bundle, ShowStoreTransferApplyDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, StoreChangeEntity storeChangeEntity)
    {
        List<LongClickFunction> functionList = new ArrayList<>();
        // The chain is: long press, then the delete menu entry, then the confirm dialog, then
        // delTempStoreChangeApplyItem with the bill's Id. On success it shows the server message
        // and redraws the list; on failure it shows the error.
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, storeChangeEntity.Code), (dialog, action) -> mModel.delTempStoreChangeApplyItem(storeChangeEntity.Id, new MVPApiListener<BaseSuccessResult>()
        {
            @Override
            public void onSuccess(BaseSuccessResult result)
            {
                msgToast(result.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result)
            {
                msgToast(result.getErrorMsg());
            }
        }))));

        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), view);
        // The super call's result is returned after the popup is shown.
        return super.onContentItemLongClick(view, viewHolder, position, storeChangeEntity);
    }

}
