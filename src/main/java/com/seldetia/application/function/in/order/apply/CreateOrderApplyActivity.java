/*
 * Builds the order-apply creation form on BaseCreateActivity. The form has seven conditions: bill
 * type, bill date, receiving company, service, producer, agent and sender type. They are posted as
 * a JSON string to the Create endpoint, together with a fixed Code parameter. On success the
 * screen posts UpdateListAction carrying the new bill's id so the apply list refreshes, then shows
 * the server message. While open, it listens on RxBus and finishes itself when
 * AddOrderDetailActivity posts FinishAction with CREATE_ORDERAPPLY, so the form closes once the
 * next step is shown.
 */
package com.seldetia.application.function.in.order.apply;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 订货申请界面
 */

public class CreateOrderApplyActivity extends BaseCreateActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes only on a FinishAction flagged CREATE_ORDERAPPLY, and ignores other flags.
        RxBus.getInstance().toObservable(CreateOrderApplyActivity.this,FinishAction.class)
                .subscribe(finishAction -> {
                    if (finishAction.getFlag() == FinishAction.CREATE_ORDERAPPLY) {
                        this.finish();
                    }
                });
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/StoreIn/OrderForApp/Create";
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        ArrayList<CreateConditionItem> extCreateConditionList = new ArrayList<>();
        CreateConditionItem extParameter = new CreateConditionItem();
        extParameter.ParameterName="Code";
        // Every create request carries Code "001" alongside the form values.
        extParameter.ParameterValue="001";
        extCreateConditionList.add(extParameter);
        return extCreateConditionList;
    }

    @Override
    protected void createSuccess(String message, int id) {
        // The refresh action carries the new bill's id, so the list screen receives which bill was
        // just created.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST,true,id));
        msgToast(message);
    }

    @Override
    protected boolean isNeedUnitView() {
        return true;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> initCreateConditionList = new ArrayList<>();

        // Bill types come from the ListInType endpoint and are submitted as InTypeId.
        CreateConditionItem inTypeIdItem = new CreateConditionItem();
        inTypeIdItem.ConditionTitle ="单据类型:";
        inTypeIdItem.URL="api/v2/StoreIn/OrderForApp/ListInType";
        inTypeIdItem.ParameterName="InTypeId";
        inTypeIdItem.TagId=20;
        initCreateConditionList.add(inTypeIdItem);

        CreateConditionItem billDateItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        billDateItem.ConditionTitle="单据日期:";
        initCreateConditionList.add(billDateItem);

        CreateConditionItem companyItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        companyItem.ConditionTitle="收货公司:";
        initCreateConditionList.add(companyItem);

        CreateConditionItem deptItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        initCreateConditionList.add(deptItem);

        CreateConditionItem serviceItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProducer);
        serviceItem.isAutoSelectedFirst=false;
        initCreateConditionList.add(serviceItem);

        CreateConditionItem deliverItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent);
        initCreateConditionList.add(deliverItem);
        
        // Sender type options are fixed here rather than fetched: ids 2, 5 and 99 for 供应商, 厂家 and
        // 第三方发货, submitted as SenderType.
        CreateConditionItem senderTypeItem = new CreateConditionItem();
        senderTypeItem.GetDataFromLocal=true;
        senderTypeItem.ParameterName="SenderType";
        senderTypeItem.SpinnerBeanList.add(new BaseBean(2,"供应商"));
        senderTypeItem.SpinnerBeanList.add(new BaseBean(5,"厂家"));
        senderTypeItem.SpinnerBeanList.add(new BaseBean(99,"第三方发货"));
        senderTypeItem.ConditionTitle="发货单位:";
        senderTypeItem.TagId=21;
        initCreateConditionList.add(senderTypeItem);
        return initCreateConditionList;
    }

}
