/*
 * Lists apply bills fetched from the server in a two-part table, with the bill code on the left
 * and configurable columns on the right, and opens a bill's detail screen when a row is tapped.
 * afterBind subscribes to a list-refresh flag on RxBus. It then either loads normally or, when the
 * arguments carry a bill_code, loads and opens that bill. refreshAndAutoJump is the one load path:
 * it fetches, redraws, and can then look up a target bill by Id or by the pending code. A long
 * press offers deletion of a bill.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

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
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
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

public class ShowOrderEntrustBackApplyListFragment
        extends BaseListFragment<OrderEntrustBackPresenter, OrderEntrustBackModel, OutApplyItem, OutApplyItem>
        implements OrderEntrustBackContract.View {
    /**
     * Bill code that should be opened once the list loads. It is cleared as soon as it is matched,
     * so later reloads do not reopen it.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a header label with the field name that viewAutoBindData reads. The
        // supplier key names two fields, and the same string is used as a view tag below.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(7);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "ShortBillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "StatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "UrgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "HospitalName,AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERENTRUSTBACKAPPLYLIST)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no code, this is a plain load. With a code, Id is -1, so the lookup matches on Code
        // instead of Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Both columns return the same model list, so left and right rows line up by index.
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public void initLeftRvHead(View rootView) {
        TextView textView = rootView.findViewById(R.id.tv);

        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View rootView) {
        // Found by tag, so this string must stay identical to the supplier key in
        // getDefaultItemColumnViews.
        TextView textView = rootView.findViewWithTag("HospitalName,AgentName");
        textView.setText(getStringByRes(R.string.supplier));
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem itemBean, int position) {
        holder.setText(R.id.tv, itemBean.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem itemBean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, itemBean);

        TextView textView = holder.getConvertView().findViewWithTag("HospitalName,AgentName");
        // Overwrites whatever auto-binding put into the supplier cell with AgentName alone.
        textView.setText(itemBean.AgentName);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void onContentItemClick(View rootView, RecyclerView.ViewHolder holder, int position, OutApplyItem itemBean) {
        gotoDetailActivity(itemBean, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean isAutoClickRightItem) {
        // refreshAndAutoJump passes null when no bill matched, and then nothing opens.
        if (parcelable == null) {
            return;
        }

        Bundle bundle = new Bundle();

        OutApplyItem outApplyItem = (OutApplyItem) parcelable;
        // Sets TypeName on the list's own item so that the head row keyed "TypeName" has a value
        // to show.
        outApplyItem.TypeName = "定率寄售退回申请";
        bundle.putParcelable("parcelable_bean", outApplyItem);

        ArrayList<SingleStringMap> headList = new ArrayList<>();
        headList.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headList.add(new SingleStringMap("ShortBillDate", "建单日期:", 0));
        headList.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> fotterList = new ArrayList<>();
        fotterList.add(new SingleStringMap("CompanyName", "公司名称:"));
        fotterList.add(new SingleStringMap("ServiceName", "业务单元:"));

        // The head and footer field lists go into the bundle together with the bill for the detail
        // screen's header.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, outApplyItem, headList, fotterList);
        // Passes true only for a jump by Id; a tap or a jump by code passes false.
        bundle.putBoolean("is_auto_click_right_item", isAutoClickRightItem);
        ActivityUtils.startActivity(bundle, ShowOrderEntrustBackApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View rootView, RecyclerView.ViewHolder holder, int position, OutApplyItem itemBean) {

        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> {
            String message = getStringByRes(R.string.confirm_delete_bill, itemBean.Code);
            showConfirmDialog(message, (dialog, which) -> {
                mModel.delOutApplyItem(itemBean.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());

                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                });
            });

        }));
        // The popup is built with the application context rather than the hosting activity.
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), rootView);
        return super.onContentItemLongClick(rootView, holder, position, itemBean);
    }

    @Override
    public void onReload(View view) {
        // A manual reload never opens a bill.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        mModel.getOutApplyItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> result) {
                refreshRecyclerView();

                // The list is redrawn before any jump decision, so it is current even if nothing
                // opens.
                if (!needJump) return;

                if (result.isEmpty()) return;

                OutApplyItem outApplyItem = null;
                boolean needAutoClickRightItemBtn = false;
                // With Id 42, the bill whose Id is 42 is chosen and its right item is
                // auto-clicked. With Id -1 and a pending code, the bill with that Code is chosen,
                // the code is cleared and there is no auto-click. If nothing matches, the item
                // stays null.
                for (OutApplyItem item : result) {
                    if (Id != -1) {
                        if (item.Id == Id) {
                            needAutoClickRightItemBtn = true;
                            outApplyItem = item;
                            break;
                        }
                    } else {
                        if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                            mTaskJumpBillCode = null;
                            outApplyItem = item;
                            break;
                        }
                    }
                }

                gotoDetailActivity(outApplyItem, needAutoClickRightItemBtn);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load during a jump posts a FinishAction with the CREATE_ORDERBACKAPPLY
                // flag, so its subscribers can close, and the error is then shown.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERBACKAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
