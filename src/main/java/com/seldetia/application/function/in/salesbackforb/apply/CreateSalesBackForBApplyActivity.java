/*
 * Screen for creating or editing a B-class return application, with the mode chosen by the
 * "jump_type" extra (1 create, 2 update). In create mode the user types a sales code and taps the
 * search icon. That stores the condition item, and onReload fetches the code's detail rows into
 * salesBackApplyDetailList. The left checkbox column and the right quantity column both render
 * that one list, so a row's selection and its return quantity live on the same object. The right
 * button sends the selected rows to the item-create URL with the condition values, or to the
 * detail-create URL with fields of the static salesBackApply, and success posts an
 * UpdateListAction.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//b类调回申请
public class CreateSalesBackForBApplyActivity extends BaseCreateActivity<SalesBackForBApplyPresenter,
        SalesBackForBApplyModel, SalesBackApplyDetail, SalesBackApplyDetail> {

    /**
     * Read from the intent in initData; onRightBtnClick uses it to choose between update() and
     * create().
     */
    private int jumpType = 1;//创建 1,修改 2
    /**
     * True only when jumpType is 2. It switches the condition list to prefilled, read-only values
     * and turns on the refresh in onResume.
     */
    private boolean isUpdate;
    /**
     * True when the "jump_from" extra is 2; afterMVPBind then broadcasts a FinishAction.
     */
    private boolean jumpFromItem = false;
    /**
     * Static, so it is shared by every instance. Set from the intent in update mode, then read by
     * initView, initCreateConditionList and update().
     */
    public static SalesBackApply salesBackApply;
    /**
     * Single backing list for both recycler views: prefilled from the intent in update mode,
     * replaced by onReload, and handed to RecycleUtils in onDestroy.
     */
    private List<SalesBackApplyDetail> salesBackApplyDetailList = new ArrayList<>();
    /**
     * The sales-code condition captured by the search icon; onReload does nothing while it is
     * null.
     */
    private CreateConditionItem createConditionItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a screen that is not in update mode at this point listens for the finish broadcast
        // with flag CREATE_SALESBACKFORBAPPLY and closes itself on it.
        if (!isUpdate) {
            RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(finishAction -> {
                if (finishAction.getFlag() == FinishAction.CREATE_SALESBACKFORBAPPLY) {
                    finish();
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the update screen redraws its prefilled rows on each resume; the create screen
        // redraws after a query or a select-all toggle.
        if (isUpdate) {
            refreshRecyclerView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(salesBackApplyDetailList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the screen opens in create mode.
        jumpType = intent.getIntExtra("jump_type", 1);
        isUpdate = jumpType == 2;
        if (isUpdate) {
            // Update mode expects the caller to supply both the parcelable bean and the parcelable
            // detail list; the rows are appended to the existing list.
            salesBackApply = intent.getParcelableExtra("parcelable_bean");
            ArrayList<SalesBackApplyDetail> tempList = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            salesBackApplyDetailList.addAll(tempList);
        }
        jumpFromItem = intent.getIntExtra("jump_from", 1) == 2;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("B类调回申请");
        mLlFootButtons.setVisibility(View.VISIBLE);
        if (isUpdate) {
            // In update mode the note field starts with the stored note, which update() later
            // reads back from the view.
            noteView.setText(salesBackApply.Note);
        }
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        if (jumpFromItem) {
            RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKFORBAPPLY));
        }
    }

    @Override
    protected boolean needCreateButton() {
        return false;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_create_update_salesbackforb;
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // Conditions are built in a fixed order: bill type (TagId 44, picked from BILLTYPE_LIST as
        // InTypeId), server date, company in create mode only, and sales code (TagId 45). For
        // example, create mode yields 4 items and update mode yields 3.
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem item = new CreateConditionItem();
        item.ConditionTitle = "单据类型:";
        item.URL = Urls.SALESBACKFORB.APPLY.BILLTYPE_LIST;
        item.ParameterName = "InTypeId";
        item.TagId = 44;
        // In update mode the stored InTypeName is shown and no list is fetched; update() sends
        // InTypeId from salesBackApply rather than from this item.
        if (isUpdate) {
            item.ParameterValue = salesBackApply.InTypeName;
            item.NeedGetData = false;
        }
        list.add(item);

        CreateConditionItem item1 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        if (isUpdate) {
            item1.ParameterValue = salesBackApply.BillDate;
            item1.NeedGetData = false;
        }
        list.add(item1);

        if (!isUpdate) {
            CreateConditionItem item2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
            list.add(item2);
        }

        CreateConditionItem item3 = new CreateConditionItem();
        item3.ConditionTitle = "销售单号:";
        item3.ParameterName = "OriginalSaleCode";
        item3.TagId = 45;
        item3.ShowSpinner = false;
        if (isUpdate) {
            item3.NeedGetData = false;
            item3.ParameterValue = salesBackApply.OriginalSaleCode;
            item3.TextViewCanEdit = false;
        } else {
            item3.TextViewCanEdit = true;
            item3.GetDataFromLocal = true;
            item3.GetParameterValueFromEditText = true;
            item3.SearchIconOnclickListener = (v, conditionItem) -> {
                // Captures the condition item first, because onReload returns early without it.
                createConditionItem = conditionItem;

                onReload(null);
            };
        }
        list.add(item3);
        // In update mode every condition, including the date, shows plain text instead of a
        // spinner.
        if (isUpdate) {
            for (CreateConditionItem item4 : list) {
                item4.ShowSpinner = false;
            }
        }
        return list;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.SALESBACKFORB.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String resultString, int createId) {
        msgToast(resultString);
        // Broadcasts the new Id so the application list screen can refresh and locate the created
        // entry.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKFORBAPPLYLIST, true, createId));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {

    }

    @Override
    protected List<SalesBackApplyDetail> getRightRvList() {
        return salesBackApplyDetailList;
    }

    /**
     * Returns the same list as the right side, so left row i and right row i are always the same
     * detail object.
     */
    @Override
    protected List<SalesBackApplyDetail> getLeftRvList() {
        return salesBackApplyDetailList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SalesBackApplyDetail item, int position) {
        super.convertLeftRvItem(holder, item, position);
        CheckBoxTextView cv = holder.getView(R.id.checkbox);
        // Uses the holder's current adapter position rather than the bound position, both when
        // drawing and inside the listener, so a click updates the row this holder currently shows.
        cv.setChecked(getLeftRvList().get(holder.getAdapterPosition()).isSelected);
        cv.setOnCheckedChangeListener((v, checked) -> {
            getLeftRvList().get(holder.getAdapterPosition()).isSelected = checked;
        });
    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, SalesBackApplyDetail item, int position) {
        // Binds the item's fields into R.id.container, then sets up the return-quantity control
        // separately.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setText(String.valueOf(item.RetrunQty));
        cv.setMinQuantity(0);
        // The allowed range is 0 to the row's Quantity, clamped at 0. For example, Quantity 5
        // allows 0..5, while Quantity -2 allows only 0.
        cv.setMaxQuantity(Math.max(item.Quantity, 0));
        cv.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String number) {
                int position = holder.getAdapterPosition();
                // The control reports its value as text, which is parsed and stored on the row in
                // the shared list that create() and update() serialize.
                getRightRvList().get(position).RetrunQty = Integer.parseInt(number);
            }
        });
    }

    @Override
    protected void initRightRvHead(View head) {
        super.initRightRvHead(head);
        ClickChangeQuantityView changeQuantityView = head.findViewById(R.id.cv);
        // The header reuses the quantity control as a disabled column label.
        changeQuantityView.setEnabled(false);
        changeQuantityView.setText("调回数量");
    }

    @Override
    protected void initLeftRvHead(View head) {
        super.initLeftRvHead(head);
        CheckBoxTextView checkBoxTextView = head.findViewById(R.id.checkbox);
        checkBoxTextView.setText(getStringByRes(R.string.product_no));
        // The header checkbox only labels the product-number column: its box is hidden and it
        // cannot be toggled.
        checkBoxTextView.dismissCheckBox();
        checkBoxTextView.setEnabled(false);
    }

    @Override
    public void onCenterBtnClick(View centerButton) {
        super.onCenterBtnClick(centerButton);
        // Toggles select-all. If every row is already selected, all rows are cleared; otherwise
        // all rows are selected. Example: with 3 rows and 2 selected, checkAll becomes false and
        // all 3 end up selected. With an empty list nothing changes.
        boolean checkAll = true;
        for (SalesBackApplyDetail salesBackApplyDetail : salesBackApplyDetailList) {
            if (!salesBackApplyDetail.isSelected) {
                checkAll = false;
                break;
            }
        }
        for (SalesBackApplyDetail salesBackApplyDetail : salesBackApplyDetailList) {
            salesBackApplyDetail.isSelected = !checkAll;
        }
        refreshRecyclerView();
    }

    @Override
    public void onRightBtnClick(View rightButton) {
        super.onRightBtnClick(rightButton);
        // With no rows loaded, the user is asked to enter a valid sales code and query first, and
        // nothing is sent.
        if (salesBackApplyDetailList.isEmpty()) {
            msgToast("请先输入正确的销售单号并查询!");
            return;
        }
        if (jumpType == 2) {
            update();
        } else {
            create();
        }
    }

    @Override
    protected void create() {
        Parameter param = new Parameter();
        // Only checked rows are sent; if none are checked, jsonDetails is an empty JSON array.
        List<SalesBackApplyDetail> tempList = new ArrayList<>();
        for (SalesBackApplyDetail detail : salesBackApplyDetailList) {
            if (detail.isSelected) {
                tempList.add(detail);
            }
        }
        param.addParams("jsonDetails", JSON.toJSONString(tempList));

        List<CreateConditionItem> conditionItems = getCreateConditionList();
        // Each condition contributes its own ParameterName/ParameterValue pair, e.g. InTypeId and
        // OriginalSaleCode, together with the server date and company conditions.
        for (CreateConditionItem item : conditionItems) {
            param.addParams(item.ParameterName, item.ParameterValue);
        }
        Api.post(Urls.SALESBACKFORB.APPLY.ITEM_CREATE, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                createSuccess(result.getOkMsg(), result.Id);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private void update() {
        Parameter param = new Parameter();
        // Same selection rule as create(), but the header fields come from the stored
        // salesBackApply and the note from the view, not from the condition list.
        List<SalesBackApplyDetail> tempList = new ArrayList<>();
        for (SalesBackApplyDetail detail : salesBackApplyDetailList) {
            if (detail.isSelected) {
                tempList.add(detail);
            }
        }
        param.addParams("jsonDetails", JSON.toJSONString(tempList));
        param.addParams("Id", salesBackApply.Id);
        param.addParams("BillDate", salesBackApply.BillDate);
        param.addParams("InTypeId", salesBackApply.InTypeId);
        param.addParams("OriginalSaleCode", salesBackApply.OriginalSaleCode);
        param.addParams("Note", noteView.getText().toString());

        // Update posts to the detail-create URL, and success goes through the same createSuccess
        // path as creation.
        Api.post(Urls.SALESBACKFORB.APPLY.DETAIL_CREATE, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                createSuccess(result.getOkMsg(), result.Id);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);

    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat leftContainer, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headContainer, leftContainer, footContainer);
        // Adds a divider below whatever the base class puts in the head container.
        LayoutInflater.from(this).inflate(R.layout.item_detail_divide, headContainer);
    }

    @Override
    public void onReload(View reloadView) {
        // A reload triggered before any search (for example from the loading layout) has no sales
        // code to query, so it returns without calling the base reload.
        if (createConditionItem == null) {
            return;
        }
        super.onReload(reloadView);
        Parameter parameter = new Parameter().addParams("SalesItemCode", createConditionItem.ParameterValue);
        Api.get(Urls.SALESBACKFORB.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>() {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer salesBackApplyDetailContainer) {
                // Replaces the list contents in place rather than assigning a new list, because
                // both adapters hold this same list object.
                salesBackApplyDetailList.clear();
                salesBackApplyDetailList.addAll(salesBackApplyDetailContainer.getRows());
                refreshRecyclerView();
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }
}
