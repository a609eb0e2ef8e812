/*
 * Configures the generic create form for a temp-store update bill: BaseCreateActivity is given the
 * endpoint, a JSON-string post mode and the list of conditions to fill in. On a successful create
 * it toasts the server message and broadcasts a replace-list update carrying the new id. It closes
 * itself when a create-markused finish action arrives on the bus.
 */
package com.seldetia.application.function.tempstorage.replace.apply;

import android.os.Bundle;

import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreReplaceActivity extends BaseCreateActivity {

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/TempStore/TempStoreInitApi/AddTempStoreInitAsync";
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected void createSuccess(String okMsg, int id) {
        msgToast(okMsg);
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTOREREPLACE,true,id));
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany, "公        司:"));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));


        CreateConditionItem item2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital, "暂存单位:");
        // The unit picker sends online=1 as an extra request parameter.
        item2.ExtParameter = new Parameter().addParams("online", 1);
        list.add(item2);

        // The department condition is rebuilt from the common one with its own URL, title,
        // parameter name and tag. It is not auto-selected, and it lists the unit condition's tag
        // as one it needs.
        CreateConditionItem item1 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment);
        item1.URL = "api/v2/CommApiForApp/ListHospitalDeptWithAll";
        item1.ConditionTitle = "暂存部门:";
        item1.ParameterName = "HospitalDepartId";
        item1.TagId = 21;
        item1.isAutoSelectedFirst = false;
        item1.NeedTagIds = new int[]{CreateConditionItem.CommonHospital};
        list.add(item1);




        return list;

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("创建暂存更新单");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is tied to this activity through toObservable(this, ...); only the
        // CREATE_MARKUSED flag closes the screen, and other flags are ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(finishAction -> {
            switch (finishAction.getFlag()) {
                case FinishAction.CREATE_MARKUSED:
                    finish();
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
    }
}
