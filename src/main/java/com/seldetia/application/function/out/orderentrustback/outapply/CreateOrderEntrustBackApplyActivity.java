/*
 * Sets up the shared create form for a new application item by listing five condition fields. The
 * form is posted as a JSON string to the item-create endpoint. On success it broadcasts the new id
 * so the item list refreshes, and it shows the server's message as a toast. The screen stays open
 * until a matching FinishAction arrives.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

import com.seldetia.application.R;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderEntrustBackApplyActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected void afterMVPBind() {
        // Only a FinishAction carrying CREATE_ORDERBACKAPPLY closes this screen, and other flags
        // are filtered out. AddOrderEntrustBackApplyDetailActivity posts that flag once it is
        // bound, so this subscription must already exist when that screen opens.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_ORDERBACKAPPLY)
                .subscribe(finishAction -> finish())
        ;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> items = new ArrayList<>();
        // The conditions are CommonServerDate, ISURGENT, CommonCompany, CommonService and
        // CommonAgent, added in this order.
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.ISURGENT));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent));
        return items;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String resStr, final int id) {
        // Sends the list flag with true and the created id, so the receiver learns which item was
        // made. The screen is not finished here, only a toast is shown.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERENTRUSTBACKAPPLYLIST, true, id));
        msgToast(resStr);
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }


    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }
}
