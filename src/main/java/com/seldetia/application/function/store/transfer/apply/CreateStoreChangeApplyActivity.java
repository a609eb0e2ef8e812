/*
 * Builds the form that creates a new store transfer apply bill and posts it to ITEM_CREATE. The
 * form has a date, a company, an outgoing service unit and an incoming service unit, plus a fixed
 * "Code" value. The two service items are chained by tag ids: the outgoing one (tag 1) needs the
 * company, and the incoming one needs the company and tag 1. Name filters rename generic parameter
 * names, separately for search and for create. On success it posts a list refresh that carries the
 * new id. The activity closes when a CREATE_STORECHANGEAPPLY finish flag arrives.
 */
package com.seldetia.application.function.store.transfer.apply;

import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateStoreChangeApplyActivity extends BaseCreateActivity
{
    @Override
    protected void afterMVPBind()
    {
        // That flag is posted by AddStoreChangeApplyDetailActivity once it binds, and by the list
        // fragment when a jump reload fails.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_STORECHANGEAPPLY)
                .subscribe(finishAction -> finish());
    }

    @Override
    public void initView()
    {
        super.initView();
        setTitle("创建库存调拨申请");
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem)
    {

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList()
    {
        List<CreateConditionItem> list = new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));

        // This one Parameter instance is set as ExtParameter on both service items, so a change to
        // it affects both searches.
        Parameter parameter = new Parameter();
        parameter.addParams("ApiCallFrom", "PingtaiApp");

        CreateConditionItem outCie = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        // On create, the generic "ServiceId" is sent as "FromServiceId" (and as "ToServiceId" for
        // the incoming item below); every other name passes through unchanged.
        outCie.CreateParameterNameFilter = (originName, createConditionItem) -> originName.equals("ServiceId") ? "FromServiceId" : originName;
        // During search, a parameter named "Id" is sent as "CompanyId".
        outCie.SearchParameterNameFilter = (originName, createConditionItem) -> "Id".equals(originName) ? "CompanyId" : originName;
        outCie.ConditionTitle = "调出单元:";
        // Tag 1 is the id the incoming item lists in its NeedTagIds, which chains it to this
        // choice.
        outCie.TagId = 1;
        outCie.URL = Urls.STORETRANSFER.APPLY.OUT_SERVICE;
        outCie.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        outCie.ExtParameter = parameter;
        list.add(outCie);

        CreateConditionItem inCie = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        inCie.CreateParameterNameFilter = (originName, createConditionItem) -> originName.equals("ServiceId") ? "ToServiceId" : originName;
        inCie.URL = Urls.STORETRANSFER.APPLY.IN_SERVICE;
        inCie.ConditionTitle = "调入单元:";
        inCie.TagId = 3;
        inCie.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        // The last assignment is the one kept, so the incoming unit depends on both the company
        // and the outgoing item tagged 1.
        inCie.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, 1};
        inCie.SearchParameterNameFilter = (originName, createConditionItem) ->
        {
            // When searching incoming units, "ServiceId" becomes "OutServiceId" and "Id" becomes
            // "CompanyId"; any other name is unchanged.
            if ("ServiceId".equals(originName))
            {
                return "OutServiceId";
            }
            return "Id".equals(originName) ? "CompanyId" : originName;
        };
        inCie.ExtParameter = parameter;
        list.add(inCie);
        return list;
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList()
    {
        // A fixed extra create parameter: "Code" is always sent with the value "001".
        CreateConditionItem ext = new CreateConditionItem();
        ext.ParameterName = "Code";
        ext.ParameterValue = "001";
        List<CreateConditionItem> extList = new ArrayList<>();
        extList.add(ext);
        return extList;
    }

    @Override
    protected String getCreateUrl()
    {
        return Urls.STORETRANSFER.APPLY.ITEM_CREATE;
    }

    @Override
    protected int createPostModel()
    {
        return 2;
    }

    @Override
    protected void createSuccess(String message, int id)
    {
        // Flag 33 tells the list fragment to reload and jump to the newly created bill, whose id
        // arrives here as id.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORECHANGEAPPLYLIST, true, id));
        // The toast shows the server's message after the list has been told to reload and jump.
        msgToast(message);
    }
}
