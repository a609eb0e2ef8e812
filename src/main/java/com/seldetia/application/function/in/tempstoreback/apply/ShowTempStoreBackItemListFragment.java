/*
 * Shows temp-store-back application items in two side-by-side lists: the left shows each item's
 * Code, and the right binds the item's fields into the columns from getDefaultItemColumnViews.
 * Both lists read the same model list, which refreshAndAutoJump refills from the server before
 * refreshRecyclerView redraws. afterBind subscribes to list-update events on the RxBus and does
 * the first load. That load may open a detail screen when a bill code comes in the arguments or an
 * update event asks for one. Long-pressing an item whose WfStatus is 0 offers deletion through the
 * model, followed by a redraw.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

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

public class ShowTempStoreBackItemListFragment
        extends BaseListFragment<TempStoreBackPresenter, TempStoreBackModel, TempStoreBackItem, TempStoreBackItem>
        implements TempStoreBackContract.View {

    /**
     * Bill code read from the "bill_code" argument. When set, the first successful load opens the
     * item with that Code and then clears the field, so later reloads with Id -1 no longer match
     * by code.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {

    }
    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a column header with the item field name the right list binds. The unit
        // column names two fields in one comma-separated string. The capacity of 10 matches the
        // ten columns added.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceivedStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit), "UnitIndexName,SenderUnitName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department), "StaffIndexDeptName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.save_person), "StaffIndexName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return list;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        // The left row layout supplies the R.id.tv text view that convertLeftRvItem fills with the
        // item's Code.
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right row is an empty container. convertRightRvItem fills it through ViewUtil using
        // the column definitions.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreBackItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreBackItem item, int position) {
        View view = holder.getView(R.id.container);
        // Passes the container and the item to ViewUtil.viewAutoBindData, which binds the item's
        // values into that container.
        ViewUtil.viewAutoBindData(view, R.id.container, item);
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // The left header text is fixed. The inherited clickChangeColumnOrder is attached to it.
        tv.setText("订单号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public void afterBind() {
        // The subscription is tied to this fragment through toObservable(this, ...) and reacts
        // only to events flagged SHOWTEMPSTOREBACKLIST. Each such event reloads the list and, if
        // needJump is set, opens the item whose Id matches action.Id.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWTEMPSTOREBACKLIST)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no bill code the list just loads. With one, needJump is true and Id is -1, so the
        // item to open is matched by code rather than by id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackItem item) {
        gotoDetailActivity(item, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean autoClickRightItem) {
        Bundle bundle = new Bundle();
        // The parcelable must be a TempStoreBackItem or this cast throws. TypeName is set on this
        // same object, which the bundle holds.
        TempStoreBackItem tempStoreBackItem = (TempStoreBackItem) parcelable;
        bundle.putParcelable("parcelable_bean", tempStoreBackItem);
        bundle.putBoolean("is_auto_click_right_item", autoClickRightItem);
        tempStoreBackItem.TypeName = "暂存调回申请单";
        // These header rows (Code, BillDate, TypeName) go in the always-shown list. The extra int
        // and boolean arguments are SingleStringMap's own settings.
        ArrayList<SingleStringMap> allwaysShowHead = new ArrayList<>();
        allwaysShowHead.add(new SingleStringMap("Code", "申请单号:", 1, true));
        allwaysShowHead.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        allwaysShowHead.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> notAllwaysShowHead = new ArrayList<>();
        notAllwaysShowHead.add(new SingleStringMap("CompanyName", "公司名称:"));
        notAllwaysShowHead.add(new SingleStringMap("ServiceName", "业务单元:"));

        // Packs the item and both header lists into the bundle, then starts the detail list
        // activity with it.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, allwaysShowHead, notAllwaysShowHead);
        ActivityUtils.startActivity(bundle, ShowTempStoreApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackItem data) {
        // Only items with WfStatus 0 get the menu. Returning false leaves the long press
        // unconsumed for all other items.
        if (data.WfStatus != 0) {
            return false;
        }
        List<LongClickFunction> longClickFunctions = new ArrayList<>();
        // The only menu entry asks for confirmation naming the bill Code, then deletes by Id. On
        // success the model has already dropped the item, so refreshRecyclerView only redraws. On
        // failure the server message is shown and the list is unchanged.
        longClickFunctions.add(new LongClickFunction(1, getStringByRes(R.string.delete), (v) -> {
            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, data.Code),
                    (dialog, action) -> {
                        mModel.delItem(data.Id, new MVPApiListener<BaseSuccessResult>() {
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
        // The popup is built with the application context and anchored to the pressed view.
        // Returning true consumes the long press.
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), longClickFunctions), view);
                return true;
    }

    @Override
    public List<TempStoreBackItem> getLeftRvList() {
        // Both lists return the same model list instance, so their rows stay aligned position by
        // position.
        return mModel.getItemList();
    }

    @Override
    public List<TempStoreBackItem> getRightRvList() {
        return mModel.getItemList();
    }


    @Override
    public void onReload(View view) {
        // A plain reload that never opens a detail screen. The view argument is not used, which is
        // why afterBind can pass null.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        // The model replaces its cached list before onSuccess runs, so the redraw shows the new
        // rows whether or not a jump follows.
        mModel.getItemListFromServer(new MVPApiListener<List<TempStoreBackItem>>() {
            @Override
            public void onSuccess(List<TempStoreBackItem> list) {
                refreshRecyclerView();
                if (needJump) {
                    if (list.isEmpty()) {
                        return;
                    } else {
                        TempStoreBackItem itemJump = null;
                        for (TempStoreBackItem item : list) {
                            // When an Id is given, the first item with that Id is opened. For
                            // example, Id 42 opens the item whose Id is 42. With Id -1 the item is
                            // matched by the saved bill code, and that code is then cleared. If
                            // nothing matches, the list just stays shown.
                            if (Id != -1 ) {
                                if (item.Id == Id) {
                                    itemJump = item;
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                                itemJump = item;
                                mTaskJumpBillCode = null;
                                break;
                            }
                        }
                        if (itemJump != null) {
                            gotoDetailActivity(itemJump, false);
                        }
                    }
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // When a jump was requested, a FinishAction with CREATE_TEMPSTOREBACKAPPLY is
                // posted on the RxBus before the error message is shown. The message is shown in
                // every case.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
