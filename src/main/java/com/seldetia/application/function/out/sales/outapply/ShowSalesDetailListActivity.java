/*
 * Shows the detail lines of one sales outbound apply item in a two-pane list, with the product
 * number on the left and editable price, quantity and tax-rate fields on the right, and lets the
 * user save, submit, withdraw or delete them. initData reads the item from the intent, and
 * afterMVPBind hands it to the model before the first server load. Both panes read the same model
 * list, so edits made in the right-hand rows are what updateDetailList sends. When WfStatus is 0
 * the screen allows adding, editing, deleting and submitting; otherwise only withdrawing is
 * offered. Submitting runs a hospital discount check, saves the edits when they can be changed,
 * then commits, and may retry with confirmation.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售明细
 */
public class ShowSalesDetailListActivity extends BaseDetailListToolbarActivity<SalesPresenter, SalesModel, SalesDetail, SalesDetail>
        implements SalesContract.View {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads from the server whenever an UpdateListAction with flag SHOWSALESDETAILLIST or
        // EDIT_RATE_SUCCESS is posted, for example after EditRateActivity saves new rates.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWSALESDETAILLIST || updateListAction.getFlag() == UpdateListAction.EDIT_RATE_SUCCESS)
                .subscribe(updateListAction -> onReload(null));
    }

    /**
     * Null when the intent carries no "parcelable_bean" extra; every later use checks for null,
     * and the requests send 0 as the Id in that case.
     */
    private OutApplyItem mOutApplyItem;

    @Override
    protected void initData() {
        super.initData();
        mOutApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        // The model gets the item before onReload starts the first fetch, so the load runs against
        // the item read in initData.
        mModel.initSalesItem(mOutApplyItem);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("销售出库明细");
        // WfStatus 0 shows the plus icon, Submit on the right and Edit on the left, and hides the
        // center button; any other status shows only Withdraw in the center. A null item hides all
        // buttons.
        if (mOutApplyItem != null) {
            if (mOutApplyItem.WfStatus == 0) {
                setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
                setCenterBtnVisibility(View.GONE);

                setRightBtnText(getStringByRes(R.string.submit_string));
                setLeftBtnVisibility(View.VISIBLE);
                setLeftBtnText(getStringByRes(R.string.edit));
            } else {
                setCenterBtnText(getStringByRes(R.string.withdraw));
                setRightBtnVisibility(View.GONE);
            }

        } else {
            hideButtons();
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SalesDetail item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SalesDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);

        ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        // Shows the price with thousands separators; in edit mode this text is replaced further
        // down by the raw value so that the input can be parsed.
        cv_price.setText(StringUtil.num2thousand00(String.valueOf(item.Price)));
        cv_price.setMinQuantity(0);
        cv_price.setBindType(2);
        // Writes back through getAdapterPosition rather than the bound position, so a recycled
        // holder updates the row it currently shows; Price is kept as a string.
        cv_price.setOnQuantityChangedListener(quantity -> getRightRvList().get(holder.getAdapterPosition()).Price = quantity);


        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setText(String.valueOf(item.Quantity));
        // Quantity can't go below 1. The upper limit is MaxCount, floored at 1, so a MaxCount of 0
        // still allows a quantity of 1; the limit applies only while editing.
        cv.setMinQuantity(1);
        if (isDetailCanEdit()) {
            cv.setMaxQuantity(Math.max(item.MaxCount, 1));
        }
        cv.setOnQuantityChangedListener(quantity -> {
            // Stores the parsed quantity and recomputes the total bar at once.
            getRightRvList().get(holder.getAdapterPosition()).Quantity = Integer.parseInt(quantity);
            updateTotalCountView();
        });

        if (!isDetailCanEdit()) {
            cv.dismissChangeIcon();
            cv_price.dismissChangeIcon();
        } else {
            // Strips grouping commas from the editable price, e.g. "1,200.50" becomes "1200.50".
            String backUpPrice = String.valueOf(item.Price);
            if (backUpPrice.contains(",")) backUpPrice = backUpPrice.replaceAll(",", "");
            cv_price.setText(backUpPrice);

        }
        TextView tvTaxRate = holder.getView(R.id.tvTaxRate);
        TextView tvSalesTaxRate = holder.getView(R.id.tvSalesTaxRate);
        // Both tax rates are drawn as clickable red text that opens the rate editor.
        setClickSpan(tvTaxRate, String.valueOf(item.TaxRate));
        setClickSpan(tvSalesTaxRate, String.valueOf(item.SalesTaxRate));

    }

    /**
     * Makes the whole text a click span in the important colour. A click opens EditRateActivity
     * with the apply item Id, the EditDetail endpoint and the full detail list; without an item
     * the click does nothing.
     */
    private void setClickSpan(TextView textView, String content) {
        int red_color = ContextCompat.getColor(this, R.color.important_color);
        SpanUtils.with(textView)
                .append(content)
                .setClickSpan(red_color, true, v -> {
                    if (mOutApplyItem != null) {
                        EditRateActivity.jump(String.valueOf(mOutApplyItem.Id), "api/v2/Sell/SalesApi/EditDetail", getRightRvList());
                    }
                })
                .create();
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, SalesDetail item) {
        // Delete is offered only for an item with WfStatus 0; otherwise the long click is not
        // handled.
        if (mOutApplyItem == null || mOutApplyItem.WfStatus != 0) return false;
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();
        longClickFunctionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), (View view) -> deleteDetailItem(item.Id)));
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, longClickFunctionList), v);
        return super.onContentItemLongClick(v, holder, position, item);
    }

    @Override
    protected void initLeftRvHead(View head) {
        TextView tv = head.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    /**
     * Left and right panes return the same list, so row i on the left always matches row i on the
     * right.
     */
    @Override
    protected List<SalesDetail> getLeftRvList() {
        return mModel.getSalesDetailList();
    }

    @Override
    protected List<SalesDetail> getRightRvList() {
        return mModel.getSalesDetailList();
    }

    @Override
    public void showToast(String content) {
        msgToast(content);
    }

    /**
     * anyMatch stops at the first price equal to 0 and shows one toast. Prices that can't be
     * parsed are logged and treated as valid. For example, prices "10" and "0" block
     * updateLeftButton, while "10" and "abc" let it run.
     */
    @Override
    public void onLeftBtnClick(View view) {
        boolean check = getRightRvList().stream()
                .anyMatch(item -> {
                    String price = item.Price;
                    try {
                        double dprice = Double.parseDouble(price);
                        if (dprice == 0) {
                            ToastUtils.showShort("销售单价不能为：0");
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return false;
                });

        if (!check) updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Saves with no follow-up listener, so the user only sees the success toast.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener listener) {
        showProgressDialog();
        JSONArray arr = new JSONArray();
        for (SalesDetail item : getRightRvList()) {
            JSONObject detail = new JSONObject();
            detail.put("ProductId", item.ProductId);
            detail.put("Price", item.Price);
            detail.put("Cost", item.Cost);
            detail.put("Quantity", item.Quantity);
            detail.put("SalesApplyItemId", mOutApplyItem == null ? 0 : mOutApplyItem.Id);
            detail.put("AgentId", item.AgentId);
            detail.put("Mark", item.Mark);
            detail.put("serviceID", item.serviceID);
            detail.put("Id", item.Id);
            detail.put("TaxRate", item.TaxRate);
            detail.put("SalesTaxRate", item.SalesTaxRate);
            arr.add(detail);
        }

        Api.postJsonStr("api/v2/Sell/SalesApi/EditDetail", arr.toJSONString(), new MVPApiListener<BaseSuccessResult>() {


            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast("编辑成功!");
                if (listener != null) listener.onSuccess(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        // After confirmation, posts BackAudit for the item. On success it tells the sales item
        // list to refresh and closes this screen; on failure it only shows the error.
        showConfirmDialog(getStringByRes(R.string.tips), "确认撤回该单据？", (dialog, which) -> {
            showProgressDialog();
            Api.post("api/v2/Sell/SalesApi/BackAudit", new Parameter().addParams("Id", mOutApplyItem == null ? 0 : mOutApplyItem.Id), new MVPApiListener<BaseSuccessResult>() {


                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESITEMLIST));
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // Before submitting, asks the server whether the hospital is a supply-chain finance
        // hospital whose goods have no discount set. Success goes straight on, while failure asks
        // the user to confirm first. In both paths editable details are saved before committing,
        // and commit runs only if the save succeeds, because the save's onFail is empty.
        showConfirmDialog(getStringByRes(R.string.tips), "确认提交该订单？", (dialog, which) -> {
            Api.get("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount", new Parameter().addParams("salesApplyItemId", mOutApplyItem == null ? 0 : mOutApplyItem.Id), new MVPApiListener<BaseSuccessResult>() {


                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    if (isDetailCanEdit()) {
                        updateDetailList(new MVPApiListener() {
                            @Override
                            public void onSuccess(Object o) {
                                commit(false);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {

                            }
                        });
                    } else commit(false);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    showConfirmDialog(getStringByRes(R.string.tips), "当前医院是供应链金融医院，但货品未配置折扣，是否继续提交？", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (isDetailCanEdit()) {
                                updateDetailList(new MVPApiListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        commit(false);
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {

                                    }
                                });
                            } else commit(false);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }
            }, BaseSuccessResult.class);

        });
    }

    /**
     * needConfirm is false on the first attempt. If the server fails and its data is the string
     * "true", its error message is shown as a confirm dialog whose OK button commits again with
     * needConfirm true. Empty data or "false" only shows a long toast.
     */
    final void commit(boolean needConfirm) {
        showProgressDialog();
        mModel.commitSales(mOutApplyItem == null ? 0 : mOutApplyItem.Id, needConfirm, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESITEMLIST));
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                String needBalance = errorResult.getData();
                if (TextUtils.isEmpty(needBalance) || !Boolean.parseBoolean(needBalance)) {
                    msgToastLong(errorResult.getErrorMsg());
                    return;
                }
                showConfirmDialog(getStringByRes(R.string.tips), errorResult.getErrorMsg(), (dialog, which) -> commit(true));
            }
        });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The model fills the shared detail list, and the success callback only redraws both panes
        // from it.
        mModel.getSalesDetailListFromServer(new MVPApiListener<List<SalesDetail>>() {
            @Override
            public void onSuccess(List<SalesDetail> data) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        if (mOutApplyItem != null) {
            // Opens the add screen with the apply item plus its company, service and hospital Ids.
            AddSalesDetailActivity.jump(mOutApplyItem, mOutApplyItem.CompanyId, mOutApplyItem.ServiceId, mOutApplyItem.HospitalId);
        }
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // The total bar sums Quantity and also shows the Price column, labelled as the order's
        // total amount.
        List<SingleStringMap> needCal = new ArrayList<>();
        needCal.add(getTotalQuantitySingleStringMap("Quantity"));
        //展示订单总金额
        needCal.add(new SingleStringMap("Price", "总金额:", true, false, true));
        return needCal;
    }

    @Override
    protected void deleteDetailItem(int id) {
        showProgressDialog();
        // On success the lists are redrawn from the model list without a new server fetch.
        mModel.delSalesDetail(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                showToast(baseSuccessResult.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Each right-hand row is inflated from activity_show_salesdetail_list, which holds the
        // container, the quantity and price controls, and the tax-rate texts bound in
        // convertRightRvItem.
        return R.layout.activity_show_salesdetail_list;
    }

    @Override
    protected void initRightRvHead(View head) {

    }

    /**
     * Turns on the total bar whose fields come from getNeedCountFiledList.
     */
    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

}
