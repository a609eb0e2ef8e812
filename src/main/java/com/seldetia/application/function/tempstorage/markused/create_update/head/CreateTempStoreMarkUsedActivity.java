/*
 * Configures BaseCreateActivity's generic create screen for a temp-store record. It lists the
 * input conditions, fills the one option list that comes from local data, and supplies the POST
 * endpoint and body mode. Conditions are chained by tag id through NeedTagIds: hospitals depend on
 * the company, services on both company and hospital, and departments on the hospital. After a
 * successful create it shows the message and broadcasts an UpdateListAction. It closes itself when
 * a FinishAction with the matching flag arrives on RxBus.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.text.TextUtils;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreMarkUsedActivity extends BaseCreateActivity {

    @Override public void initView() {
        super.initView();
        setTitle("创建暂存实盘单");
    }

    /**
     * Finishes this screen only for FinishAction events whose flag is CREATE_MARKUSED. Events with
     * any other flag are dropped by the filter.
     */
    @Override protected void afterMVPBind() {
        RxBus.getInstance().toObservable(this, FinishAction.class).filter(action -> action.getFlag() ==
                FinishAction.CREATE_MARKUSED)
                .subscribe(action ->
                        finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // Items are added in dependency order, so every tag named in another item's NeedTagIds is
        // added before the item that needs it.
        List<CreateConditionItem> ccItemList = new ArrayList<>();
        ccItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        ccItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany,
                "公        司:"));
        CreateConditionItem hospitalItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital,"暂存单位:");
        hospitalItem.URL = "api/v2/CommApiForApp/ListHospitalByCompany";
        hospitalItem.NeedTagIds = new int[] {CreateConditionItem.CommonCompany};
        // Adds online=1 to the hospital request, alongside the company it depends on.
        hospitalItem.ExtParameter = new Parameter().addParams("online", "1");
        ccItemList.add(hospitalItem);
        CreateConditionItem productItem = CreateConditionItem.getCommonConditionItem(
                CreateConditionItem.CommonService);
        // 服务列表接口的公司参数名为 Id
        productItem.SearchParameterNameFilter = new SearchParameterNameFilter() {
            @Override
            public String parameterNameFilter(String sourceName, CreateConditionItem item) {
                if (TextUtils.equals(sourceName, "CompanyId")) {
                    return "Id";
                }
                return sourceName;
            }
        };
        productItem.URL = "api/v2/CommApiForApp/ListServiceByComapnyAndHosptial";
        productItem.NeedTagIds = new int [] {CreateConditionItem.CommonCompany, CreateConditionItem.CommonHospital};
        // Several services may be chosen and none is selected in advance, so the user has to pick
        // at least one explicitly.
        productItem.isMultiSelect = true;
        productItem.isAutoSelectedFirst = false;
        ccItemList.add(productItem);
        CreateConditionItem hospitalDepartItem = CreateConditionItem.getCommonConditionItem(
                CreateConditionItem.CommonDepartment, "暂存部门:");
        // HospitalDepartId is the same key the model's create request uses for the department.
        hospitalDepartItem.ParameterName = "HospitalDepartId";
        hospitalDepartItem.URL = "api/v2/CommApiForApp/ListHospitalDept";
        hospitalDepartItem.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        hospitalDepartItem.isMultiSelect = true;
        hospitalDepartItem.isAutoSelectedFirst = false;
        ccItemList.add(hospitalDepartItem);
        // A hand-built item with no URL. Because GetDataFromLocal is set, its options come from
        // onNeedGetDataFromLocal, which matches on TagId 8, so both 8s must stay equal.
        CreateConditionItem inCreaseItem = new CreateConditionItem();
        inCreaseItem.ConditionTitle = "实盘属性:";
        inCreaseItem.GetDataFromLocal = true;
        inCreaseItem.TagId = 8;
        inCreaseItem.ParameterName = "InCrease";
        ccItemList.add(inCreaseItem);
        return ccItemList;
    }

    @Override
    protected void createSuccess(String message, int itemsize) {
        msgToast(message);
        // Unlike the presenter's plain MARKUSEDMAINLIST event, this one also carries true and the
        // number of created items.
        UpdateListAction action = new UpdateListAction(UpdateListAction.MARKUSEDMAINLIST, true, itemsize);
        RxBus.getInstance().post(action);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Only tag 8 is filled, with BaseBean ids 0 and 1. Any other local item is left with
        // whatever list it already had.
        switch (item.TagId) {
            case 8:
                item.SpinnerBeanList.add(new BaseBean(0, "覆盖"));
                item.SpinnerBeanList.add(new BaseBean(1, "递增"));
                break;
        }
    }

    @Override protected int createPostModel() {
        // Selects BaseCreateActivity's JSON-string mode for the create request body.
        return POST_MODEL_JSON_STRING;
    }

    @Override protected String getCreateUrl() {
        // The same endpoint that the model's createTempStoreRecordItem posts to.
        return "api/v2/TempStore/TempStoreRecordApi/AddTempStoreRecordAsync";
    }
}
