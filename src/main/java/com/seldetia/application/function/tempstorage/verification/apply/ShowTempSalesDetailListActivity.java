/*
 * Shows the detail rows of one temporary sales verification order in a two-column list, with
 * product numbers on the left and quantity, unit price and tax rates on the right, and drives
 * editing, saving, submitting, executing and returning that order. Both columns read the same
 * presenter-held list, which afterMVPBind fills by handing the intent's order to the presenter and
 * then calling onReload. Edits change the list items in place, and updateDetail rewrites their ids
 * and posts every row not in mIntegers as JSON, both on save and before a submit made while
 * editing is on. Submits first pass a server check, and a failed execute or submit whose reply
 * data is "true" can be confirmed and resent with isCheck set. RxBus list events reload these rows
 * and tell other list screens to refresh.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.StringDataBeanV2;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ShowTempSalesDetailListActivity extends BaseDetailListToolbarActivity<VerificationPresenter, VerificationModel, TempSalesDetail, TempSalesDetail>
        implements VerificationContract.View {

    /**
     * Order passed in the intent; its WfStatus picks the title, the buttons and whether rows are
     * editable, and its Id, CompanyId and HospitalPersonId go into the requests and the normalized
     * detail rows.
     */
    private TempSales mTempSales;
    /**
     * 跳转类型
     */
    private int mType;
    /**
     * 锁定状态Id
     */
    private final Set<Integer> mIntegers = new HashSet<>();

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the rows when another screen posts either the detail-list flag or
        // EDIT_RATE_SUCCESS, so changes made elsewhere, such as rates edited in EditRateActivity,
        // appear without a manual refresh.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWTEMPSALEDETAILSLIST || updateListAction.getFlag() == UpdateListAction.EDIT_RATE_SUCCESS)
                .subscribe(updateListAction -> onReload(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lock set after the base teardown.
        RecycleUtils.recycleCollection(mIntegers);
    }

    @Override
    protected void afterMVPBind() {
        Intent intent = getIntent();
        // The order must be read before the presenter receives it and before onReload runs,
        // because onReload takes the order id from mPresenter.getTempSales().
        mTempSales = intent.getParcelableExtra("parcelable_bean");
        // A missing extra gives 0; getNeedCountFiledList sums UnitPrice for 0 and Price for 1, and
        // only type 1 combined with the execute status shows the return and execute buttons.
        mType = intent.getIntExtra("jump_type", 0);
        mPresenter.initTempSales(mTempSales);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        initDetailShowView();
    }


    private void initDetailShowView() {
        // This default title is replaced when the order is still temporary.
        setTitle("核销明细");
        // Temporary orders get the add and select-product items plus edit, submit and
        // submit-to-client buttons; executing orders opened with type 1 get return and execute;
        // every other case hides the buttons.
        if (mTempSales.WfStatus == TempSales.WFSTATUS_TEMP) {
            setTitle("核对明细");
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setRightItem2Text(getString(R.string.check_name));
            setLeftBtnTopDrawable(R.drawable.bianji, getString(R.string.edit));
            setCenterBtnTopDrawable(R.drawable.tijiao_btn, getString(R.string.submit_string));
            setRightBtnTopDrawable(R.drawable.tijiaokehuduan, getString(R.string.submit_client));
        } else if (mTempSales.WfStatus == TempSales.WFSTATUS_EXECUTE && mType == 1) {
            setCenterBtnText(getString(R.string.re_back));
            setRightBtnText(getString(R.string.execute));
        } else {
            hideButtons();
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempSalesDetail item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempSalesDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        // A quantity edit is parsed as an int and written straight into the row object, then the
        // totals are recounted.
        cv.setOnQuantityChangedListener(newValue -> {
            item.Quantity = Integer.parseInt(newValue);
            updateTotalCountView();
        });
        ClickChangeQuantityView tv5 = holder.getView(R.id.tv5);
        // The price view allows zero and decimal input; zero prices are only caught later by
        // checkNotHaveZeroPrice when submitting.
        tv5.setMinQuantity(0.0);
        tv5.setText(item.UnitPrice);
        tv5.setBindType(2);
        tv5.setOnQuantityChangedListener(newValue -> {
            // Price and UnitPrice are both set so the total stays current whichever field
            // getNeedCountFiledList sums; the row is found by the holder's current adapter
            // position rather than by the item captured at bind time.
            getRightRvList().get(holder.getAdapterPosition()).Price = newValue;
            getRightRvList().get(holder.getAdapterPosition()).UnitPrice = newValue;
            updateTotalCountView();
        });
        tv5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        TextView tvTaxRate = holder.getView(R.id.tvTaxRate);
        TextView tvSalesTaxRate = holder.getView(R.id.tvSalesTaxRate);

        /*
         * 判断是否锁定,锁定的变灰色.并且不能点击.
         */
        if (mTempSales.WfStatus == TempSales.WFSTATUS_TEMP && isDetailCanEdit() && !mIntegers.contains(item.TempStoreId)) {
            cv.showChangeIcon();
            tv5.showChangeIcon();
        } else {
            cv.dismissChangeIcon();
            tv5.dismissChangeIcon();
        }
        // Tax-rate links ignore edit mode: they are clickable for every unlocked row of a
        // temporary order.
        boolean editState = (mTempSales.WfStatus == TempSales.WFSTATUS_TEMP && !mIntegers.contains(item.TempStoreId));
        setClickSpan(tvTaxRate, String.valueOf(item.TaxRate), editState);
        setClickSpan(tvSalesTaxRate, String.valueOf(item.SalesTaxRate), editState);
    }

    /**
     * Shows plain dark text when not editable; otherwise shows a colored clickable span that opens
     * rate editing for the whole order.
     */
    private void setClickSpan(TextView textView, String text, boolean editState) {
        if (!editState) {
            int fontColor = ContextCompat.getColor(this, R.color.font_202020);
            textView.setText(text);
            textView.setTextColor(fontColor);
        } else {
            int fontColor = ContextCompat.getColor(this, R.color.important_color);
            SpanUtils.with(textView).
                    append(text).
                    setClickSpan(fontColor, true, v -> {
                        if (mTempSales != null) {
                            // The filter has side effects: each row whose Type is not "选择" is
                            // normalized the same way as in updateDetail before being kept, so the
                            // rows handed over carry the rewritten ids and the order's company and
                            // person fields.
                            List<TempSalesDetail> listTemp = getRightRvList()
                                    .stream()
                                    .filter(detail -> {
                                        boolean b = false;
                                        if (!StringUtils.equals(detail.Type, "选择")) {
                                            b = true;
                                            detail.flag = "123";
                                            detail.Price = detail.UnitPrice;
                                            if (detail.DetailId <= 0)
                                                detail.DetailId = detail.Id;
                                            detail.Id = detail.TempStoreId;
                                            detail.CompnayId = mTempSales.CompanyId;
                                            detail.HospitalPersonId = mTempSales.HospitalPersonId;
                                        }
                                        return b;
                                    })
                                    .collect(Collectors.toList());
                            // EditRateActivity receives the order id, the save endpoint and the
                            // filtered rows.
                            EditRateActivity.jump(String.valueOf(mTempSales.Id), "api/v2/Sell/TempSalesApi/CreateOutDetail", listTemp);
                        }

                    })
                    .create();
        }
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder holder) {
        // Tags the row's unit-price view "Price", matching the tag that afterInflaterMainHead
        // gives the header's view.
        holder.getView(R.id.tv5).setTag("Price");

    }

    @Override
    protected void afterInflaterMainHead(View headView) {
        headView.findViewById(R.id.tv5).setTag("Price");
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail item, int position) {
        TextView tv = holder.getView(R.id.tv);
        // Rows of type "选择" get red product numbers; these are the same rows that onLeftBtnClick
        // locks against editing.
        if (item.Type.equals("选择")) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        }

    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempSalesDetail item) {
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();
        // Delete is always offered. It sends DetailId when that is positive and Id otherwise,
        // matching the id swap done by updateDetail, and deleteTempSalesDetailSuccess then reloads
        // the list.
        longClickFunctionList.add(new LongClickFunction(1, getString(R.string.delete), v ->
                showConfirmDialog("确认删除",
                        "确认删除货号为："
                                .concat("\"")
                                .concat(item.ProductNo)
                                .concat("\"")
                                .concat("的明细吗?"),
                        (dialog, which) -> mPresenter.deleteTempSalesDetail(item.DetailId > 0 ? item.DetailId : item.Id))
        ));
        // Unlock is offered for any row whose Type is not "未锁"; on success the list reloads so the
        // new type and colors appear.
        if (!item.Type.equals("未锁")) {
            longClickFunctionList.add(
                    new LongClickFunction(2,
                            "解锁",
                            v -> {
                                Api.post("api/v2/Sell/TempSalesApi/UpDateSinglerOutDetailType",
                                        new Parameter()
                                                .addParams("Id", item.Id),
                                        new MVPApiListener<BaseSuccessResult>() {
                                            @Override
                                            public void onSuccess(BaseSuccessResult result) {
                                                msgToast(result.getOkMsg());
                                                //重新加载
                                                onReload(null);
                                            }

                                            @Override
                                            public void onFail(ErrorResult result) {
                                                msgToast(result.getErrorMsg());
                                            }
                                        },
                                        BaseSuccessResult.class
                                );
                            })
            );
        }
        // The popup is shown before deferring to the base handler, whose result decides whether
        // the long click is consumed.
        LongClickShowPop.showPopWindows(new LongClickShowPop(ShowTempSalesDetailListActivity.this, longClickFunctionList), view);
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempsalesdetail;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView leftTv = headView.findViewById(R.id.tv);
        leftTv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView cv = headView.findViewById(R.id.cv);
        cv.setText(getString(R.string.quantity));
        ClickChangeQuantityView tv5 = headView.findViewById(R.id.tv5);
        tv5.setText(getString(R.string.unit_price));
    }

    @Override
    protected List<TempSalesDetail> getRightRvList() {
        // The left and right columns share one presenter list, so an edit or reload made on one
        // side is seen by both.
        return mPresenter.getTempSalesDetailList();
    }

    @Override
    protected List<TempSalesDetail> getLeftRvList() {
        return mPresenter.getTempSalesDetailList();
    }

    @Override
    public void showToast(String msg) {
        // Presenter messages also close any progress dialog a request left open.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void setLoadStatus(int loadType) {
        setLoadLayoutStatus(loadType);
    }

    @Override
    public void deleteTempSalesDetailSuccess() {
        onReload(null);
    }

    @Override
    public void submitTempSalesApplySuccess() {
        dismissProgressDialog();
        // The cached order is marked client-verification before it is passed on, so the order list
        // screen opens with the new status.
        mPresenter.getTempSales().WfStatus = TempSales.WFSTATUS_CLIENT_VERIFICATE;
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mPresenter.getTempSales());
        JumpUtil.GotoActivity(this, bundle, ShowTempSalesOrderListActivity.class);
        finish();
    }

    @Override
    public void executeTempSalesSuccess() {

    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Runs the base reload first, then the fetch keyed by jump type and order id;
        // getTempSalesApplyDetailListFromServerSuccess redraws when the reply arrives.
        mPresenter.getTempSalesApplyDetailListFromServer(mType, mPresenter.getTempSales().Id);
    }


    @Override
    protected void onRightItemClick() {
        //新增明细
        Bundle bundle = new Bundle();
        // Both add screens receive the order as a parcel under "parcelable_bean", the same key
        // that afterMVPBind reads here.
        bundle.putParcelable("parcelable_bean", mPresenter.getTempSales());
        JumpUtil.GotoActivity(this, bundle, AddTempSalesDetailActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        //选择产品
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mTempSales);
        JumpUtil.GotoActivity(this, bundle, SelectProductActivity.class);
    }

    @Override
    public void onLeftBtnClick(View v) {
        // When isDetailCanEdit() is false, the lock set is rebuilt from scratch: each row of type
        // "选择" locks its TempStoreId.
        if (!isDetailCanEdit()) {
            mIntegers.clear();
            for (TempSalesDetail detail : getRightRvList()) {
                if (detail.Type.equals("选择")) {
                    mIntegers.add(detail.TempStoreId);
                }
            }
        }
        // Counts the rows left editable. For example, TempStoreIds 5 ("选择") and 6 leave one row,
        // so the button proceeds; if every row is locked, the toast shows and updateLeftButton is
        // not called.
        List<TempSalesDetail> listTemp = new ArrayList<>();
        for (TempSalesDetail detail : getRightRvList()) {
            if (mIntegers.contains(detail.TempStoreId)) continue;
            listTemp.add(detail);
        }
        if (listTemp.isEmpty()) {
            msgToast("没有允许编辑的明细!");
            return;
        }
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Saves the unlocked rows; on failure the list reloads so local edits the server refused
        // are replaced by its data.
        showProgressDialog();
        updateDetail(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast("保存成功");
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
                onReload(null);
            }
        });
    }


    /**
     * Rows are changed in place, not copied: Price takes UnitPrice, Id becomes TempStoreId and the
     * order's company and hospital person ids are filled in, then all unlocked rows are posted as
     * one JSON array.
     */
    private void updateDetail(MVPApiListener<BaseSuccessResult> listener) {
        List<TempSalesDetail> listTemp = new ArrayList<>();
        for (TempSalesDetail detail : getRightRvList()) {
            // Locked rows are left out of both the rewrite and the post.
            if (mIntegers.contains(detail.TempStoreId)) continue;
            detail.flag = "123";
            detail.Price = detail.UnitPrice;
            // DetailId is only filled from Id while it is not positive, so a second pass keeps it;
            // for example, Id 7, TempStoreId 3 and DetailId 0 become DetailId 7 and Id 3, and a
            // later pass leaves DetailId at 7 instead of taking 3.
            if (detail.DetailId <= 0)
                detail.DetailId = detail.Id;
            detail.Id = detail.TempStoreId;
            detail.CompnayId = mTempSales.CompanyId;
            detail.HospitalPersonId = mTempSales.HospitalPersonId;
            listTemp.add(detail);
        }
        Api.postJsonStr("api/v2/Sell/TempSalesApi/CreateOutDetail", JSON.toJSONString(listTemp), listener, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View v) {
        // For an executing order the center button returns it; otherwise it submits to the
        // counter.
        if (mTempSales.WfStatus == TempSales.WFSTATUS_EXECUTE) {
            showConfirmDialog("提示", "确认退回该暂存核销单？",
                    ((dialog, which) ->
                            executeBack()
                    ));
        } else {
            //验证明细是否为空
            if (mPresenter.getTempSalesDetailList().isEmpty()) {
                msgToast("明细不能为空");
                return;
            }
            // An empty list is refused first, then any zero unit price; only after both checks is
            // confirmation asked.
            if (checkNotHaveZeroPrice()) {
                showConfirmDialog("提示", "确认提交该暂存核销单？",
                        (dialog, which) -> {
                            showProgressDialog();
                            // In edit mode the rows are saved first, so the submit sees the
                            // current quantities and prices; a failed save reloads instead of
                            // submitting.
                            if (isDetailCanEdit()) {
                                updateDetail(new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult result) {
                                        checkBeforeCommit(false);
                                    }

                                    @Override
                                    public void onFail(ErrorResult result) {
                                        msgToast(result.getErrorMsg());
                                        onReload(null);
                                    }
                                });
                            } else {
                                checkBeforeCommit(false);
                            }
                        });
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Mirrors the center button for the execute and submit-to-client paths; this path has no
        // empty-list check.
        if (mTempSales.WfStatus == TempSales.WFSTATUS_EXECUTE) {
            showConfirmDialog("提示", "确认执行该暂存核销单？",
                    ((dialog, which) ->
                            execute(false)
                    ));
        } else {
            //提交客户端
            if (checkNotHaveZeroPrice()) {
                showConfirmDialog("提示", "确认提交该暂存核销单？",
                        (dialog, which) -> {
                            showProgressDialog();
                            // Follows the same save-then-check order as the center button, with
                            // isCommitToClient set to true.
                            if (isDetailCanEdit()) {
                                updateDetail(new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult result) {
                                        checkBeforeCommit(true);
                                    }

                                    @Override
                                    public void onFail(ErrorResult result) {
                                        msgToast(result.getErrorMsg());
                                        onReload(null);
                                    }
                                });
                            } else {
                                checkBeforeCommit(true);
                            }
                        });
            }
        }
    }


    final void checkBeforeCommit(final boolean isCommitToClient) {
        // Asks the server about this order before either submit. Empty data means no warning; any
        // other value asks the user first, and cancel closes the progress dialog. Both paths start
        // the submit with isCheck false.
        Api.get("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount",
                new Parameter()
                        .addParams("salesApplyItemId", mTempSales.Id),
                new MVPApiListener<StringDataBeanV2>() {
                    @Override
                    public void onSuccess(StringDataBeanV2 stringDataBeanV2) {
                        if (TextUtils.isEmpty(stringDataBeanV2.getData())) {
                            if (isCommitToClient) {
                                commitToClient(false);
                            } else {
                                commitToCounter(false);
                            }
                        } else {
                            showConfirmDialog("提示", "当前医院是供应链金融医院,但货品未配置折扣,是否继续提交?",
                                    (dialog, which) -> {
                                        if (isCommitToClient) {
                                            commitToClient(false);
                                        } else {
                                            commitToCounter(false);
                                        }
                                    }, (dialog, which) -> dismissProgressDialog());
                        }
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, StringDataBeanV2.class);
    }


    /**
     * 执行
     */
    private void execute(boolean isCheck) {
        // Execute sends the order id twice, as OperationItemId and as Id, together with isCheck;
        // on success the order list refreshes and this screen closes.
        showProgressDialog();
        Api.post("api/v2/Sell/TempSalesAccountAuditApi/Execute",
                new Parameter()
                        .addParams("OperationItemId", mTempSales.Id)
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                        msgToast(result.getOkMsg());
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        // Boolean.parseBoolean is true only for "true" in any letter case. So data
                        // "True" shows the server message as a confirm and retries with isCheck
                        // true, while "1" or empty data only shows a long toast.
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(), (dialog, which) -> execute(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                },
                BaseSuccessResult.class
        );
    }

    /**
     * 退回
     */
    private void executeBack() {
        // Return posts to the same Execute endpoint as execute but without isCheck, and it has no
        // retry path.
        showProgressDialog();
        Api.post("api/v2/Sell/TempSalesAccountAuditApi/Execute",
                new Parameter()
                        .addParams("OperationItemId", mTempSales.Id)
                        .addParams("Id", mTempSales.Id),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                        msgToast(result.getOkMsg());
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                },
                BaseSuccessResult.class
        );
    }

    /**
     * Scans every row, locked or not. A UnitPrice that cannot be parsed, including null, is logged
     * and counted as non-zero, while "0.00" parses to 0 and blocks the submit.
     */
    private boolean checkNotHaveZeroPrice() {
        boolean haveZero = false;
        for (TempSalesDetail salesDetail : getRightRvList()) {
            try {
                if (Float.parseFloat(salesDetail.UnitPrice) == 0) {
                    haveZero = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (haveZero) {
            msgToast("存在价格为0的明细不能提交,请先删除或者编辑数量!");
        }
        return !haveZero;
    }

    private void commitToClient(boolean isCheck) {
        // Submit-to-client refreshes both the order list and the verification item list before
        // closing; a failure whose data is "true" is confirmed and resent with isCheck true, as in
        // execute.
        Api.post("api/v2/Sell/TempSalesApi/SubmitClient",
                new Parameter()
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(), (dialog, which) -> commitToClient(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                },
                BaseSuccessResult.class
        );
    }

    /**
     * 提交柜台
     */
    private void commitToCounter(boolean isCheck) {
        // The counter submit uses the same success and retry handling as commitToClient; only the
        // endpoint differs.
        Api.post("api/v2/Sell/TempSalesApi/Submit",
                new Parameter()
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult commonResultBean) {
                        msgToast(commonResultBean.getOkMsg());
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(), (dialog, which) -> commitToCounter(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                }, BaseSuccessResult.class
        );

    }


    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Quantity is always totalled; the price total uses UnitPrice for type 0 and Price for
        // type 1, and is left out for any other type.
        List<SingleStringMap> needCountFiledList = new ArrayList<>();
        needCountFiledList.add(getTotalQuantitySingleStringMap("Quantity"));
        if (mType == 0) {
            needCountFiledList.add(getTotalPriceSingleStringMap("UnitPrice", true));
        } else if (mType == 1) {
            needCountFiledList.add(getTotalPriceSingleStringMap("Price", true));
        }
        return needCountFiledList;
    }

    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {
        // Handles the reply to the onReload fetch by redrawing both columns from the refreshed
        // presenter list.
        refreshRecyclerView();
    }
}
