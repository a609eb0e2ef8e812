/*
 * Shows the temporary store-out applications as a two-pane list and opens one application's detail
 * screen when a row is tapped, when a bill code is passed in, or when a bus message asks for it.
 * Both panes read the single list held by TempStoreOutApplyModel, which each server fetch clears
 * and refills before the view redraws. Every refresh goes through the three-argument
 * refreshAndAutoJump, and every detail launch goes through the three-argument gotoDetailActivity.
 * The pending bill code in mTaskJumpBillCode is used by one successful match and then cleared.
 * Long-pressing a row whose status is not 99 offers a delete that removes the row on the server
 * and in the model, then redraws.
 */
package com.seldetia.application.function.out.tempstore.outapply;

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

public class ShowTempStoreOutApplyListFragment extends BaseListFragment<TempStoreOutApplyPresenter, TempStoreOutApplyModel, OutApplyItem, OutApplyItem> implements TempStoreOutApplyContract.View {
    /**
     * Bill code read from the fragment arguments; while non-empty, a jump with id -1 opens the row
     * with this Code, and the first match sets it back to null.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a header label with the OutApplyItem field shown under it; the
        // department column passes two comma-separated field names in a single string.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);

        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "ShortBillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "StatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "UrgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit), "HospitalName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department), "HospitalDeptName,HospitalDepName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.save_person), "HospitalPersonName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));

        return itemColumnViews;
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
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Other screens ask for a refresh through the bus; only actions flagged for this list are
        // handled, and their id and int value pick the row and the click type for the jump.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST)
                .subscribe(action -> {
                    refreshAndAutoJump(action.needJump, action.Id, action.getInta());
                });

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        // With no bill code this is a plain reload; with one, id -1 makes the jump match rows by
        // mTaskJumpBillCode instead of by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // The left and right panes return the same model list, so row N on the left and row N on
        // the right are always the same item.
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headView) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder leftVh, OutApplyItem dataItem, int pos) {
        // The left pane shows only the application Code; every other column is bound in the right
        // pane.
        leftVh.setText(R.id.tv, dataItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder rightVh, OutApplyItem dataItem, int pos) {
        ViewGroup container = rightVh.getView(R.id.container);
        // The container and the item are passed to ViewUtil.viewAutoBindData, which fills the
        // right-hand columns.
        ViewUtil.viewAutoBindData(container, R.id.container, dataItem);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem dataItem) {
        gotoDetailActivity(dataItem, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable dataItem, Boolean autoClickRightItem) {
        gotoDetailActivity(dataItem, autoClickRightItem, -1);
    }

    private void gotoDetailActivity(Parcelable dataItem, Boolean autoClickRightItem, int clickRightItemType) {
        if (dataItem == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // The cast assumes every caller passes an OutApplyItem; the one-row list fragment never
        // passes any other type.
        OutApplyItem item = (OutApplyItem) dataItem;

        // TypeName is set on the item itself so the "TypeName" entry in headMap below has a value
        // on the detail screen.
        item.TypeName = "暂存出库申请";
        bundle.putParcelable("parcelable_bean", item);

        ArrayList<SingleStringMap> headMap = new ArrayList<>();
        headMap.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headMap.add(new SingleStringMap("ShortBillDate", "建单日期:", 0));
        headMap.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> footMap = new ArrayList<>();
        footMap.add(new SingleStringMap("CompanyName", "公司名称:"));
        footMap.add(new SingleStringMap("ServiceName", "业务单元:"));

        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, headMap, footMap);

        // Both extras reach the detail activity; the two-argument overload and row taps pass -1 as
        // the click type, and only bus-driven refreshes pass another value.
        bundle.putBoolean("is_auto_click_right_item", autoClickRightItem);
        bundle.putInt("click_right_item_type", clickRightItemType);
        ActivityUtils.startActivity(bundle, ShowTempStoreOutApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem dataItem) {

        // Rows with status 99 get no popup, and the method still returns the superclass result.
        if (dataItem.Status != 99) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), popView -> {
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, dataItem.Code), (dialog, which) -> {
                    // On success the model has already removed the row from its list, so
                    // refreshRecyclerView only has to redraw.
                    mModel.delOutApplyItem(dataItem.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            msgToast(response.getOkMsg());
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    });
                });
            }));

            LongClickShowPop pop = new LongClickShowPop(App.getAppContext(), functions);
            LongClickShowPop.showPopWindows(pop, view);
        }

        return super.onContentItemLongClick(view, viewHolder, position, dataItem);
    }

    @Override
    public void onReload(View view) {
        // A reload fetches the list again but never opens a detail screen.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int id) {
        refreshAndAutoJump(needJump, id, -1);
    }

    private void refreshAndAutoJump(boolean needJump, int id, int clickRightItemType) {
        mModel.getOutApplyItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> response) {
                // The model refills its list before it calls this listener, so the redraw already
                // shows the new rows.
                refreshRecyclerView();

                // The method returns early when no jump was asked for or when the server returned
                // no rows.
                if (!needJump || response.size() == 0) {
                    return;
                }
                OutApplyItem item = null;
                for (OutApplyItem bean : response) {
                    // An id other than -1 matches by Id. An id of -1 matches by the pending bill
                    // code, which is cleared on a match so that later refreshes don't open the
                    // same bill again. For example, bill code "A1" matches the row whose Code is
                    // "A1", the detail screen opens, and mTaskJumpBillCode becomes null.
                    if (id != -1) {
                        if (bean.Id == id) {
                            item = bean;
                            break;
                        }
                    } else {
                        if (!TextUtils.isEmpty(mTaskJumpBillCode)
                                && TextUtils.equals(mTaskJumpBillCode, bean.Code)) {
                            mTaskJumpBillCode = null;
                            item = bean;
                            break;
                        }
                    }
                }

                // If nothing matched, item is still null and gotoDetailActivity returns without
                // opening anything.
                gotoDetailActivity(item, false, clickRightItemType);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed fetch that was meant to jump also posts a FinishAction tagged
                // CREATE_TEMPSTOREOUTAPPLY on the bus before the error toast.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREOUTAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

}
