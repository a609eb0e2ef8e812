/*
 * Builds the form that creates a temporary-store transfer apply bill, posted as a JSON string. The
 * fields are date, company, service, a from-hospital, a to-hospital and a receiving person, plus a
 * fixed Code parameter. Both hospital pickers start from the same common hospital condition;
 * parameter-name filters and tag numbers tell them apart. On success the form toasts the server
 * message and posts a list-update event for the apply list. It stays open until the add-detail
 * screen posts the matching finish action.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.os.Bundle;

import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreChangeApplyActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("创建暂存转移单");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the finish action that AddTempStoreChangeApplyDetailActivity posts when its
        // view is built, so this form closes once detail entry begins; other finish flags are
        // ignored.
        RxBus.getInstance().toObservable(this,FinishAction.class).subscribe(action-> {
            if (action.getFlag()== FinishAction.CREATE_TEMPSTORECHANGE){
                finish();
            }
        });
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/TempStore/TempStoreChangeApi/AddTempStoreChangeAsync";
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        // Adds one extra parameter, Code, with a fixed value to the create request, next to the
        // values taken from the conditions below.
        CreateConditionItem createCondition = new CreateConditionItem();
        createCondition.ParameterName = "Code";
        createCondition.ParameterValue = "001";
        List<CreateConditionItem> createConditions = new ArrayList<>();
        createConditions.add(createCondition);
        return createConditions;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected void createSuccess(String o, int currentPos) {
        msgToast(o);
        // ShowTempStoreChangeApplyListFragment reacts only to this flag: it refetches its list and
        // passes the event's jump request along.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST,true,currentPos));
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        CreateConditionItem fromHos = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        fromHos.ExtParameter = new Parameter().addParams("online",1);
        // The from-hospital choice depends on the company and service conditions, which are named
        // here by their common tag ids.
        fromHos.NeedTagIds = new int[]{CreateConditionItem.CommonCompany,CreateConditionItem.CommonService};
        fromHos.ConditionTitle = "转出单位:";
        fromHos.URL = "api/v2/CommApiForApp/GetHospitalBySC";
        fromHos.TagId = 1;
        // Both hospital conditions come from the same common item and would send the same
        // HospitalId name. This filter renames it, so HospitalId becomes FromHospitalId, while any
        // other name, such as CompanyId, passes through unchanged.
        fromHos.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String requestParaName, CreateConditionItem createCondition) {
                if (requestParaName.equals("HospitalId")){
                    return "FromHospitalId";
                } else{
                    return requestParaName;
                }
            }
        };
        createConditionItemList.add(fromHos);

        CreateConditionItem toHos = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        toHos.ExtParameter = new Parameter().addParams("online",1);
        // Same renaming as the from-hospital filter, but HospitalId becomes ToHospitalId, so the
        // two hospitals reach the server under different names.
        toHos.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String requestParaName, CreateConditionItem createCondition) {
                if (requestParaName.equals("HospitalId")){
                    return "ToHospitalId";
                } else{
                    return requestParaName;
                }
            }
        };
        toHos.ConditionTitle = "转入单位:";
        // Tag 3 is the number the receiving-person condition lists in NeedTagIds, so the two
        // values must change together.
        toHos.TagId = 3;
        createConditionItemList.add(toHos);

        CreateConditionItem onReceivePerson = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
        // Overrides the common person item's parameter name, so the chosen person is sent as
        // ToHospitalPersonId.
        onReceivePerson.ParameterName = "ToHospitalPersonId";
        onReceivePerson.ConditionTitle = "转  入  人:";
        onReceivePerson.TagId = 4;
        onReceivePerson.NeedTagIds = new int[]{3};
        createConditionItemList.add(onReceivePerson);

        return createConditionItemList;
    }

}
