/*
 * Shows the detail lines of a temporary-store out-apply item as two linked lists, product numbers
 * on the left and full details on the right, both read from the model's detail list. initData
 * reads the intent extras. initView chooses the buttons from the item's Status, so that 0 or -1
 * offers edit, suggest, quick add and submit, and any other value offers only revoke. afterMVPBind
 * subscribes to reload events, may seed the list from the intent, posts a finish action and loads.
 * Quantity edits are written straight into the shared list, and submitting saves them first.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.stetho.common.LogUtil;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempStoreOutApplyDetailListActivity extends BaseDetailListToolbarActivity<TempStoreOutApplyPresenter,
        TempStoreOutApplyModel, OutApplyDetail, OutApplyDetail> implements TempStoreOutApplyContract.View {

    /**
     * 0 means the details are fetched from the server on every reload. Any other value means they
     * came in the intent and are never refetched, and 2 also makes submit call createOrUpdate.
     */
    public int mJumpType;
    public static final int CLICK_RIGHT_ITEM_TYPE_QUICK = 1;
    public static final int CLICK_RIGHT_ITEM_TYPE_SUGGESTION = 2;
    private OutApplyItem mOutApplyItem;
    /**
     * -1 means no add screen opens on its own; 1 opens the quick add and 2 opens the suggestion
     * screen from initView.
     */
    private int mClickRightItemType = -1;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mJumpType = intent.getIntExtra("jump_type", 0);
        mOutApplyItem = intent.getParcelableExtra("parcelable_bean");
        mClickRightItemType = intent.getIntExtra("click_right_item_type", -1);
    }

    @Override
    protected void afterMVPBind() {
        // Every UpdateListAction carrying this page's flag triggers a full reload.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == UpdateListAction.SHOWTEMPSTOREOUTAPPLYDETAILLIST)
            .subscribe(updateListAction -> onReload(null));
        if (mJumpType != 0) {  //把传回来的明细都添加进页面展示
            ArrayList<OutApplyDetail> list = getIntent().getParcelableArrayListExtra("ARRAY_BUNDLE_KEY");
            // Appends the details passed in the intent to the model's list, which is the same list
            // both recycler views read.
            mModel.getOutApplyDetailList().addAll(list);
        }
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREOUTAPPLY));  //关闭原页面
        onReload(null);
    }


    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.bill_detail));
        // Uses mOutApplyItem, so it relies on initData having run first; a Status of 0 or -1 is
        // the only case that gets editing buttons.
        if (mOutApplyItem.Status == 0 || mOutApplyItem.Status == -1) {
            setRightItemText(getStringByRes(R.string.suggest_delivery));
            setRightItem2Text(getStringByRes(R.string.quick_delivery));//快捷申请
            setRightBtnText(getStringByRes(R.string.submit_string));//提交
            setCenterBtnVisibility(View.GONE);
            setLeftBtnText(getStringByRes(R.string.edit));
            // When the caller asked for it, opens the matching add screen at once, as if the right
            // item had been tapped.
            if (mClickRightItemType == CLICK_RIGHT_ITEM_TYPE_QUICK) {
                onRightItem2Click();
            } else if (mClickRightItemType == CLICK_RIGHT_ITEM_TYPE_SUGGESTION) {
                onRightItemClick();
            }
        } else {
            setCenterBtnText(getStringByRes(R.string.revoke));
            setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightItemClick() {
        // Both right-item handlers build the same bundle and differ only in the activity they
        // start.
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mOutApplyItem);
        bundle.putInt("company_id", mOutApplyItem.CompanyId);
        bundle.putInt("service_id", mOutApplyItem.ServiceId);
        bundle.putInt("hospital_id", mOutApplyItem.HospitalId);
        ActivityUtils.startActivity(bundle, AddSelectedProductActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mOutApplyItem);
        bundle.putInt("company_id", mOutApplyItem.CompanyId);
        bundle.putInt("service_id", mOutApplyItem.ServiceId);
        bundle.putInt("hospital_id", mOutApplyItem.HospitalId);
        ActivityUtils.startActivity(bundle, AddTempStoreOutApplyDetailActivity.class);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        // Sharing the right list keeps the left and right rows aligned one to one.
        return getRightRvList();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail detail, int position) {
        holder.setText(R.id.tv, detail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail detail, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, detail);
        // The detail is read from the list at the holder's layout position rather than taken from
        // the parameter.
        final OutApplyDetail outApplyDetail = getRightRvList().get(holder.getLayoutPosition());
        ClickChangeQuantityView quantityView = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        quantityView.setMinQuantity(0);
        if (isDetailCanEdit()) {
            // The maximum is StoreQuantity minus both lock quantities, floored at 0: 10 − 3 − 4
            // gives 3, while 5 − 3 − 4 gives −2 and becomes 0. When editing is off, no maximum is
            // set.
            quantityView.setMaxQuantity(Math.max(outApplyDetail.StoreQuantity - outApplyDetail.StoreLockQuantity - outApplyDetail.ApplyLockQuantity, 0));
        }
        quantityView.setText(outApplyDetail.ApplyQuantity + "");
        // Keeps this holder out of recycling, so each row keeps its own quantity view and
        // listener.
        holder.setIsRecyclable(false);
        quantityView.setOnQuantityChangedListener(quantity -> {
            int newValue = Integer.parseInt(quantity);
            OutApplyDetail outApplyDetailInner = getRightRvList().get(holder.getLayoutPosition());
            // The new quantity lives only in the shared list until updateDetail sends it, and the
            // total row is recomputed from that list.
            outApplyDetailInner.ApplyQuantity = newValue;
            LogUtil.i("数量发生变化 " + newValue + "  " + outApplyDetailInner.hashCode());
            updateTotalCountView();
        });
        // && binds tighter than ||, so the change icons are hidden when Status is neither 0 nor
        // -1, or when details cannot be edited.
        if (mOutApplyItem.Status != 0 && mOutApplyItem.Status != -1 || !isDetailCanEdit()) {
            quantityView.dismissChangeIcon();
        }
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        return mModel.getOutApplyDetailList();
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_out_detail_list;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView quantityView = headView.findViewById(com.seldetia.application.yunying.R.id.quantity);
        quantityView.dismissChangeIcon();
        quantityView.setText("申请数量");
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // The total row sums the ApplyQuantity field over the list.
        SingleStringMap stringMap = getTotalQuantitySingleStringMap("ApplyQuantity");
        list.add(stringMap);
        return list;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder vh, int position, OutApplyDetail itemBean) {
        // Delete is offered only for Status 0 or -1, and the row is removed only after the
        // confirmation dialog; the base result is returned either way.
        if (mOutApplyItem.Status == 0 || mOutApplyItem.Status == -1) {
            List<LongClickFunction> list = new ArrayList<>();
            list.add(new LongClickFunction(1, getStringByRes(R.string.delete), view1 -> {
                String message = getStringByRes(R.string.confirm_delete_bill_detail, itemBean.ProductNo);
                showConfirmDialog(getStringByRes(R.string.tips), message, (dialog, which) -> deleteDetailItem(itemBean.Id));
            }));
            LongClickShowPop pop = new LongClickShowPop(this, list);
            LongClickShowPop.showPopWindows(pop, view);
        }
        return super.onContentItemLongClick(view, vh, position, itemBean);
    }

    @Override
    public void onLeftBtnClick(View v) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        updateDetail(null);
    }

    /**
     * Sends StoreOutApplyItemId and a Details array holding ProductId, Quantity, Mark and
     * ServiceId for every row now in the list. On success it toasts, reloads and then calls the
     * optional listener with null. On failure it only toasts, and the listener is not told.
     */
    private void updateDetail(MVPApiListener mvpApiListener) {
        showProgressDialog();
        JSONObject object = new JSONObject();
        object.put("StoreOutApplyItemId", mOutApplyItem.Id);
        JSONArray Details = new JSONArray();
        for (OutApplyDetail detail : getRightRvList()) {
            JSONObject dJson = new JSONObject();
            dJson.put("ProductId", detail.ProductId);
            dJson.put("Quantity", detail.ApplyQuantity);
            dJson.put("Mark", detail.Mark);
            dJson.put("ServiceId", detail.ServiceId);
            Details.add(dJson);
        }
        object.put("Details", Details);
        Api.postJsonStr("api/v2/StoreOut/TempOutApplyForApp/AddOrUpdateProduct", object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                onReload(null);
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    @Override   //中间按钮
    public void onCenterBtnClick(View v) {
        // A successful revoke asks both the apply list and the verify list to refresh, then closes
        // this page.
        mModel.cancelApply(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTVERIFYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override   //右按钮
    public void onRightBtnClick(View v) {//提交
        // An empty list is rejected before any request is sent.
        if (mModel.getOutApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        // Unsaved quantity edits are saved first, and the submit step runs only from the save's
        // success callback, so a failed save stops the submit.
        if (isDetailCanEdit()) {   //可编辑
            updateDetail(new MVPApiListener() {
                @Override
                public void onSuccess(Object o) {
                    doOnButton2Click();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                }
            });
        } else {
            doOnButton2Click();
        }
    }

    private void doOnButton2Click() {
        // Jump type 2 sends the whole detail list through createOrUpdate and refreshes both lists.
        // Any other value submits the item by id and refreshes only the apply list.
        if (mJumpType == 2) {
            mModel.createOrUpdate(mOutApplyItem.Id, mModel.getOutApplyDetailList(), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    msgToast(baseSuccessResult.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST));
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTVERIFYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        } else {
            mModel.submitApplyItem(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    msgToast(baseSuccessResult.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Only jump type 0 refetches. Otherwise the list seeded from the intent is kept as it is,
        // and the callback ignores its argument and simply redraws.
        if (mJumpType == 0) {
            mModel.getOutApplyDetailListFromServer(mOutApplyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
                @Override
                public void onSuccess(List<OutApplyDetail> outApplyDetails) {
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    @Override
    protected void deleteDetailItem(int detailItemId) {
        super.deleteDetailItem(detailItemId);
        // The base handler runs first, then the server delete, and the list is redrawn only if
        // that delete succeeds.
        mModel.delOutApplyDetail(detailItemId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
