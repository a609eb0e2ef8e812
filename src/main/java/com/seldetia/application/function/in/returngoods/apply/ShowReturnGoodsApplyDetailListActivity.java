/*
 * Shows the detail lines of one return-goods inbound application in two panes and drives its
 * submit, revoke, add, edit and delete actions. The left pane shows the product number, and the
 * right pane shows the bound fields with a quantity editor. The application header arrives as a
 * Parcelable extra in initData, which must have run before initView and afterMVPBind because both
 * read it. Both panes read the model's detail list, so a reload replaces the rows in place and
 * refreshRecyclerView redraws them. Status 0 allows editing, submitting, adding and deleting; any
 * other status offers only revoke.
 */
package com.seldetia.application.function.in.returngoods.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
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

/**
 * 查看/编辑 退货入库明细
 */

public class ShowReturnGoodsApplyDetailListActivity extends BaseDetailListToolbarActivity<ReturnGoodsApplyPresenter,ReturnGoodsApplyModel,SalesBackApplyDetail,SalesBackApplyDetail>
    implements ReturnGoodsApplyContract.View {

    /**
     * Header of the application on screen. Its Id keys every server call, and its WfStatus decides
     * which buttons and actions are offered.
     */
    private SalesBackApply salesBackApply;

    /**
     * Shared by submit and revoke, because both end the same way.
     */
    private MVPApiListener<BaseSuccessResult> commonOperationListener;
    @Override
    protected void initData() {
        super.initData();
        // The key must match the one the launching screen used. A missing extra leaves this null
        // and initView then fails on WfStatus.
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");

        // On success it broadcasts SHOWINRETURNGOODSITEMLIST so the list screen can reload, shows
        // the server message and closes. On failure the screen stays open with the error shown.
        commonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult object) {
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSITEMLIST));
                ShowReturnGoodsApplyDetailListActivity.this.msgToast(object.getOkMsg());
                ShowReturnGoodsApplyDetailListActivity.this.finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                ShowReturnGoodsApplyDetailListActivity.this.msgToast(result.getErrorMsg());
            }
        };
    }

    @Override
    protected void afterMVPBind() {
        // Reloads whenever any screen posts an UpdateListAction flagged
        // SHOWINRETURNGOODSDETAILLIST, for example after lines are added elsewhere.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWINRETURNGOODSDETAILLIST)
                .subscribe(updateListAction -> onReload(null));


        // Broadcast so that subscribers listening for the CREATE_RETURNGOODSINAPPLY finish flag
        // can close once this screen is bound.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));

        // First load of the lines; until it returns, both panes show the model's current list.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("退货入库明细");
        // Status 0 shows submit, the plus icon for adding lines and the edit toggle, and hides the
        // centre button. Any other status hides the right button and shows revoke.
        if (salesBackApply.WfStatus == 0){
            setCenterBtnVisibility(View.GONE);
            setRightBtnText(getStringByRes(R.string.submit_string));
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setRightBtnVisibility(View.GONE);
            //非保存状态，才有撤销按钮
            setCenterBtnText(getStringByRes(R.string.revoke));
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, SalesBackApplyDetail item, int position) {
        viewHolder.setText(R.id.tv,item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, SalesBackApplyDetail item, int position) {
        viewHolder.getView(R.id.ServiceName).setVisibility(View.VISIBLE);
        ViewUtil.viewAutoBindData(viewHolder.getView(R.id.container), R.id.container, item);
        ClickChangeQuantityView clickChangeQuantityView = viewHolder.getView(R.id.cv);
        // The maximum is applied only while detail editing is on.
        if (isDetailCanEdit())
            clickChangeQuantityView.setMaxQuantity(item.MaxQuantity);

        // Edits write straight into the cached detail object, so the next updateDetailList sends
        // the new value. Typing "3" sets Quantity to 3 and refreshes the footer totals at once.
        clickChangeQuantityView.setOnQuantityChangedListener(s -> {
            //数量改变后
            item.Quantity = Integer.parseInt(s);
            updateTotalCountView();
        });
        //只有申请单为保存状并且能编辑明细才显示修改按钮
        if (salesBackApply.WfStatus != 0 || !isDetailCanEdit())
            clickChangeQuantityView.dismissChangeIcon();
    }

    @Override
    protected void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {
        ClickChangeQuantityView clickChangeQuantityView = view.findViewById(R.id.cv);
        clickChangeQuantityView.setText("退货数量");
        view.findViewById(R.id.ServiceName).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesback_detail_list;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMapList = new ArrayList<>();
        // Footer totals: the summed Quantity field from the base helper and the ReceivedQty field.
        singleStringMapList.add(getTotalQuantitySingleStringMap("Quantity"));
        singleStringMapList.add(new SingleStringMap("ReceivedQty","到货总数:",false,false,false));
        return singleStringMapList;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SalesBackApplyDetail> getRightRvList() {
        // Both panes return the same list so that their rows stay aligned by position.
        return mModel.getDetailList();
    }

    @Override
    protected List<SalesBackApplyDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The callback only redraws, because the model has already refilled the shared list before
        // calling onSuccess.
        mModel.getDetailListFromServer(salesBackApply.Id, new MVPApiListener<List<SalesBackApplyDetail>>() {
            @Override
            public void onSuccess(List<SalesBackApplyDetail> object) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onLeftBtnClick(View v) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // With a null listener, a save only shows a message and reloads, with no follow-up step.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        showProgressDialog();
        // Only Id, Quantity and StoreInApplyItemId are sent, as one JSON object per line inside an
        // array.
        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (SalesBackApplyDetail salesBackApplyDetail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id",salesBackApplyDetail.Id);
            jsonObject.put("Quantity",salesBackApplyDetail.Quantity);
            jsonObject.put("StoreInApplyItemId",salesBackApplyDetail.StoreInApplyItemId);
            jsonObjectList.add(jsonObject);
        }
        String jsonStr = JSON.toJSONString(jsonObjectList);
        Api.postJsonStr(Urls.IN_RETURNGOODS.APPLY.DETAIL_UPDATE, jsonStr, new MVPApiListener<BaseSuccessResult>(){
            @Override
            public void onSuccess(BaseSuccessResult object) {
                msgToast(object.getOkMsg());
                if (mvpApiListener != null)
                    mvpApiListener.onSuccess(null);
                // Reloads after the follow-up listener, so the quantities shown match what the
                // server stored.
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
                // A failed save also reloads, which replaces any local quantity edits with the
                // server's values.
                onReload(null);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View v) {
       showProgressDialog();
       mModel.cancel(salesBackApply.Id, commonOperationListener);
    }

    @Override
    public void onRightBtnClick(View v) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_submit_bill)
                , (dialog, which) -> {
                    //提交之前先更新
                    if (isDetailCanEdit()) {
                        updateDetailList(new MVPApiListener() {
                            @Override
                            public void onSuccess(Object object) {
                                commit();
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                            }
                        });
                    } else {
                        commit();
                    }
        });
    }

    private void commit() {
        // The cached list is checked, so an application with zero lines is refused locally without
        // calling the server.
        if (mModel.getDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commit(salesBackApply.Id, commonOperationListener);
    }

    @Override
    protected void onRightItemClick() {
        Bundle bundle = new Bundle();
        // The header and a copy of the current lines go to the create screen. The copy is an
        // ArrayList because putParcelableArrayList requires that type.
        bundle.putInt("jump_type", 2);
        bundle.putParcelable("parcelable_bean", salesBackApply);
        bundle.putParcelableArrayList("parcelable_bean_array_list", new ArrayList<>(getRightRvList()));
        ActivityUtils.startActivity(bundle, NewCreateReturnGoodsApplyActivity.class);
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesBackApplyDetail contentBean) {
        // Only status 0 offers the delete popup. Otherwise it returns false and no menu is shown.
        if (salesBackApply.WfStatus != 0)
            return false;
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), function -> {
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail,contentBean.ProductNo), (dialog, which) -> {
                // delDetail removes the row from the shared cache before this callback runs, so
                // refreshRecyclerView shows it gone without a reload.
                mModel.delDetail(contentBean.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult object) {
                        msgToast(object.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            });
        }));
        LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), functionList);
        LongClickShowPop.showPopWindows(longClickShowPop, view);
        return super.onContentItemLongClick(view, viewHolder, position, contentBean);
    }
}
