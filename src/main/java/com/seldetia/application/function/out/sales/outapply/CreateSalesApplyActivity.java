/*
 * Builds the form for a new sales out-apply bill on top of BaseCreateActivity.
 * initCreateConditionList supplies seven common conditions and an order-attribute picker backed by
 * a list URL. getExtCreateConditionList adds a fixed SalesTypeId of "16". The request to the
 * create URL uses the JSON-string post model. On success it shows the server message and posts an
 * UpdateListAction carrying the new bill id. It also finishes itself on a CREATE_SALESOUTAPPLY
 * FinishAction, which AddSalesDetailActivity posts after binding.
 */
package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateSalesApplyActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {
    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        List<CreateConditionItem> requestItems = new ArrayList<>();

        // A fixed name/value pair; unlike the conditions in initCreateConditionList it has no
        // title or URL.
        requestItems.add(new CreateConditionItem("SalesTypeId", "16"));

        return requestItems;
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/Sell/SalesApi/Create";
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected void afterMVPBind() {
        // Only a FinishAction whose flag equals CREATE_SALESOUTAPPLY closes this screen; finish
        // actions with any other flag pass through the filter unused.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter((action -> action.getFlag() == FinishAction.CREATE_SALESOUTAPPLY))
                .subscribe(action -> finish());

    }

    @Override
    protected void createSuccess(String message,int id) {
        msgToast(message);
        // Sends true and the new bill's id along with the SHOWSALESITEMLIST flag, so a subscriber
        // can tell which bill was just created.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESITEMLIST, true,id));
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> requestItems = new ArrayList<>();

        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.ISURGENT));
        requestItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CustomerAddress));

        // The order-attribute condition built by hand: its title reads "order attribute". The
        // choice goes out under SalesPropId, and the options come from the ListSalesPropPlus URL.
        CreateConditionItem subStockItem = new CreateConditionItem();
        subStockItem.TagId = 1;
        subStockItem.ConditionTitle = "订单属性:";
        subStockItem.ParameterName = "SalesPropId";
        subStockItem.URL = "api/v2/CommApiForApp/ListSalesPropPlus";

        requestItems.add(subStockItem);

        return requestItems;
    }

    /**
     * Left empty, so no condition on this screen is filled from local data.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {
    }
}
