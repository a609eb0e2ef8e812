/*
 * Builds the form for creating a temporary-storage verification document on top of the shared
 * create screen. initCreateConditionList supplies the fields. The field tagged 20 gets its single
 * choice locally, and every request also carries the fixed parameter SalesTypeId=15. The request
 * is posted as a JSON string to the create URL. On success the screen shows a toast and posts an
 * UpdateListAction carrying the new Id. The right toolbar item opens the batch creation screen,
 * and this screen closes itself when a FinishAction with the CREATE_TEMPSTOREVERIFY flag is posted
 * on RxBus.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateVerificationActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("创建核销单");
        setRightItemText("批量创建");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only FinishAction events whose flag is CREATE_TEMPSTOREVERIFY close this screen; events
        // with any other flag are filtered out.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_TEMPSTOREVERIFY)
                .subscribe(finishAction -> finish());
    }

    @Override
    protected void onRightItemClick() {
        ActivityUtils.startActivity(BatchCreateTemporaryWriteOffActivity.class);
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItems = new ArrayList<>();
        // This item has both local-data flags set, and onNeedGetDataFromLocal matches on its TagId
        // of 20 to fill its choices.
        CreateConditionItem item = new CreateConditionItem();
        item.ConditionTitle = "单据类型:";
        item.ParameterName = "InTypeId";
        item.TagId = 20;
        item.GetDataFromLocal = true;
        item.NeedGetData = true;
        createConditionItems.add(item);
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital));
        createConditionItems.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson));
        // This item has no local flags and sets a URL, so its choices come from that endpoint and
        // are submitted under SalesPropId.
        CreateConditionItem salesPropItem = new CreateConditionItem();
        salesPropItem.ConditionTitle = "订单属性:";
        salesPropItem.URL = "api/v2/CommApiForApp/ListSalesPropPlus";
        salesPropItem.ParameterName = "SalesPropId";
        salesPropItem.TagId = 21;
        createConditionItems.add(salesPropItem);
        return createConditionItems;
    }

    @Override
    protected void createSuccess(String OkMsg, int Id) {
        msgToast(OkMsg);
        // Tells subscribers to refresh the temporary sales list, passing the Id of the newly
        // created record.
        RxBus.getInstance().post(new UpdateListAction(
                UpdateListAction.SHOWTEMPSALESLIST, true, Id));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Only the item with TagId 20 receives options: one fixed entry that submits "15" and
        // displays the label returned by toString.
        if (item.TagId == 20){
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "15";
                }

                @Override
                public String toString() {
                    return "普通核销订单";
                }
            });
        }
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        List<CreateConditionItem> extItemList = new ArrayList<>();
        // Sent with every create request, using the same value as the single local choice for the
        // document type.
        extItemList.add(new CreateConditionItem("SalesTypeId", "15"));
        return extItemList;
    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/Sell/TempSalesApi/Create";
    }
}
