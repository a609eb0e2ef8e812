/*
 * Builds the create form for a temp-store apply bill and posts it as a JSON string to ITEM_CREATE.
 * The form has six conditions: a bill type loaded from BILLTYPE_LIST, then server date, company
 * and service from the common set, then a storage unit and a person whose parameter names are
 * renamed before posting. Two fixed extras, Code and an empty jsonDetails array, are sent as well.
 * On success it toasts the bill number and posts an update event carrying the new bill id. It
 * stays open until the add-detail screen posts the matching FinishAction.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存申请主表创建
 */

public class CreateTempStoreBackActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("创建暂存申请单");
    }

    @Override
    protected void afterMVPBind() {
        // Only the CREATE_TEMPSTOREBACKAPPLY flag closes this screen;
        // AddTempStoreBackApplyDetailActivity posts it once it is bound.
        RxBus.getInstance().toObservable(this,FinishAction.class).filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_TEMPSTOREBACKAPPLY).subscribe(finishAction -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // Conditions are added in the order the form should list them.
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();

        CreateConditionItem inTypeCondition = new CreateConditionItem();
        inTypeCondition.ConditionTitle = "单据类型:";
        inTypeCondition.URL = Urls.TEMPSTORE_BACK.APPLY.BILLTYPE_LIST;
        inTypeCondition.ParameterName = "InTypeId";
        inTypeCondition.TagId = 20;
        createConditionItemList.add(inTypeCondition);

        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        CreateConditionItem tempStorageUnitCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital,"暂存单位:");
        // Adds online=1 to the lookup parameters for the unit condition only.
        tempStorageUnitCondition.ExtParameter = new Parameter().addParams("online",1);
        tempStorageUnitCondition.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                // Only "HospitalId" is renamed, so the unit id is posted as UnitIndexId; any other
                // name passes through unchanged.
                if (parameterName.equals("HospitalId")) {
                    return "UnitIndexId";
                }
                return parameterName;
            }
        };
        createConditionItemList.add(tempStorageUnitCondition);

        CreateConditionItem tempStorageCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson,"暂  存  人:");
        tempStorageCondition.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                // Written with the constant first, so a null name is not dereferenced and is
                // returned as null; "HospitalPersonId" becomes StaffIndexId.
                if ("HospitalPersonId".equals(parameterName)) {
                    return "StaffIndexId";
                }
                return parameterName;
            }
        };
        createConditionItemList.add(tempStorageCondition);

        return createConditionItemList;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.TEMPSTORE_BACK.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String billNo, int billId) {
        msgToast(billNo);
        // The new bill id rides on the SHOWTEMPSTOREBACKLIST update event along with a true flag.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKLIST,true,billId));
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        ArrayList<CreateConditionItem> extConditionList = new ArrayList<>();
        CreateConditionItem code = new CreateConditionItem();
        code.ParameterName = "Code";
        // Sent as the fixed value "001".
        code.ParameterValue = "001";
        extConditionList.add(code);

        CreateConditionItem jsonDetails = new CreateConditionItem();
        jsonDetails.ParameterName = "jsonDetails";
        // An empty JSON array, so the bill is created with no detail lines.
        jsonDetails.ParameterValue = "[]";
        extConditionList.add(jsonDetails);
        return extConditionList;
    }

    @Override
    protected int createPostModel() {
        // Selects the JSON-string post mode for the create request.
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }
}
