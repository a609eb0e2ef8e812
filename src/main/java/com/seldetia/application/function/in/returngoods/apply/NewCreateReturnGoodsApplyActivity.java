/*
 * Creates a return-to-stock application, or edits one, by looking up a sales order and setting a
 * return quantity for each of its lines. The intent's jump_type picks the mode: 2 edits the header
 * passed in the intent, and any other value creates. onReload fetches the order's lines into one
 * list that feeds both panes, with product numbers on the left and bound fields plus a quantity
 * control on the right. When creating, it also fetches the bill date for the order's company. The
 * Save title item posts the header fields and every line with a nonzero return quantity. Success
 * broadcasts a list refresh and a finish signal, which also closes this screen.
 */
package com.seldetia.application.function.in.returngoods.apply;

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

import java.util.ArrayList;
import java.util.List;

public class NewCreateReturnGoodsApplyActivity extends BaseCreateActivity<BasePresenter, BaseModel, BackDetail, BackDetail> {
    /**
     * This single list backs both panes; showDetails replaces its contents, and onPause hands it
     * to RecycleUtils once the activity is finishing.
     */
    private List<BackDetail> salesBackApplyDetailList = new ArrayList<>();

    private boolean isUpdate; //是否更新申请单
    /**
     * Kept so onReload and create can read the typed sales number, and so initBillDate can write
     * the fetched date into the date field.
     */
    private CreateConditionItem salesCodeCondition;
    private CreateConditionItem billDateCondition;
    private int jumpType = 1; //默认为申请

    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    /**
     * Static, so it lives on the class rather than the instance; each new instance overwrites it
     * in initData, and create checks it for null.
     */
    public static SalesBackApply salesBackApply; //主表：申请单

    @Override
    protected void onPause() {
        super.onPause();
        // Recycling runs only when the activity is really finishing, not on every pause, because
        // the list is still needed if the user comes back.
        if (isFinishing()) {
            RecycleUtils.recycleCollection(salesBackApplyDetailList);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        salesBackApply = intent.getParcelableExtra("parcelable_bean");
        // A missing extra defaults to 1, so only an explicit 2 switches to edit mode.
        jumpType = intent.getIntExtra("jump_type", 1);
        isUpdate = jumpType == 2;
    }

    @Override
    public void initView() {
        super.initView();
        if (isUpdate) {
            // In edit mode the header must be present, because its note, type, sales number and
            // date prefill the form.
            noteView.setText(salesBackApply.Note);
            setTitle("退货入库明细修改");
        } else {
            setTitle("退货入库申请");
        }
        setRightItemText("保存");
        // The page starts in the empty state until a sales order is looked up.
        setLoadLayoutStatus(LoadingLayout.Empty);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        if (isUpdate) {
            // Edit mode loads the lines straight away instead of waiting for the search icon.
            onReload(null);
        }
    }

    @Override
    protected void afterMVPBind() {
        // It posts first and subscribes afterwards, so other screens listening for this flag close
        // when this one binds; createSuccess later posts the same flag to close this one.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));

        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_RETURNGOODSINAPPLY)
                .subscribe(action -> finish());
    }

    /**
     * 创建申请单界面
     */
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem d = new CreateConditionItem();
        d.ConditionTitle = "单据类型:";
        d.URL = Urls.IN_RETURNGOODS.APPLY.BILLTYPE_LIST;
        d.ParameterName = "InTypeId";
        d.TagId = 44;
        if (isUpdate) {
            // The field shows the type name only; create sends the header's InTypeId for this
            // parameter instead of this text.
            d.ParameterValue = salesBackApply.InTypeName;
            d.NeedGetData = false;
            d.TextViewCanEdit = false;
        }
        list.add(d);

        d = new CreateConditionItem();
        d.ConditionTitle = "销售单号:";
        d.ParameterName = "SalesItemCode";
        d.TagId = 45;
        d.ShowSpinner = false;
        // This field is required; when creating, the user types it and the search icon runs
        // onReload.
        d.isNecessary = true;
        if (isUpdate) {
            d.NeedGetData = false;
            d.ParameterValue = salesBackApply.OriginalSaleCode;
            d.TextViewCanEdit = false;
        } else {
            d.TextViewCanEdit = true;
            d.GetDataFromLocal = true;
            d.SearchIconOnclickListener = (v, item) -> onReload(null);
        }
        salesCodeCondition = d;

