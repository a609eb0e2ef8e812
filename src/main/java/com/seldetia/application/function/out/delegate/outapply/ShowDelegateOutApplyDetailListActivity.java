/*
 * Shows the details of one delegate outbound apply item in two aligned lists: product numbers on
 * the left, and full rows with an editable apply quantity on the right. Both lists are backed by
 * the model's detail list. The item and a jump type are read from the intent. initView and
 * afterMVPBind use the item, so initData has to have run first. Status 0 or -1 makes the screen
 * editable (edit, submit, quick delivery, delete); any other status offers only revoke. Jump type
 * 0 loads details from the server, while other jump types use rows passed in the intent.
 * Successful submit or revoke posts UpdateListAction events through RxBus and closes the screen.
 */
package com.seldetia.application.function.out.delegate.outapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowDelegateOutApplyDetailListActivity extends BaseDetailListToolbarActivity
        <DelegateApplyPresenter,
        DelegateOutApplyModel,
        OutApplyDetail, OutApplyDetail>
        implements DelegateOutApplyContract.View {

    /**
     * Item taken from the intent. Its Id keys every server call here, and its Status decides
     * whether anything is editable.
     */
    private OutApplyItem mOutApplyItem;
    /**
     * 0 loads details from the server. A non-zero value takes them from the intent under
     * ARRAY_BUNDLE_KEY, and 2 also routes submission through createOrUpdate.
     */
    public int mJumpType;

    @Override
    public void initView() {
        super.initView();
        setTitle("委托出库单明细");
        // The same Status test gates the quantity change icons and the long-click delete further
        // down.
        if (mOutApplyItem.Status == 0 || mOutApplyItem.Status == -1) {
            setRightItemText(getStringByRes(R.string.quick_delivery));
            setLeftBtnText(getStringByRes(R.string.edit));
            setCenterBtnVisibility(View.GONE);
            setRightBtnText(getStringByRes(R.string.submit_string));
        } else {
            setCenterBtnText(getStringByRes(R.string.revoke));
            setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightItemClick() {
        // Passes the whole item plus its company, service and hospital ids to the add-detail
        // screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mOutApplyItem);
        bundle.putInt("company_id", mOutApplyItem.CompanyId);
        bundle.putInt("service_id", mOutApplyItem.ServiceId);
        bundle.putInt("hospital_id", mOutApplyItem.HospitalId);
        ActivityUtils.startActivity(bundle, AddDelegateOutApplyDetailActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mOutApplyItem);
        ActivityUtils.startActivity(bundle, AddSelectedProductActivity.class);
    }


    @Override
    protected void initLeftRvHead(View view) {
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {
        // The header reuses the quantity widget as a column title, so its change icons are hidden.
        ClickChangeQuantityView clickChangeQuantityView = view.findViewById(com.seldetia.application.yunying.R.id.quantity);
        clickChangeQuantityView.dismissChangeIcon();
        clickChangeQuantityView.setText("申请数量");
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which selects server loading.
        mJumpType = intent.getIntExtra("jump_type", 0);
        mOutApplyItem = intent.getParcelableExtra("parcelable_bean");
    }


    @Override
    protected void afterMVPBind() {
        // Reloads whenever another screen posts a DELEGATEDETAILOUT action, for example after
        // details are added.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.DELEGATEDETAILOUT)
                .subscribe(updateListAction -> {
                    onReload(null);
                });
        // For non-zero jump types, the passed-in details are appended to the model list. onReload
        // does not fetch in those cases, so these rows are what the screen shows.
        if (mJumpType != 0) {
            ArrayList<OutApplyDetail> list = getIntent().getParcelableArrayListExtra("ARRAY_BUNDLE_KEY");
            mModel.getOutApplyDetailList().addAll(list);
        }
        onReload(null);
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        // Left and right return the same model list, so rows line up by position and a removal
        // shows in both lists.
        return getRightRvList();
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        return mModel.getOutApplyDetailList();
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Passing null means nothing follows the save except the reload inside its callback.
        updateDetailList(null);
    }


    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        // Sends every row in the right list, using the ApplyQuantity edited in the quantity
        // widget. On failure the error is only shown as a toast and the follow-up listener is not
        // called, so a failed save in onRightBtnClick never reaches commit.
        showProgressDialog();
        JSONObject object = new JSONObject();
        object.put("StoreOutApplyItemId", mOutApplyItem.Id);
        JSONArray jsonArray = new JSONArray();
        for (OutApplyDetail detail: getRightRvList()) {
            JSONObject subObject = new JSONObject();
            subObject.put("ProductId", detail.ProductId);
            subObject.put("Quantity", detail.ApplyQuantity);
            subObject.put("Mark", detail.Mark);
            jsonArray.add(subObject);
        }
        object.put("Details", jsonArray);
        Api.postJsonStr(Urls.DELEGATEOUT.APPLY.DETAIL_EDIT_UPDATE_CREATE, object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                onReload(null);
                if (mvpApiListener != null) mvpApiListener.onSuccess(null);
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    protected boolean needNestedTitle() {
        return true;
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
    public void onCenterBtnClick(View view) {
        // Revoke: on success it posts DELEGATEOUTAPPLY and a second UpdateListAction flag so other
        // screens refresh, then closes this one.
        mModel.cancelApply(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                // 通知刷新列表界面
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEOUTAPPLY));
                RxBus.getInstance().post(new UpdateListAction(57));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // An empty detail list blocks submission before any request is made.
        if (getRightRvList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        // With jump type 2, the local rows go through the model's createOrUpdate and the screen
        // closes on success without calling submitApplyItem.
        if (mJumpType == 2) {
            mModel.createOrUpdate(mOutApplyItem.Id, getRightRvList(), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult data) {
                    msgToast(data.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEDETAILOUT));
                    RxBus.getInstance().post(new UpdateListAction(56));
                    finish();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            });
        } else {
            //正常提交
            if (isDetailCanEdit()) {
                // While editable, the edited quantities are saved first and commit runs only from
                // that save's onSuccess, so submission follows the saved values. Otherwise commit
                // runs directly.
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object data) {
                        commit();
                    }

                    @Override
                    public void onFail(ErrorResult error) {

                    }
                });
            } else commit();
        }
    }

    private void commit() {
        // Submits the item by Id, then notifies list screens with the same two flags as revoke and
        // closes.
        mModel.submitApplyItem(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                // 通知刷新列表界面
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEOUTAPPLY));
                RxBus.getInstance().post(new UpdateListAction(57));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Only jump type 0 fetches from the server. Other types keep the intent-supplied rows and
        // rely on the base reload alone.
        if (mJumpType == 0) {
            mModel.getOutApplyDetailListFromServer(mOutApplyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
                @Override
                public void onSuccess(List<OutApplyDetail> data) {
                    // The model has already replaced its detail list before this callback runs, so
                    // refreshing the view is enough.
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            });
        }
    }

    @Override
    protected void deleteDetailItem(int Id) {
        // The model removes the row from its list after server success, so only a view refresh is
        // needed here.
        mModel.delOutApplyDetail(Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // The total row sums ApplyQuantity over all details.
        SingleStringMap singleStringMap = getTotalQuantitySingleStringMap("ApplyQuantity");
        list.add(singleStringMap);
        return list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail outApplyDetail, int position) {
        holder.setText(R.id.tv, outApplyDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail outApplyDetail, int position) {
        // Fills the row's fields from the detail object by view binding, then sets up the quantity
        // widget separately.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outApplyDetail);
        ClickChangeQuantityView clickChangeQuantityView = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        clickChangeQuantityView.setText(String.valueOf(outApplyDetail.ApplyQuantity));
        clickChangeQuantityView.setMinQuantity(0);
        clickChangeQuantityView.setOnQuantityChangedListener(currentValue -> {
            // Entries above MaxApplyQuantity are clamped. For example, with MaxApplyQuantity 10,
            // entering 15 shows and stores 10. The lower bound of 0 is set on the widget above.
            if (Integer.parseInt(currentValue) > outApplyDetail.MaxApplyQuantity) {
                currentValue = outApplyDetail.MaxApplyQuantity + "";
                clickChangeQuantityView.setText(currentValue);
            }
            // Uses the holder's current adapter position instead of the captured position, so a
            // recycled or shifted row writes into the right list entry.
            int currentPosition = holder.getAdapterPosition();
            getRightRvList().get(currentPosition).ApplyQuantity = Integer.parseInt(currentValue);
            updateTotalCountView();
        });
        // Change icons stay visible only when the status is 0 or -1 and isDetailCanEdit is true.
        if (mOutApplyItem.Status == 0 || mOutApplyItem.Status == -1) {
            if (!isDetailCanEdit()) clickChangeQuantityView.dismissChangeIcon();
        } else {
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View longClickView, RecyclerView.ViewHolder holder, int position, OutApplyDetail orderDetail) {
        // Only editable statuses get the delete popup, and deletion by detail Id waits for
        // confirmation. The base class result is returned in every case.
        if (mOutApplyItem.Status == 0 || mOutApplyItem.Status == -1) {
            List<LongClickFunction> longClickFunctionList = new ArrayList<>();
            longClickFunctionList.add(
                    new LongClickFunction(1, getStringByRes(R.string.delete), popView -> {
                        //删除
                        showConfirmDialog(getStringByRes(R.string.tips),
                                getStringByRes(R.string.confirm_delete_bill_detail, orderDetail.ProductNo),
                                (dialog, which) -> {
                                    deleteDetailItem(orderDetail.Id);
                                });
                    })
            );
            LongClickShowPop longClickShowPop = new LongClickShowPop(this, longClickFunctionList);
            LongClickShowPop.showPopWindows(longClickShowPop, longClickView);
        }
        return super.onContentItemLongClick(longClickView, holder, position, orderDetail);
    }

}
