/*
 * Builds the form that creates a delegate out-apply item and posts it as a JSON string to
 * ITEM_CREATE. The form lists, in order: date, urgency, company, service, receiving organization,
 * receiver and address. On success it posts UpdateListAction for DELEGATEOUTAPPLY with the new id
 * and shows the server message. The screen stays open until a FinishAction with CREATE_DELEGATEOUT
 * arrives, which AddDelegateOutApplyDetailActivity posts once it is bound.
 */
package com.seldetia.application.function.out.delegate.outapply;

import com.seldetia.application.R;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateDelegateOutActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected void afterMVPBind() {
        // The subscription is bound to this activity, and only the CREATE_DELEGATEOUT flag closes
        // it.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_DELEGATEOUT)
                .subscribe(action -> finish());

    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list=new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.ISURGENT));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        //收货单位
        CreateConditionItem organizationItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital,"收货单位:");
        // The organization lookup carries online=1 as an extra parameter on this item only.
        Parameter organizationParams=new Parameter().addParams("online",1);
        organizationItem.ExtParameter=organizationParams;
        list.add(organizationItem);
        //收货人
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson,"收  货  人:"));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CustomerAddress));
        return list;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.DELEGATEOUT.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String okMsg, int newId) {
        // The new item's id travels with the update so list subscribers receive it alongside the
        // true flag.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEOUTAPPLY,true,newId));
        msgToast(okMsg);

    }

    @Override
    protected int createPostModel() {
        // This selects the base class's JSON-string posting mode for the create request.
        return POST_MODEL_JSON_STRING;
    }
}
