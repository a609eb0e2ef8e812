/*
 * Builds the create form for a front-order third-party apply bill and posts it as a JSON string to
 * the ITEM_CREATE URL. The base activity renders the condition items in list order and fills each
 * one from a server URL or from local data. The bill-type item is filled locally by
 * onNeedGetDataFromLocal. On success it posts UpdateListAction(21, true, id) and toasts the
 * returned model id. The form stays open until a FinishAction with CREATE_SALESOUTAPPLY arrives,
 * which AddOrderFrontThirdApplyDetailActivity posts after it binds.
 */
package com.seldetia.application.function.out.forntorder;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderFrontThirdApplyActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected void afterMVPBind() {
        //订货单创建成功Finish
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_SALESOUTAPPLY)
                .subscribe(action -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItems = new ArrayList<>();
        CreateConditionItem ciOutType = new CreateConditionItem();
        ciOutType.ConditionTitle = "单据类型:";
        ciOutType.GetDataFromLocal = true;
        // Tag 8 is the key onNeedGetDataFromLocal matches when it fills this spinner.
        ciOutType.TagId = 8;
        ciOutType.ParameterName = "outtype";
        createConditionItems.add(ciOutType);
        // The date, company and service items use the shared common presets unchanged.
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        // The receiving unit, receiver and contact items share one preset, URL, multi-select and
        // needed hospital tag; they differ only in title and ParameterName.
        CreateConditionItem ciHospital = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment, "收货单位:");
        ciHospital.ParameterName = "hospital";
        ciHospital.URL = "api/v2/CommApiForApp/ListHospitalDept";
        ciHospital.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        ciHospital.isMultiSelect = true;
        // Auto-select is off, so nothing is chosen until the user picks at least one entry.
        ciHospital.isAutoSelectedFirst = false;
        createConditionItems.add(ciHospital);
        CreateConditionItem ciHositalPerson = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment, "收货人:");
        ciHositalPerson.ParameterName = "hospitalperson";
        ciHositalPerson.URL = "api/v2/CommApiForApp/ListHospitalDept";
        ciHositalPerson.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        ciHositalPerson.isMultiSelect = true;
        ciHositalPerson.isAutoSelectedFirst = false;
        createConditionItems.add(ciHositalPerson);

        CreateConditionItem ciContact = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment, "联系人:");
        ciContact.ParameterName = "customerAddress";
        ciContact.URL = "api/v2/CommApiForApp/ListHospitalDept";
        ciContact.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        ciContact.isMultiSelect = true;
        ciContact.isAutoSelectedFirst = false;
        createConditionItems.add(ciContact);

        CreateConditionItem ciOrder = new CreateConditionItem();
        ciOrder.ConditionTitle = "客户订单号:";
        // A free-text item: no spinner and no data fetch, and its value comes from the edit text.
        ciOrder.NeedGetData = false;
        ciOrder.ShowSpinner = false;
        ciOrder.GetParameterValueFromEditText = true;
        ciOrder.TagId = 11;
        // Marked not necessary, so the form may be submitted with this field empty.
        ciOrder.isNecessary = false;
        ciOrder.ParameterName = "customerOrderCode";
        createConditionItems.add(ciOrder);
        return createConditionItems;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.FRONT_ORDER_THIRD.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String modelId, int id) {
        RxBus.getInstance()
                .post(new UpdateListAction(21, true, id));

        msgToast(modelId);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem ConditionItem) {
        if (ConditionItem.TagId == 8) {
            // The numeric ids 0 to 3 are what gets posted for the chosen bill type.
            ConditionItem.SpinnerBeanList.add(new BaseBean(0, "寄售订货"));
            ConditionItem.SpinnerBeanList.add(new BaseBean(1, "销售订货"));
            ConditionItem.SpinnerBeanList.add(new BaseBean(2, "寄售订货第三方"));
            ConditionItem.SpinnerBeanList.add(new BaseBean(3, "销售订货第三方"));
        }
    }

    @Override
    protected int createPostModel() {
        // Selects the JSON-string post mode defined by the base activity.
        return POST_MODEL_JSON_STRING;
    }
}
