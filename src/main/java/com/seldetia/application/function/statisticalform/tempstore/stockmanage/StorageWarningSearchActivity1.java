/*
 * Builds the same four-condition stock-warning form without calling the network itself. Company,
 * service, product and status send their values under "CompanyId", "ServiceId", "ProductId" and
 * "StatusId". The product list comes from a different endpoint. Tapping finish puts each checked
 * condition into an Intent extra named after its parameter and starts
 * StorageWarningSearchResultActivity1. The status choices use 4 for all, and onGetData puts an
 * "all" entry with id 0 at the top of the lists for TagIds -2 and -9.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.content.Intent;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;

import java.util.ArrayList;
import java.util.List;

public class StorageWarningSearchActivity1 extends BaseCreateActivity {
    @Override
    protected String getCreateUrl() {
        // No create URL is given, because onFinishButtonClick only starts the next screen.
        return null;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("库存基数预警");
        getFinishButton().setText("查询");

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();
        CreateConditionItem companyName = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        companyName.ParameterName = "CompanyId";
        createConditionItemList.add(companyName);

        CreateConditionItem serviceName = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        serviceName.ParameterName = "ServiceId";
        createConditionItemList.add(serviceName);

        CreateConditionItem productName = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProductName);
        productName.ConditionTitle = "品        名:";
        productName.ParameterName = "ProductId";
        // Overrides the shared condition's source, so the product choices are loaded from this
        // endpoint instead.
        productName.URL = "api/CommAPI/ListProductNameOnly";
        createConditionItemList.add(productName);
        CreateConditionItem statusItem = new CreateConditionItem();
        statusItem.ConditionTitle = "状        态:";
        statusItem.GetDataFromLocal = true;
        statusItem.TagId = 8;
        // Status uses TagId 8, which is the key onNeedGetDataFromLocal matches when it fills the
        // fixed choices.
        statusItem.ParameterName = "StatusId";
        createConditionItemList.add(statusItem);
        return createConditionItemList;
    }

    @Override
    protected void onFinishButtonClick() {

        List<CreateConditionItem> list = getCreateConditionList();
        Intent intent = new Intent(this, StorageWarningSearchResultActivity1.class);
        for (int i = 0; i < list.size(); i++) {
            CreateConditionItem item = list.get(i);
            // Unchecked conditions add no extra, so the next screen sees that key as absent
            // instead of empty.
            if (item.isChecked) {
                intent.putExtra(item.ParameterName, item.ParameterValue);
            }
        }

        startActivity(intent);
    }


    @Override
    protected void createSuccess(String returnData, int tag) {

    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        if (item.TagId == 8) {
            // Here the "all" status is sent as 4; the sibling form uses -1.
            item.SpinnerBeanList.add(new BaseBean(4, "全部"));
            item.SpinnerBeanList.add(new BaseBean(0, "无库存"));
            item.SpinnerBeanList.add(new BaseBean(1, "小于下限"));
            item.SpinnerBeanList.add(new BaseBean(2, "大于上限"));
            item.SpinnerBeanList.add(new BaseBean(3, "介于上限下限之间"));
        }

    }

    @Override
    protected List<? extends SpinnerBean> onGetData(CreateConditionItem createConditionItem, List list) {
        // The base result is extended in place, so it must be a modifiable list.
        List dataList = super.onGetData(createConditionItem, list);
        BaseBean baseBean = new BaseBean(0, "全部");
        switch (createConditionItem.TagId) {
            // TagIds -2 and -9 both get the same "all" entry with id 0 inserted at index 0, so it
            // appears first; other tags get no entry.
            case -2:
                dataList.add(0, baseBean);
                break;
            case -9:

                dataList.add(0, baseBean);
                break;
        }
        return dataList;
    }
}
