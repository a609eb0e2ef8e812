/*
 * Sets up the form for creating a purchase apply order. It lists the condition fields, adds a
 * fixed Code parameter, and posts as a JSON string. On success it posts an update event carrying
 * the new id. It subscribes to FinishAction and closes when AddOrderDetailActivity reports that it
 * has been opened.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderApplyActivity extends BaseCreateActivity {

    @Override
    protected void afterMVPBind() {
        // Only the CREATE_ORDERAPPLY flag finishes this screen; other FinishAction flags are
        // ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_ORDERAPPLY)
                .subscribe(action -> finish());
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("创建经销购货申请单");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> items = new ArrayList<>();

        CreateConditionItem intypebean = new CreateConditionItem();
        intypebean.ConditionTitle = "单据类型:";
        intypebean.URL = "api/v2/StoreIn/PurchaseForApp/ListInType";
        intypebean.ParameterName = "InTypeId";
        intypebean.TagId = 20;
        items.add(intypebean);

        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany, "收货公司:"));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        CreateConditionItem classifybean = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProducer);
        // Unlike the other common items, the producer is not preselected, so the user must choose
        // one.
        classifybean.isAutoSelectedFirst = false;
        items.add(classifybean);

        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent));

        CreateConditionItem senderType = new CreateConditionItem();
        // Sender type has three fixed entries kept in SpinnerBeanList, so it is not loaded from a
        // URL.
        senderType.GetDataFromLocal = true;
        senderType.ParameterName = "SenderType";
        senderType.SpinnerBeanList.add(new BaseBean(2, "供应商"));
        senderType.SpinnerBeanList.add(new BaseBean(5, "厂家"));
        senderType.SpinnerBeanList.add(new BaseBean(99, "第三方发货"));
        senderType.ConditionTitle = "发货单位:";
        senderType.TagId = 21;
        items.add(senderType);

        return items;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
    }

    @Override
    protected void createSuccess(String message, int id) {
        // Sends true and the new record id along with the list flag, then shows the server
        // message.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST, true, id));
        msgToast(message);
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        List<CreateConditionItem> items = new ArrayList<>();
        // A hidden extra parameter with no title that always sends Code = "001" with the create
        // request.
        CreateConditionItem item = new CreateConditionItem();
        item.ParameterName = "Code";
        item.ParameterValue = "001";
        items.add(item);
        return items;
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/StoreIn/PurchaseForApp/Create";
    }

    @Override
    protected boolean isNeedUnitView() {
        return true;
    }
}
