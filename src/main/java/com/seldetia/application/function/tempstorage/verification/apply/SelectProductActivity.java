/*
 * Shows the detail rows of one temporary sales record, read from the "parcelable_bean" intent
 * extra, in two side-by-side lists. The left list shows the product number with a checkbox, and
 * the right list has editable quantity and unit price. Both lists read the same backing list, so
 * check state and edits made in either are what submission reads. onReload fetches the rows,
 * strips commas from prices, preselects rows of type "选择" and unchecks rows with PaymentModel 1.
 * The right button submits the checked rows and closes the screen. A long press offers delete and
 * a split dialog, which submits one edited row together with the other checked rows and then
 * reloads. Rows with PaymentModel 1 are never checkable and never submitted.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectProductActivity
        extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempSalesDetail, TempSalesDetail> {
    /**
     * Returned by both getLeftRvList and getRightRvList, so the two lists always show and mutate
     * the same objects.
     */
    private List<TempSalesDetail> mTempSalesDetails = new ArrayList<>();
    /**
     * Parent record whose Id is used by every request, so it must be set before the first
     * onReload.
     */
    private TempSales mTempSales;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mTempSalesDetails);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempsalesdetail;
    }

    @Override
    public boolean isDetailCanEdit() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("选择拆分");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        mTempSales = getIntent().getParcelableExtra("parcelable_bean");
        // The first load runs only after mTempSales is read, because onReload dereferences it.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempSalesDetail s, int position) {
        final CheckBoxTextView chk = (CheckBoxTextView) holder.getView(R.id.checkbox);
        chk.setText(s.ProductNo);
        // The old listener is detached before setChecked so a recycled holder does not write this
        // row's state into the row it previously showed.
        chk.setOnCheckedChangeListener(null);
        // Rows with PaymentModel 1 have their checkbox hidden and their flag forced false, so they
        // cannot be selected from the list.
        if (s.PaymentModel == 1) {
            chk.dismissCheckBox();
            s.isChecked = false;
            chk.setChecked(false);
        } else {
            chk.setChecked(s.isChecked);
            chk.showCheckBox();
            chk.setOnCheckedChangeListener((buttonView, isChecked) -> s.isChecked = isChecked);
        }
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final TempSalesDetail s, int position) {
        View container = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(container, R.id.container, s);
        final ClickChangeQuantityView cv = (ClickChangeQuantityView) holder.getView(R.id.cv);
        // Quantity editing is bounded by the row's OldQuantity and 0.0.
        cv.setQuantityRange(s.OldQuantity, 0.0);
        // Each edit writes straight into the shared row object and recomputes totals, so a later
        // submit sends the edited value.
        cv.setOnQuantityChangedListener(newQuantity -> {
            s.Quantity = Integer.parseInt(newQuantity);
            updateTotalCountView();
        });
        final ClickChangeQuantityView tv = (ClickChangeQuantityView) holder.getView(R.id.tv5);
        tv.setMinQuantity(0.0);
        tv.setText(s.UnitPrice);
        tv.setBindType(2);
        tv.setOnQuantityChangedListener(newValue -> {
            s.UnitPrice = newValue;
            updateTotalCountView();
        });
        // Both editors lose their change icons unless the parent is still in WFSTATUS_TEMP,
        // because isDetailCanEdit here always returns true.
        if (mTempSales.WfStatus != TempSales.WFSTATUS_TEMP || !isDetailCanEdit()) {
            cv.dismissChangeIcon();
            tv.dismissChangeIcon();
        }
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail s, int position) {
        super.afterAutoConvertLeft(holder, s, position);
        final CheckBoxTextView chk = (CheckBoxTextView) holder.getView(R.id.checkbox);
        // Rows of type "选择", which onReload preselects, are shown in red.
        if (s.Type.equals("选择")) {
            chk.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    protected void initLeftRvHead(View head) {
        CheckBoxTextView chk = (CheckBoxTextView) head.findViewById(R.id.checkbox);
        chk.setText(getStringByRes(R.string.product_no));
        chk.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View head) {
        ClickChangeQuantityView cv = (ClickChangeQuantityView) head.findViewById(R.id.cv);
        cv.setText(getString(R.string.quantity));
        cv = (ClickChangeQuantityView) head.findViewById(R.id.tv5);
        cv.setText(getString(R.string.unit_price));
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        Parameter params = new Parameter()
                .addParams("OperationItemId", mTempSales.Id)
                .addParams("Id", mTempSales.Id);
        Api.get("api/v2/Sell/TempSalesApi/ListOutDetailMarkForOne", params,
                new CommonMVPApiListener<TempSalesDetail.TempSalesDetailContainer>() {
                    @Override
                    public void onSuccess(TempSalesDetail.TempSalesDetailContainer tempSalesDetailContainer) {
                        for (TempSalesDetail dlts : tempSalesDetailContainer.getRows()) {
                            // Commas are removed so a value such as "1,200.50" becomes "1200.50";
                            // the split dialog later feeds UnitPrice to Double.parseDouble, which
                            // would reject the comma.
                            if (dlts.Price != null) {
                                dlts.Price = dlts.Price.replace(",", "");
                            }
                            if (dlts.UnitPrice != null) {
                                dlts.UnitPrice = dlts.UnitPrice.replace(",", "");
                            }
                            if (dlts.Type.equals("选择")) {
                                dlts.isChecked = true;
                            }
                            // This check runs after the Type check, so PaymentModel 1 wins: such a
                            // row stays unchecked even if its type is "选择".
                            if (dlts.PaymentModel == 1) {
                                dlts.isChecked = false;
                            }
                        }
                        // The list is refilled in place rather than replaced, because both lists
                        // hold this same instance.
                        mTempSalesDetails.clear();
                        mTempSalesDetails.addAll(tempSalesDetailContainer.getRows());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        super.onFail(errorResult);
                        msgToast(errorResult.getErrorMsg());
                    }
                }, TempSalesDetail.TempSalesDetailContainer.class);
    }

    @Override
    protected List<TempSalesDetail> getRightRvList() {
        return mTempSalesDetails;
    }

    @Override
    protected List<TempSalesDetail> getLeftRvList() {
        return mTempSalesDetails;
    }

    @Override
    public void onCenterBtnClick(View v) {
        // Works as a select-all toggle: the first pass checks every eligible row and counts the
        // rows that were already checked. For example, with 3 rows all checked the count is 3,
        // which equals the size, so every row is cleared. With one row unchecked the count is 2,
        // so all rows stay checked. An empty list gives 0 == 0 and changes nothing.
        List<TempSalesDetail> l = getRightRvList();
        int count = 0;
        for (TempSalesDetail ls : getRightRvList()) {
            if (ls.PaymentModel == 1) {
                ls.isChecked = false;
            } else {
                if (ls.isChecked) {
                    count += 1;
                }
                ls.isChecked = true;
            }
        }
        if (count == l.size()) {//说明 已经 全选或者 无数据
            for (TempSalesDetail ls : getRightRvList()) {
                ls.isChecked = false;
            }
        }
        refreshRecyclerView();
    }

    @Override
    public void onRightBtnClick(View v) {
        selectOrSplitDetail();
    }

    /**
     * 提交所有选中的明细(PaymentModel 为 1 的除外)
     */
    private void selectOrSplitDetail() {
        showProgressDialog();
        // Each entry carries the row Id, the parent Id as MainId, and the current Quantity,
        // OldQuantity and UnitPrice from the shared list.
        JSONArray jsonArray = new JSONArray();
        for (TempSalesDetail ls : getRightRvList()) {
            if (ls.PaymentModel == 1) {
                continue;
            }
            if (ls.isChecked) {
                JSONObject json = new JSONObject();
                json.put("Id", ls.Id);
                json.put("MainId", mTempSales.Id);
                json.put("Quantity", ls.Quantity);
                json.put("OldQuantity", ls.OldQuantity);
                json.put("UnitPrice", ls.UnitPrice);
                jsonArray.add(json);

            }
        }
        // With nothing checked, a message is shown and no request is sent.
        if (jsonArray.isEmpty()) {
            msgToast("没有选中的明细");
            return;
        }
        String url = "api/v2/Sell/TempSalesApi/UpDateOutDetailType";
        Api.postJsonStr(url, jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // On success the detail list is told to refresh and this screen closes; the split
                // path instead stays open and reloads.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALEDETAILSLIST));
                finish();

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);


    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, TempSalesDetail ls) {
        // Delete is offered for every row; the split option is added only when PaymentModel is not
        // 1.
        List<LongClickFunction> listFuntions = new ArrayList<>();
        LongClickFunction delFunction = new LongClickFunction(1, "删除", v1 ->
                showConfirmDialog("确认删除", "确认删除货号为：" + "\"" + ls.ProductNo + "\"" + "的明细吗?",
                        (dialog, which) -> {
                    // Runs only after the user confirms. It deletes by row Id and then reloads so
                    // the list reflects the server.
                    showProgressDialog();
                    Api.post("api/v2/Sell/TempSalesApi/DelOutDetail",
                            new Parameter().addParams("Id", ls.Id),
                            new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            onReload(null);
                            msgToast(baseSuccessResult.getOkMsg());

                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
                }));
        listFuntions.add(delFunction);
        if (ls.PaymentModel != 1) {
            LongClickFunction selectAllFunction = new LongClickFunction(2, "选择", v12 -> {
                showDetailSplitDialog(ls);
            });
            listFuntions.add(selectAllFunction);
        }
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, listFuntions), v);
        // The popup is shown first, then the base class decides the long-click return value.
        return super.onContentItemLongClick(v, holder, position, ls);
    }

    private void showDetailSplitDialog(TempSalesDetail tempSalesDetail) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_spilt_detail, null);
        EditText mQuantityEdit = (EditText) contentView.findViewById(R.id.Quantity);
        EditText mValueEdit = (EditText) contentView.findViewById(R.id.value);
        TextView mMaxQuantityTv = (TextView) contentView.findViewById(R.id.maxQuantity);
        // The current Quantity is both the shown maximum and the prefilled value; the price field
        // is prefilled from UnitPrice.
        mMaxQuantityTv.setText(String.format(Locale.getDefault(),
                "最大数量:%d", tempSalesDetail.Quantity));
        mQuantityEdit.setText(String.valueOf(tempSalesDetail.Quantity));
        mValueEdit.setText(String.valueOf(tempSalesDetail.UnitPrice));
        new MaterialDialog.Builder(this)
                .title("选择拆分")
                .customView(contentView, true)
                .positiveText("确认")
                .neutralText("取消")
                .onPositive((dialog, which) -> {
                    String quantityStr = mQuantityEdit.getText().toString();
                    String valueStr = mValueEdit.getText().toString();
                    // Empty or non-numeric input is rejected with a message.
                    int quantityInt;
                    double valueDouble;
                    try {
                        quantityInt = Integer.parseInt(quantityStr);
                        valueDouble = Double.parseDouble(valueStr);
                    } catch (NumberFormatException e) {
                        msgToast("数量或价格设置不正确!");
                        return;
                    }
                    // Accepted input is 0 <= quantity <= current Quantity and price > 0. For
                    // example, with Quantity 10, an input of 12 is rejected, 0 is accepted, and a
                    // price of 0 is rejected.
                    if (quantityInt > tempSalesDetail.Quantity) {
                        msgToast("拆分的数量不能大于总数!");
                        return;
                    }
                    if (quantityInt < 0) {
                        msgToast("数量设置不正确!");
                        return;
                    }
                    if (valueDouble <= 0) {
                        msgToast("价格设置不能小于等于0!");
                        return;
                    }
                    // Because autoDismiss is false, the dialog stays open after any rejected
                    // input; it closes only here or through the cancel buttons.
                    dialog.dismiss();
                    JSONObject json = new JSONObject();
                    json.put("Id", tempSalesDetail.Id);
                    json.put("MainId", mTempSales.Id);
                    json.put("Quantity", quantityInt);
                    json.put("OldQuantity", tempSalesDetail.OldQuantity);
                    json.put("UnitPrice", valueDouble);
                    // Passes this row's Id so the overload leaves out its list copy and sends the
                    // dialog's values for it instead.
                    selectOrSplitDetail(tempSalesDetail.Id, json);
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .onNeutral((dialog, which) -> dialog.dismiss())
                .autoDismiss(false)
                .show();

    }

    /**
     * 先放入一条 Id 为 -1 的记录, 再放入其余选中的明细(不含 unSelectId), 最后放入 ls(不为空时)
     */
    private void selectOrSplitDetail(int unSelectId, JSONObject ls) {
        showProgressDialog();
        JSONArray jsonArray = new JSONArray();
        // This fixed entry with Id -1 and zero amounts is always the first element, even when
        // nothing else is checked.
        JSONObject jsonOfNoSelectAll = new JSONObject();
        jsonOfNoSelectAll.put("Id", -1);
        jsonOfNoSelectAll.put("MainId", mTempSales.Id);
        jsonOfNoSelectAll.put("Quantity", 0);
        jsonOfNoSelectAll.put("OldQuantity", 0);
        jsonOfNoSelectAll.put("UnitPrice", 0);
        jsonArray.add(jsonOfNoSelectAll);
        for (TempSalesDetail tempSalesDetail : getRightRvList()) {
            if (tempSalesDetail.PaymentModel == 1) {
                continue;
            }
            // A checked row whose Id equals unSelectId is skipped. For example, if rows 5 and 7
            // are checked and row 7 is being split, the array is [-1 entry, row 5, edited row 7].
            // The edited row appears exactly once, at the end, even if it was not checked.
            if (tempSalesDetail.isChecked && tempSalesDetail.Id != unSelectId) {
                JSONObject json = new JSONObject();
                json.put("Id", tempSalesDetail.Id);
                json.put("MainId", mTempSales.Id);
                json.put("Quantity", tempSalesDetail.Quantity);
                json.put("OldQuantity", tempSalesDetail.OldQuantity);
                json.put("UnitPrice", tempSalesDetail.UnitPrice);
                jsonArray.add(json);

            }
        }
        if (ls != null) {
            jsonArray.add(ls);
        }
        String url = "api/v2/Sell/TempSalesApi/UpDateOutDetailType";
        Api.postJsonStr(url, jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALEDETAILSLIST));
                // Unlike the plain submit, this path stays on screen: it notifies the detail list
                // and reloads this one so the split results show.
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
