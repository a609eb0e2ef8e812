/*
 * Lists temp-store-back apply bills in a two-pane list and opens a bill's detail screen in three
 * cases: on click, on startup when a bill code was passed in, or when an update event asks for a
 * jump. Data comes from TempStoreBackModel: refreshAndAutoJump asks it to reload its cached item
 * list, redraws both panes from that same list and, if asked, searches the fresh rows for the bill
 * to open. afterBind reads the fragment arguments before the first load, since the third-party
 * flag and the pending bill code steer both the request and the jump. Long-press offers deletion
 * for bills whose WfStatus is 0.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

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
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreBackItem;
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

public class ShowTempStoreBackItemListFragment extends BaseListFragment<TempStoreBackPresenter, TempStoreBackModel, TempStoreBackItem, TempStoreBackItem> implements TempStoreBackContract.View {

    /**
     * Set from the is_temp_third argument; passed to the model on every load and picks the
     * document type label shown in the detail header.
     */
    private boolean mIsTempThird = false;
    /**
     * Bill code from the bill_code argument that should be opened once its row appears; cleared
     * after the first successful match so later refreshes do not open it again.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a header label with the item field name used for binding; the unit
        // column names two fields separated by a comma.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceivedStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit), "UnitIndexName,SenderUnitName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department), "StaffIndexDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.save_person), "StaffIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));

        return itemColumnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only update events flagged for this list trigger a reload; each event carries whether to
        // jump and the Id of the bill to open.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_LIST).subscribe(action -> {
            refreshAndAutoJump(action.needJump, action.Id);
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is a string, so only a value that parses as "true" (in any case) turns
            // on third-party mode; a missing key falls back to "false".
            mIsTempThird = Boolean.parseBoolean(bundle.getString("is_temp_third", "false"));
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        // Without a pending bill code this is a plain reload; with one, the load passes Id -1 so
        // the match is made by code instead of by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode))
            onReload(null);
        else
            refreshAndAutoJump(true, -1);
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
    public void convertLeftRvItem(ViewHolder holder, TempStoreBackItem item, int position) {
        // The left pane shows only the bill code; the remaining columns are bound on the right.
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreBackItem item, int position) {
        View view = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(view, R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackItem item) {
        // A user click passes false, so the detail screen is not told to auto-click a right-hand
        // item.
        gotoDetailActivity(item, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable bean, Boolean isAutoClickRightItem) {
        Bundle bundle = new Bundle();
        TempStoreBackItem tempItem = (TempStoreBackItem) bean;
        bundle.putParcelable("parcelable_bean", tempItem);
        bundle.putBoolean("is_auto_click_right_item", isAutoClickRightItem);

        // TypeName is written onto the item itself before the header is built, because the header
        // list below looks the label up by the TypeName key; which label is used depends on
        // third-party mode.
        tempItem.TypeName = mIsTempThird ? "第三方暂存调回申请单" : "暂存调回申请单";
        ArrayList<SingleStringMap> title1List = new ArrayList<>();
        // Each header entry names an item field, a display label and layout flags; the first list
        // holds code, date and type, the second company and service.
        title1List.add(new SingleStringMap("Code", "申请单号:", 1, true));
        title1List.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        title1List.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> title2List = new ArrayList<>();
        title2List.add(new SingleStringMap("CompanyName", "公司名称:"));
        title2List.add(new SingleStringMap("ServiceName", "业务单元:"));

        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, bean, title1List, title2List);
        ActivityUtils.startActivity(bundle, ShowTempStoreApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackItem item) {
        // Returning false leaves the long-press unhandled, so bills with any WfStatus other than 0
        // get no menu.
        if (item.WfStatus != 0)
            return false;

        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.Code), (dialog, which) -> {
                // Deletion runs only after the dialog is confirmed; on success the model has
                // already dropped the row from its cached list, so a redraw is enough without a
                // new server load.
                mModel.delItem(item.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            });
        }));

        LongClickShowPop popup = new LongClickShowPop(App.getAppContext(), functions);
        LongClickShowPop.showPopWindows(popup, view);
        return true;
    }

    @Override
    public void initLeftRvHead(View head) {
        // The header label is fixed text, and the view is handed to clickChangeColumnOrder for its
        // click handling.
        TextView titleView = head.findViewById(R.id.tv);
        titleView.setText("订单号");
        clickChangeColumnOrder(titleView);
    }

    @Override
    public void initRightRvHead(View head) {
    }

    @Override
    public List<TempStoreBackItem> getLeftRvList() {
        // Both panes read the same cached list instance, so row positions on the left and right
        // always line up.
        return mModel.getItemList();
    }

    @Override
    public List<TempStoreBackItem> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void onReload(View view) {
        // Plain refresh: needJump is false, so the Id value is never looked at.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        // Example: an update event with Id 42 reloads, then opens the row whose Id is 42. With Id
        // -1 and a pending code "X", the row whose Code is "X" opens and the pending code is
        // cleared. With Id -1 and no pending code, the loop stops at once and nothing opens.
        mModel.getItemListFromServer(mIsTempThird, new MVPApiListener<List<TempStoreBackItem>>() {
            @Override
            public void onSuccess(List<TempStoreBackItem> result) {
                // The redraw happens before any jump, even when the jump later finds no match.
                refreshRecyclerView();

                if (!needJump)
                    return;

                if (result.isEmpty())
                    return;

                TempStoreBackItem jumpBean = null;
                for (TempStoreBackItem item : result) {
                    if (Id != -1) {
                        if (item.Id == Id) {
                            jumpBean = item;
                            break;
                        }
                    } else {
                        // With no code to look for, the loop stops on the first row instead of
                        // scanning the rest.
                        if (TextUtils.isEmpty(mTaskJumpBillCode))
                            break;

                        if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                            jumpBean = item;
                            mTaskJumpBillCode = null;
                            break;
                        }
                    }
                }

                // no matching bill in the list: nothing to open
                if (jumpBean == null)
                    return;

                gotoDetailActivity(jumpBean, false);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load during a requested jump posts a finish action for the third-party
                // create flow, so a screen waiting on this result can close; the error is shown as
                // a toast either way.
                if (needJump)
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY_THIRD));
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
