/*
 * Builds the screen that creates a sales-return stock-in application, or edits one when the launch
 * intent carries jump type 2. initData reads the launch extras, and initCreateConditionList then
 * builds three header fields: bill type, sales order code and bill date. Edit mode locks these
 * fields and reloads at once, while create mode waits for the user to search a sales code.
 * onReload fetches return rows into a single list that backs both recycler views, and the user
 * sets a return quantity per row. Saving posts every row with a nonzero quantity as JSON, then
 * broadcasts list-refresh and finish events over RxBus.
 */
package com.seldetia.application.function.in.salesback.apply;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.in.BackDetail;
import com.seldetia.application.bean.in.BackDetailContainer;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewCreateSalesBackApplyActivity extends BaseCreateActivity<BasePresenter, BaseModel, BackDetail, BackDetail> {

    /**
     * Application from the "parcelable_bean" extra; null when none was passed, which create and
     * onReload check before reading it. Being static, it is shared by every instance of this
     * screen.
     */
    public static SalesBackApply salesBackApply;

    private boolean isUpdate;
    /**
     * 2 selects edit mode and the edit URL in create(); any other value, including the default 1,
     * means create.
     */
    private int jumpType = 1;

    /**
     * Serves as both the left and the right recycler view list, so row i of the product-number
     * column always lines up with row i of the detail column.
     */
    private List<BackDetail> salesBackApplyDetailList = new ArrayList<>();
    private CreateConditionItem billDateCondition;
    private CreateConditionItem salesCodeCondition;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, once the views bound to this list are done with it.
        RecycleUtils.recycleCollection(salesBackApplyDetailList);
    }

    @Override
    protected void initData() {
        super.initData();
        final Intent intent = getIntent();
        salesBackApply = intent.getParcelableExtra("parcelable_bean");
        jumpType = intent.getIntExtra("jump_type", 1);
        // Must be set here, before initCreateConditionList, because that method uses it to lock
        // fields and hide spinners.
        isUpdate = jumpType == 2;
    }

    @Override
    public void initView() {
        super.initView();
        setRightItemText("保存");
        if (isUpdate) {
            // Edit mode restores the saved note and loads the existing rows straight away, using
            // the locked sales code.
            noteView.setText(salesBackApply.Note);
            setTitle("销售调回明细修改");
            onReload(null);
        } else {
            setTitle("销售调回入库申请");
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final Date date = new Date(System.currentTimeMillis());
            // billDateCondition is only assigned in initCreateConditionList, so that method must
            // already have run by this point. Today's date is a placeholder until showDetails asks
            // the server for the company's date.
            billDateCondition.BindTextView.setText(sdf.format(date));
            billDateCondition.ParameterValue = sdf.format(date);
        }
        setLoadLayoutStatus(LoadingLayout.Empty);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Posting before subscribing closes any other open instance of this screen, while this one
        // survives because it is not yet listening. The same event, posted later by createSuccess,
        // closes this instance.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKAPPLY));
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(f -> f.getFlag() == FinishAction.CREATE_SALESBACKAPPLY)
                .subscribe(a -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        final List<CreateConditionItem> conditionItemList = new ArrayList<>();
        {
            final CreateConditionItem conditionItem = new CreateConditionItem();
            conditionItem.ConditionTitle = "单据类型:";
            conditionItem.URL = Urls.SALES_BACK.APPLY.BILLTYPE_LIST;
            conditionItem.ParameterName = "InTypeId";
            conditionItem.TagId = 44;
            if (isUpdate) {
                // In edit mode this field shows the type name, not its id, so create() sends
                // salesBackApply.InTypeId for this parameter instead.
                conditionItem.ParameterValue = salesBackApply.InTypeName;
                conditionItem.NeedGetData = false;
                conditionItem.TextViewCanEdit = false;
            }
            conditionItemList.add(conditionItem);
        }

        {
            final CreateConditionItem conditionItem = new CreateConditionItem();
            conditionItem.ConditionTitle = "销售单号:";
            conditionItem.ParameterName = "SalesItemCode";
            conditionItem.TagId = 45;
            // Free-text field with a search icon; the typed code is what onReload queries and what
            // create() sends as OriginalSaleCode.
            conditionItem.ShowSpinner = false;
            conditionItem.isNecessary = true;
            if (isUpdate) {
                conditionItem.NeedGetData = false;
                conditionItem.ParameterValue = salesBackApply.OriginalSaleCode;
                conditionItem.TextViewCanEdit = false;
            } else {
                conditionItem.TextViewCanEdit = true;
                conditionItem.GetDataFromLocal = true;
                conditionItem.SearchIconOnclickListener = new CreateConditionItem.OnExtIconClickListener() {
                    @Override
                    public void onClick(View view, CreateConditionItem curItem) {
                        // The search icon is the only trigger for loading rows in create mode.
                        onReload(null);
                    }
                };
            }
            // Kept so onReload and create() can read the typed code directly from its TextView.
            salesCodeCondition = conditionItem;

            conditionItemList.add(conditionItem);
        }

        {
            // common bill date condition
            final CreateConditionItem conditionItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
            if (isUpdate) {
                conditionItem.ParameterValue = salesBackApply.BillDate;
                conditionItem.NeedGetData = false;
                conditionItem.TextViewCanEdit = false;
            }
            conditionItem.isNecessary = true;
            // Kept so the date can later be overwritten with the server date for the sales order's
            // company.
            billDateCondition = conditionItem;
            conditionItemList.add(conditionItem);
        }

        // Edit mode hides the dropdown on every field, on top of locking them individually above.
        if (isUpdate) {
            for (CreateConditionItem item : conditionItemList) {
                item.ShowSpinner = false;
            }
        }

        return conditionItemList;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.SALESBACKFORB.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String msg, int id) {
        msgToast(msg);
        if (isUpdate) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYDETAILLIST));
        } else {
            // A new application passes its server id so the list screen can act on the new entry;
            // an edit only refreshes the detail list.
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYLIST, true, id));
        }
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKAPPLY));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_create_update_in_back;
    }

    @Override
    protected List<BackDetail> getRightRvList() {
        return salesBackApplyDetailList;
    }

    @Override
    protected List<BackDetail> getLeftRvList() {
        return salesBackApplyDetailList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, BackDetail item, int position) {
        super.convertLeftRvItem(holder, item, position);
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, BackDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);

        ClickChangeQuantityView quantityView = holder.getView(R.id.cv);
        quantityView.setText(item.RetrunQty + "");
        quantityView.setMinQuantity(0.0);
        // Quantities below zero are clamped, so a row with Quantity -3 gets range 0..0 and cannot
        // be returned at all.
        quantityView.setMaxQuantity(Math.max(item.Quantity, 0));
        quantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                // The position is read when the change happens rather than captured at bind time,
                // because the holder may have been rebound to another row since.
                int adapterPosition = holder.getAdapterPosition();
                // Writes back into the shared list, which is what create() later serialises.
                getRightRvList().get(adapterPosition).RetrunQty = Integer.parseInt(quantity);
            }
        });
    }

    @Override
    protected void initLeftRvHead(View leftRvHead) {
        super.initLeftRvHead(leftRvHead);
        final TextView textView = leftRvHead.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightRvHead) {
        super.initRightRvHead(rightRvHead);
        final ClickChangeQuantityView quantityView = rightRvHead.findViewById(R.id.cv);
        quantityView.setEnabled(false);
        quantityView.setText("退货数量");
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // An empty list means no successful search yet, so there is nothing to save.
        if (salesBackApplyDetailList.isEmpty()) {
            msgToast("请先输入正确的销售单号并查询!");
            return;
        }

        create();
    }

    @Override
    protected void create() {
        String url = Urls.SALES_BACK.APPLY.ITEM_CREATE;
        final JSONObject jsonObject = new JSONObject();
        // Editing targets the edit endpoint and must name the existing application by Id.
        if (jumpType == 2) {
            url = Urls.SALES_BACK.APPLY.ITEM_EDIT;
            jsonObject.put("Id", salesBackApply.Id);
        }
        List<BackDetail> backDetailList = new ArrayList<>();
        for (BackDetail detail : getRightRvList()) {
            // Rows left at zero are dropped, so only products actually being returned go into
            // JsonDetails.
            if (detail.RetrunQty == 0) {
                continue;
            }
            backDetailList.add(detail);
        }

        jsonObject.put("JsonDetails", JSON.toJSONString(backDetailList));

        List<CreateConditionItem> conditionItems = getCreateConditionList();
        for (CreateConditionItem item : conditionItems) {
            // When a bean is present, the bill type id is taken from it, because the edit-mode
            // field holds the type name.
            if (item.ParameterName.contains("InTypeId") && salesBackApply != null) {
                jsonObject.put(item.ParameterName, salesBackApply.InTypeId);
            } else {
                jsonObject.put(item.ParameterName, item.ParameterValue);
            }
        }
        jsonObject.put("ReturnedReason", "经营退货");
        // Read from the visible text rather than the field's ParameterValue, so it matches exactly
        // what the user searched.
        jsonObject.put("OriginalSaleCode", salesCodeCondition.BindTextView.getText().toString());
        if (salesBackApply != null) {
            // "001" is sent whenever there is no existing code, both for new applications and for
            // beans whose Code is null.
            jsonObject.put("Code", salesBackApply.Code == null ? "001" : salesBackApply.Code);
        } else {
            jsonObject.put("Code", "001");
        }
        jsonObject.put("InTypeCode","sale-return");
        jsonObject.put("Note",noteView.getText().toString());
        Api.postJsonStr(url, jsonObject.toString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                createSuccess(result.getOkMsg(), result.getData());
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat bodyContainer, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headContainer, bodyContainer, footContainer);

        LayoutInflater.from(this).inflate(R.layout.item_detail_divide, headContainer);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    public void onReload(View view) {
        // The field does not exist until the condition list is built, so any earlier call does
        // nothing.
        if (salesCodeCondition == null) {
            return;
        }

        String saleCode = null;
        try {
            saleCode = salesCodeCondition.BindTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A blank code stops here with a toast and never reaches the base reload or the request.
        if (TextUtils.isEmpty(saleCode)) {
            msgToast("不存在该单据或该单据未完成。");
            return;
        }
        super.onReload(view);

        final Parameter parameter = new Parameter().addParams("SalesItemCode", saleCode);
        // When editing, the application id is sent with the code, presumably so the server can
        // return the quantities already saved.
        if (salesBackApply != null) {
            parameter.addParams("StoreInApplyItemId", salesBackApply.Id);
        }

        Api.get(Urls.SALES_BACK.APPLY.DETAIL_SEARCH, parameter, new MVPApiListener<BackDetailContainer>() {
            @Override
            public void onSuccess(BackDetailContainer result) {
                // Only a new application asks for confirmation when the order has a revision code;
                // edits, or an empty code, go straight to showDetails. Cancelling leaves the
                // current rows in place.
                if (!TextUtils.isEmpty(result.reviseCode) && !isUpdate) {
                    showConfirmDialog("提示", "当前单据已做订单修订, " + result.reviseCode + "，是否继续？", "继续",
                            (dialog, which) -> {showDetails(result);
                        dialog.dismiss();}, "取消", (dialog, which) -> dialog.dismiss());
                } else {
                    showDetails(result);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
                // Clears the loading state so the screen does not stay stuck on the spinner after
                // an error.
                setLoadLayoutStatus(LoadingLayout.Success);
            }
        }, BackDetailContainer.class);
    }

    private void showDetails(BackDetailContainer result) {
        if (!isUpdate) {
            // Replaces today's placeholder bill date with the server date for the sales order's
            // company; edit mode keeps its saved date.
            initBillDate(result.CompanyId);
        }
        final List<BackDetail> rows = result.getRows();
        // Contents are replaced in place instead of assigning a new list, because both recycler
        // views hold this list reference.
        salesBackApplyDetailList.clear();
        salesBackApplyDetailList.addAll(rows);
        refreshRecyclerView();
    }

    public void initBillDate(String companyId) {
        // Ids such as "0" skip the server call and leave the current date unchanged.
        if (Integer.parseInt(companyId) <= 0) {
            return;
        }
        CommonApi.getServerDateByCompnay(companyId, new MVPApiListener<CommonApi.ServerDateV2>() {
            @Override
            public void onSuccess(CommonApi.ServerDateV2 result) {
                billDateCondition.BindTextView.setText(result.getData());
                billDateCondition.ParameterValue = result.getData();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected boolean needCreateButton() {
        // Saving goes through the right toolbar item set up in initView, not a separate create
        // button.
        return false;
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }
}
