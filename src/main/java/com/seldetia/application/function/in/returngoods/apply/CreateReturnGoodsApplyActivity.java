/*
 * Builds the form that creates a return-to-stock application header, on top of the base create
 * activity. initCreateConditionList describes each field: a bill type loaded from a URL, the
 * common date, company and service fields, a local sender-type choice, a hospital and a hospital
 * person renamed on submit, and a typed sales number. Each create also adds a fixed Code, posts as
 * a JSON string, and on success broadcasts an item-list update carrying the new id. The screen
 * closes itself when a FinishAction with CREATE_RETURNGOODSINAPPLY is posted, which the add-detail
 * screen does once it binds.
 */
package com.seldetia.application.function.in.returngoods.apply;

import android.os.Bundle;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货入库申请添加
 */
public class CreateReturnGoodsApplyActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("创建退货入库申请单");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The finish subscription is made only after the base onCreate has run.
        super.onCreate(savedInstanceState);
        //收到CREATE_RETURNGOODSINAPPLY时finish本Activity
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(flag -> {
                    if (flag.getFlag() == FinishAction.CREATE_RETURNGOODSINAPPLY) {
                        finish();
                    }
                });
    }

    /**
     * 创建申请单界面
     */
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();

        CreateConditionItem d = new CreateConditionItem();
        d.ConditionTitle = "单据类型:";
        d.URL = Urls.IN_RETURNGOODS.APPLY.BILLTYPE_LIST;
        d.ParameterName = "InTypeId";
        d.TagId = 20;
        list.add(d);

        //单据时间
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        //发货单位
        d = new CreateConditionItem();
        // Sender type has no URL; its two options, -1 and 4 with their labels, are filled in here.
        d.GetDataFromLocal = true;
        d.ParameterName = "SenderType";
        d.SpinnerBeanList.add(new BaseBean(-1, "无"));
        d.SpinnerBeanList.add(new BaseBean(4, "医院"));
        d.ConditionTitle = "发货单位:";
        list.add(d);
        //退货单位
        d = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        d.ConditionTitle = "退货单位:";
        // Only HospitalId is renamed; every other parameter name passes through unchanged.
        d.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                if (parameterName.equals("HospitalId")) {
                    return "UnitIndexId";
                }
                return parameterName;
            }
        }; //提交时HospitalId转换为UnitIndexId
        list.add(d);
        //退货人
        d = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
        // As with the hospital field, only this one name is swapped and the rest are returned as
        // given.
        d.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                if ("HospitalPersonId".equals(parameterName)) {
                    return "StaffIndexId";
                }
                return parameterName;
            }
        }; //提交时HospitalPersonId转换为StaffIndexId
        d.ConditionTitle = "    退货人:";
        list.add(d);
        //销售单号
        d = new CreateConditionItem();
        d.ConditionTitle = "销售单号:";
        d.ParameterName = "OriginalSaleCode";
        // The sales number is typed by the user: no spinner, no remote loading, and its value is
        // read from the edit text when submitting.
        d.ShowSpinner = false;
        d.TagId = 1;
        d.GetParameterValueFromEditText = true;
        d.NeedGetData = false;
        list.add(d);

        return list;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.IN_RETURNGOODS.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String msg, int id) {
        msgToast(msg);
        // The id returned by the server for the new header is passed along with the list update.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSITEMLIST, true, id));
    }

    /**
     * 每次创建需要提交的额外参数
     */
    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        ArrayList<CreateConditionItem> list = new ArrayList<>();

        CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.ParameterName = "Code";
        // Every create sends Code as the fixed string "001", in addition to the form fields.
        createConditionItem.ParameterValue = "001";
        list.add(createConditionItem);
        return list;
    }

    /**
     * Nothing to fetch here: the sender-type options this local field would need are already
     * filled in initCreateConditionList.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

    }

    @Override
    protected int createPostModel() {
        // Makes the create request send its parameters as a JSON string.
        return POST_MODEL_JSON_STRING;
    }
}
