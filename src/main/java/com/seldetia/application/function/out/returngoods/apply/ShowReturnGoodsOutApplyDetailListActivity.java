/*
 * Shows the detail rows of one return-goods out-apply bill and lets the user act on it according
 * to the bill's StatusName. The bill arrives as the "parcelable_bean" Parcelable extra. Rows are
 * fetched by onReload once the MVP pieces are bound, and again whenever RxBus delivers an
 * UpdateListAction flagged SHOWRETURNGOODSAPPLYDETAILLIST. Both adapters read rows from the
 * model's detail list rather than from callback results, so quantity edits made in the list change
 * the model's objects directly. Submit and cancel call the model, post SHOWRETURNGOODSAPPLYLIST so
 * the bill list reloads, and then close this screen.
 */
package com.seldetia.application.function.out.returngoods.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.out.tempstore.outapply.AddSelectedProductActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowReturnGoodsOutApplyDetailListActivity extends BaseDetailListToolbarActivity<ReturnGoodsOutApplyPresenter, ReturnGoodsOutApplyModel, OutApplyDetail, OutApplyDetail> implements ReturnGoodsOutApplyContract.View {

    /**
     * The bill whose details are shown. Its Id keys every server call, and its StatusName decides
     * which buttons and long-click actions exist.
     */
    private OutApplyItem outApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // initView and every click handler dereference this field, so it must be set before they
        // run.
        outApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Loading waits until after the bind because onReload uses mModel.
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens, such as the add-detail screens opened below, can post this flag to make
        // the list reload without a direct reference to this activity.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWRETURNGOODSAPPLYDETAILLIST) {
                        onReload(null);
                    }
                });

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("退货出库明细");
        // Only the "临时草稿" and "已撤回" statuses get the plus icon and the "提交" button. The center
        // button is hidden for them, so cancelling is not offered.
        if ("临时草稿".equals(outApplyItem.StatusName) || "已撤回".equals(outApplyItem.StatusName)) {
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            mRightButton.setText("提交");
            mCenterButton.setVisibility(View.GONE);
        } else if ("已完成".equals(outApplyItem.StatusName)) {
            mCenterButton.setText("撤销");
            mRightButton.setVisibility(View.GONE);
        } else {
            mCenterButton.setText("撤销");
            mRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", outApplyItem);
        // The company, service and hospital ids are passed separately next to the whole bill for
        // the add-detail screen.
        bundle.putInt("company_id", outApplyItem.CompanyId);
        bundle.putInt("service_id", outApplyItem.ServiceId);
        bundle.putInt("hospital_id", outApplyItem.HospitalId);
        JumpUtil.GotoActivity(this, bundle, AddReturnGoodsOutDetailActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", outApplyItem);
        // This second toolbar item opens a product picker that gets only the bill itself.
        JumpUtil.GotoActivity(this, bundle, AddSelectedProductActivity.class);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail item, int position) {
        // Fills the row's views from the item's fields by binding the container view to the item.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        ClickChangeQuantityView quantityView = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        quantityView.setText(String.valueOf(item.Quantity));
        quantityView.setMinQuantity(0);
        quantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String finalQuantity) {
                // The position is read when the quantity changes, not captured from the position
                // argument, because a recycled holder may by then show a different row.
                int adapterPosition = holder.getAdapterPosition();
                OutApplyDetail outApplyDetail = getRightRvList().get(adapterPosition);
                // The edited quantity is written into the model's object in place. For example,
                // stepping from 3 down to 2 stores 2 in that row's Quantity. The minimum of 0 set
                // above keeps the value from going negative.
                outApplyDetail.Quantity = Integer.parseInt(finalQuantity);
            }
        });
        // Called after the listener is set up, so the row shows the quantity without its change
        // icon.
        quantityView.dismissChangeIcon();
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, OutApplyDetail outApplyDetail) {
        // Deleting is offered only while the bill has one of the two editable statuses checked in
        // initView. For other statuses the long press only reaches the superclass.
        if ("临时草稿".equals(outApplyItem.StatusName) || "已撤回".equals(outApplyItem.StatusName)) {
            List<LongClickFunction> datas = new ArrayList<>();
            datas.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mModel.delOutApplyDetail(outApplyDetail.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getOkMsg());
                            // Refreshes from the model's list after a delete succeeds. This method
                            // does not itself reload from the server.
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            msgToast(result.getErrorMsg());
                        }
                    });
                }
            }));
            LongClickShowPop longClickShowPop = new LongClickShowPop(this, datas);
            LongClickShowPop.showPopWindows(longClickShowPop, view);
        }

        // The superclass's return value decides whether the long press is consumed, including when
        // a popup was shown.
        return super.onContentItemLongClick(view, viewHolder, i, outApplyDetail);
    }

    /**
     * Left-column rows draw nothing, and initLeftRvHead hides that header, so this screen shows
     * its data only in the right list.
     */
    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail item, int position) {

    }

    @Override
    protected void initLeftRvHead(View headView) {
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void initRightRvHead(View headView) {
        // The header reuses the row's quantity view as a column label, so its change icon is
        // hidden and it shows "申请数量" instead of a number.
        ClickChangeQuantityView quantityView = headView.findViewById(com.seldetia.application.yunying.R.id.quantity);
        quantityView.dismissChangeIcon();
        quantityView.setText("申请数量");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_out_detail_list;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        // The same list backs the quantity listener, the empty check in onRightBtnClick and the
        // total row.
        return mModel.getOutApplyDetailList();
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMaps = new ArrayList<>();
        // Because needShowTotalCount returns true, this asks for a total row that sums the
        // Quantity field across the detail rows.
        singleStringMaps.add(getTotalQuantitySingleStringMap("Quantity"));
        return singleStringMaps;
    }

    @Override
    public void onCenterBtnClick(View centerBtn) {
        super.onCenterBtnClick(centerBtn);
        // Cancels the whole bill by its Id. Success shows the server's message, tells the bill
        // list to reload and closes this screen; failure only shows the error.
        mModel.cancelApply(outApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWRETURNGOODSAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onRightBtnClick(View rightBtn) {
        super.onRightBtnClick(rightBtn);
        List<OutApplyDetail> detailList = mModel.getOutApplyDetailList();
        // Submission is refused locally when the model holds no detail rows, so no server call is
        // made.
        if (detailList.isEmpty()) {
            msgToast("明细为空不能提交");
        } else {
            showProgressDialog();
            // Submits by bill Id only. Quantities edited in the rows are kept only in the model's
            // objects.
            mModel.submitApplyItem(outApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    msgToast(result.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWRETURNGOODSAPPLYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                }
            });
        }
    }

    @Override
    public void onReload(View reloadBtn) {
        super.onReload(reloadBtn);
        // The success callback ignores its result argument and refreshes from
        // mModel.getOutApplyDetailList(). Failure leaves the current rows shown and only displays
        // the error.
        mModel.getOutApplyDetailListFromServer(outApplyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }
}
