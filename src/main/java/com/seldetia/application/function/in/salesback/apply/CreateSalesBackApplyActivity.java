/*
 * Defines the form for creating a sales-back application as an ordered list of
 * CreateConditionItem. Each item sets a title, a parameter name and where its value comes from: a
 * server list, local options or typed text. Two common items rename their parameter before it is
 * sent. The activity finishes when any screen posts FinishAction with CREATE_SALESBACKAPPLY. A
 * successful create toasts the message and posts an update with the new item's Id to the
 * application list.
 */
package com.seldetia.application.function.in.salesback.apply;

import android.os.Bundle;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateSalesBackApplyActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("创建销售调回申请单");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the CREATE_SALESBACKAPPLY flag closes this screen; AddSalesApplyDetailActivity
        // posts it once bound, so the form leaves the back stack.
        RxBus.getInstance().toObservable(this,FinishAction.class).subscribe(action -> {
            if(action.getFlag()==FinishAction.CREATE_SALESBACKAPPLY){
                finish();
            }
        });
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItems = new ArrayList<>();

        CreateConditionItem billType = new CreateConditionItem();
        billType.ConditionTitle ="单据类型:";
        // The bill-type options are loaded from this URL and sent as InTypeId.
        billType.URL = Urls.SALES_BACK.APPLY.BILLTYPE_LIST;
        billType.ParameterName = "InTypeId";
        billType.TagId = 20;
        createConditionItems.add(billType);

        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));

        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));

        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        CreateConditionItem sendUnitType = new CreateConditionItem();
        // The options come from the two beans added below rather than from a URL.
        sendUnitType.GetDataFromLocal = true;
        sendUnitType.ParameterName ="SenderType";
        // The chosen bean's id is sent as SenderType: -1 for "无" and 4 for "医院".
        sendUnitType.SpinnerBeanList.add(new BaseBean(-1,"无"));
        sendUnitType.SpinnerBeanList.add(new BaseBean(4,"医院"));
        sendUnitType.ConditionTitle = "发货单位:";
        sendUnitType.TagId = 21;
        createConditionItems.add(sendUnitType);

        CreateConditionItem unit = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        // Renames only "HospitalId", so a hospital picked here is sent as UnitIndexId; every other
        // name passes through unchanged.
        unit.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return parameterName.equals("HospitalId") ? "UnitIndexId" : parameterName;
            }
        };
        createConditionItems.add(unit);

        CreateConditionItem person = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
        person.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                // Maps "HospitalPersonId" to "StaffIndexId". Calling equals on the literal returns
                // false for a null name instead of throwing.
                return "HospitalPersonId".equals(parameterName) ? "StaffIndexId" : parameterName;
            }
        };
        createConditionItems.add(person);

        CreateConditionItem saleCode = new CreateConditionItem();
        saleCode.ConditionTitle = "销售单号:";
        saleCode.ParameterName = "OriginalSaleCode";
        // A free-text field: nothing is fetched, and the typed text is sent as OriginalSaleCode.
        saleCode.ShowSpinner = false;
        saleCode.TagId = 1;
        saleCode.GetParameterValueFromEditText = true;
        saleCode.NeedGetData = false;
        createConditionItems.add(saleCode);

        return createConditionItems;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {

    }

    @Override
    protected String getCreateUrl() {
        return Urls.SALES_BACK.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String msg,int newItemId) {
        msgToast(msg);
        //发送更新消息到申请单列表
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYLIST,true,newItemId));
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        //额外选项，包括参数名和参数值，通过CreateConditionItem 设定
        ArrayList<CreateConditionItem> parameterItems = new ArrayList<>();
        // Adds the fixed pair Code="001" to every create request alongside the form values.
        CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.ParameterName = "Code";
        createConditionItem.ParameterValue = "001";
        parameterItems.add(createConditionItem);

        return parameterItems;
    }

    @Override
    protected int createPostModel() {
        // Tells the base class to post the parameters in its JSON-string mode.
        return POST_MODEL_JSON_STRING;
    }
}