        list.add(d);

        //单据时间
        d = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        if (isUpdate) {
            d.ParameterValue = salesBackApply.BillDate;
            d.NeedGetData = false;
            d.TextViewCanEdit = false;
        }
        d.isNecessary = true;
        billDateCondition = d;
        list.add(d);

        //更新时隐藏所有下拉框
        if (isUpdate) {
            for (CreateConditionItem item : list) {
                item.ShowSpinner = false;
            }
        }
        return list;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.SALESBACKFORB.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String msg, int id) {
        msgToast(msg);
        // Edit mode refreshes the detail list, while creation refreshes the item list with the new
        // id; both then post the finish flag, which closes this screen through its own
        // subscription.
        if (isUpdate) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSDETAILLIST));
        } else {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSITEMLIST, true, id));
        }
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));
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
    protected void convertLeftRvItem(ViewHolder holder, BackDetail salesBackApplyDetail, int position) {
        super.convertLeftRvItem(holder, salesBackApplyDetail, position);
        holder.setText(R.id.tv, salesBackApplyDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, BackDetail bean, int position) {
        // Fields inside R.id.container are filled from the bean automatically; only the quantity
        // control is set by hand.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, bean);
        ClickChangeQuantityView view = holder.getView(R.id.cv);
        view.setText(String.valueOf(bean.RetrunQty));
        view.setMinQuantity(0);
        // The return quantity ranges from 0 to the line's Quantity, and a negative Quantity is
        // clamped to 0. For example, Quantity 5 allows 0 to 5, while Quantity -2 allows only 0.
        view.setMaxQuantity(Math.max(bean.Quantity, 0));
        view.setOnQuantityChangedListener(text -> {
            // The position is read when the change happens rather than captured at bind time,
            // because recycled holders move between rows.
            int p = holder.getAdapterPosition();
            getRightRvList().get(p).RetrunQty = Integer.parseInt(text);
        });
    }

    @Override
    protected void initLeftRvHead(View head) {
        super.initLeftRvHead(head);
        ((TextView) head.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
        super.initRightRvHead(head);
        ClickChangeQuantityView view = head.findViewById(R.id.cv);
        // The header copy of the control is disabled and serves only as the column title.
        view.setEnabled(false);
        view.setText("退货数量");
    }

    @Override
    protected void onRightItemClick() {
        // Saving needs at least one loaded line; lines whose quantity is still 0 are dropped later
        // in create.
        if (salesBackApplyDetailList.isEmpty()) {
            msgToast("请先输入正确的销售单号并查询!");
            return;
        }
        create();
    }

    @Override
    protected void create() {
        showProgressDialog();
        JSONObject j = new JSONObject();
        String url = Urls.IN_RETURNGOODS.APPLY.ITEM_CREATE;
        // jump_type 2 switches to the edit endpoint and adds the header Id; otherwise the create
        // endpoint is used.
        if (jumpType == 2) {
            url = Urls.IN_RETURNGOODS.APPLY.ITEM_EDIT;
            j.put("Id", salesBackApply.Id);
        }

        //过滤退货数量为0的明细
        List<BackDetail> d = new ArrayList<>();
        // For example, three lines with quantities 2, 0 and 1 send two entries.
        for (BackDetail detail : salesBackApplyDetailList) {
            if (detail.RetrunQty != 0) {
                d.add(detail);
            }
        }
        // The details go inside the body as a JSON string, not as a nested array.
        j.put("JsonDetails", JSON.toJSONString(d));
        for (CreateConditionItem item : getCreateConditionList()) {
            // The header's InTypeId is used whenever a header exists, because in edit mode the
            // type field holds the name. Other fields come from their edit text or their stored
            // ParameterValue.
            if (item.ParameterName.contains("InTypeId") && salesBackApply != null) {
                j.put(item.ParameterName, salesBackApply.InTypeId);
            } else if (item.GetParameterValueFromEditText) {
                j.put(item.ParameterName, item.BindTextView.getValue());
            } else {
                j.put(item.ParameterName, item.ParameterValue);
            }
        }
        j.put("ReturnedReason", "质量退货");
        // OriginalSaleCode is always taken from the sales number field, next to the SalesItemCode
        // the loop already added.
        j.put("OriginalSaleCode", salesCodeCondition.BindTextView.getText().toString());
        if (salesBackApply != null) {
            // Code falls back to "001" when there is no header or the header has no code.
            j.put("Code", salesBackApply.Code == null ? "001" : salesBackApply.Code);
        } else {
            j.put("Code", "001");
        }
        j.put("InTypeCode", "return");
        j.put("Note", noteView.getText().toString());
        Api.postJsonStr(url, j.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult successResult) {
                // The result's data is the id that createSuccess passes on in the item-list
                // update.
                createSuccess(successResult.getOkMsg(), successResult.getData());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failure only shows the message, and the form and lines are kept.
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat footContainer, LinearLayoutCompat rightHeadFootContainer) {
        super.initHeadAndFootContainer(headContainer, footContainer, rightHeadFootContainer);
        LayoutInflater.from(this).inflate(R.layout.item_detail_divide, headContainer);
    }

    @Override
    public void onReload(View v) {
        // This returns early if it is called before initCreateConditionList has built the sales
        // number field.
        if (salesCodeCondition == null) {
            return;
        }
        String salesCode = null;
        // A failure while reading the field is logged and treated like an empty number, which
        // leads to the not-found message and the empty state.
        try {
            salesCode = salesCodeCondition.BindTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(salesCode)) {
            msgToast("不存在该销售单或该销售单未完成。");
            setLoadLayoutStatus(LoadingLayout.Empty);
            return;
        }
        // The base reload runs only once a sales number is present.
        super.onReload(v);
        Parameter parameter = new Parameter()
                .addParams("SalesItemCode", salesCode);
        // In edit mode the header Id is sent too.
        if (salesBackApply != null) {
            parameter.addParams("StoreInApplyItemId", salesBackApply.Id);
        }
        Api.get(Urls.IN_RETURNGOODS.APPLY.DETAIL_SEARCH, parameter, new MVPApiListener<BackDetailContainer>() {
            @Override
            public void onSuccess(BackDetailContainer bean) {
                //判断是否做了订单修订
                if (!TextUtils.isEmpty(bean.reviseCode) && !isUpdate) {
                    // When creating, an order with a revise code needs confirmation before its
                    // lines are shown; edit mode skips this check.
                    showConfirmDialog("提示", "当前单据已做订货修订, " + bean.reviseCode + "，是否继续？",
                            "继续", (dialog, which) -> {
                                showDetails(bean);
                                dialog.dismiss();
                            }, "取消", ((dialog, which) -> dialog.dismiss()));
                } else {
                    showDetails(bean);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }

        }, BackDetailContainer.class);
    }

    private void showDetails(BackDetailContainer container) {
        if (!isUpdate) {
            // The bill date is fetched for the order's company only when creating; edit mode keeps
            // the header's date.
            initBillDate(container.CompanyId);
        }
        List<BackDetail> list = container.getRows();
        // The lines are replaced rather than appended, so searching again discards quantities
        // entered earlier.
        salesBackApplyDetailList.clear();
        salesBackApplyDetailList.addAll(list);
        refreshRecyclerView();
    }

    /**
     * 手动初始化单据时间
     */
    public void initBillDate(String companyId) {
        // companyId must be a numeric string; values of 0 or less skip the request and leave the
        // date field unchanged.
        if (Integer.parseInt(companyId) <= 0) {
            return;
        }
        CommonApi.getServerDateByCompnay(companyId, new MVPApiListener<CommonApi.ServerDateV2>() {
            @Override
            public void onSuccess(CommonApi.ServerDateV2 bean) {
                // Both the shown text and ParameterValue are updated, because create reads
                // ParameterValue for fields that are not taken from their edit text.
                billDateCondition.BindTextView.setText(bean.getData());
                billDateCondition.ParameterValue = bean.getData();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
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
    protected boolean needCreateButton() {
        // Saving is done from the title bar's right item instead of a create button.
        return false;
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    /**
     * Nothing is fetched here; the sales number field's lines are loaded through its search icon
     * instead.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
    }
}
