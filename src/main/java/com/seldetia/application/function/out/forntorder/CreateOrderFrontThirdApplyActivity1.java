/*
 * Offers a second create form for the same front-order third-party apply bill, posting to the same
 * ITEM_CREATE URL. Here each condition item is built by hand with its own parameter name, URL and
 * dependencies. The chain runs company, then service, then receiving unit, then receiver and
 * contact. Like the other form, it finishes on FinishAction.CREATE_SALESOUTAPPLY and fills the
 * bill-type list locally. On success it toasts the model id and then posts UpdateListAction(11,
 * true, id).
 */
package com.seldetia.application.function.out.forntorder;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderFrontThirdApplyActivity1 extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }


    @Override
    protected void afterMVPBind() {
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_SALESOUTAPPLY)
                .subscribe(action -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // 单据类型
        List<CreateConditionItem> createConditionItems = new ArrayList<>();

        CreateConditionItem ciOutType = new CreateConditionItem();
        ciOutType.ConditionTitle = "单据类型:";
        ciOutType.GetDataFromLocal = true;
        ciOutType.TagId = 8;

        ciOutType.ParameterName = "OutType";
        // Every spinner-backed item here turns off TextViewCanEdit, so the user can only pick, not
        // type.
        ciOutType.TextViewCanEdit = false;
        createConditionItems.add(ciOutType);
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));

        // 平台公司
        CreateConditionItem ciCompany = new CreateConditionItem();
        ciCompany.ConditionTitle = "平台公司:";
        // The company tag is what the service and hospital items list in NeedTagIds.
        ciCompany.TagId = CreateConditionItem.CommonCompany;
        ciCompany.ParameterName = "CompanyId";
        ciCompany.TextViewCanEdit = false;
        ciCompany.URL = "api/v2/CommApiForApp/ListCompany";
        createConditionItems.add(ciCompany);

        //业务单元
        CreateConditionItem ciBU = new CreateConditionItem();
        ciBU.ConditionTitle = "业务单元:";
        ciBU.TagId = CreateConditionItem.CommonService;
        ciBU.ParameterName = "ServiceId";
        ciBU.TextViewCanEdit = false;
        ciBU.URL = "api/v2/CommApiForApp/ListServiceByComapnyId";
        // The service list needs a company to be chosen first.
        ciBU.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        ciBU.SearchParameterNameFilter = new SearchParameterNameFilter() {
            @Override
            public String parameterNameFilter(String name, CreateConditionItem item) {
                // The service endpoint expects the company under "Id", so CompanyId=5 is sent as
                // Id=5; all other names pass unchanged.
                if (name.equals("CompanyId"))
                    return "Id";
                else
                    return name;
            }
        };
        // Adds includeVirtrual=0 to every service list request.
        ciBU.ExtParameter = new Parameter().addParams("includeVirtrual", 0);
        createConditionItems.add(ciBU);

        // 收货单位
        CreateConditionItem
                ciHospital = new CreateConditionItem();
        ciHospital.ConditionTitle = "收货单位:";
        ciHospital.TagId = CreateConditionItem.CommonHospital;
        ciHospital.ParameterName = "HospitalId";
        ciHospital.TextViewCanEdit = false;
        ciHospital.URL = "api/v2/CommApiForApp/ListHospital";
        // The hospital list needs both the company and the service items.
        ciHospital.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, CreateConditionItem.CommonService};
        createConditionItems.add(ciHospital);

        // 收货人
        CreateConditionItem ciHospitalPerson = new CreateConditionItem();
        // Tags 97 and 98 are private to this form; they are not among the CreateConditionItem
        // common constants used above.
        ciHospitalPerson.TagId = 97;
        ciHospitalPerson.ConditionTitle = "收货人:";
        ciHospitalPerson.ParameterName = "hospitalPersonId";
        ciHospitalPerson.TextViewCanEdit = false;
        ciHospitalPerson.URL = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/GetHospitalPerson";
        // The receiver and contact lists both need the hospital item.
        ciHospitalPerson.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        createConditionItems.add(ciHospitalPerson);

        // 联系人
        CreateConditionItem
                ciContact = new CreateConditionItem();
        ciContact.TagId = 98;
        ciContact.ConditionTitle = "联系人:";
        ciContact.ParameterName = "customerAddressId";
        ciContact.URL = "api/v2/JKWMS/PreSalesOutApplyThirdForApp/GetCustomerAddress";
        ciContact.TextViewCanEdit = false;
        ciContact.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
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
        // Toasts first and then posts flag 11, unlike the other form, which posts flag 21 before
        // toasting.
        msgToast(modelId);
        RxBus.getInstance().post(new UpdateListAction(11, true, id));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem ConditionItem) {
        // Fills the same four bill types, with ids 0 to 3, as CreateOrderFrontThirdApplyActivity.
        if (ConditionItem.TagId == 8) {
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
