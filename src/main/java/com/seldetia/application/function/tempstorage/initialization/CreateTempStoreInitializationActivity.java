/*
 * Builds the form for a new temporary-storage initialization request and, once the server accepts
 * it, looks the new record up to decide whether to go straight to scanning. The overrides supply
 * the base create screen with its visible fields (initCreateConditionList), one fixed extra
 * condition, the create endpoint and JSON-string posting. createSuccess receives the new record's
 * Id. It first posts an UpdateListAction with flag 17 so ExamineHeadFragment reloads, then fetches
 * the request list. If the new Id is found there, it opens ScanInitizationActivity unless the
 * record's WfStatus is 3, and closes this screen.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建暂存初始化申请单
 */
public class CreateTempStoreInitializationActivity extends BaseCreateActivity {

    @Override
    protected void afterMVPBind() {
        // The subscription is bound to this screen through toObservable(this, ...). The screen
        // closes only when a FinishAction with flag CREATE_STORECHANGEAPPLY is posted, which lets
        // other screens dismiss it through the bus.
        RxBus.getInstance().toObservable(this, FinishAction.class).filter(new Predicate<FinishAction>() {
            @Override
            public boolean test(FinishAction finishAction) throws Exception {
                return finishAction.getFlag() == FinishAction.CREATE_STORECHANGEAPPLY;
            }
        }).subscribe(new Consumer<FinishAction>() {
            @Override
            public void accept(FinishAction finishAction) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/TempStore/TempStoreImportApi/AddTempStoreImportAsync";
    }

    @Override
    protected int createPostModel() {
        // The request body is sent as a JSON string rather than as form fields.
        return POST_MODEL_JSON_STRING;
    }

    /**
     * The only local-data field, MarkPaymentModel, already has both choices in its
     * SpinnerBeanList, so there is nothing to load here.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {

    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        // Adds one condition, Code, with the fixed value "001", on top of the fields built in
        // initCreateConditionList.
        List<CreateConditionItem> ext=new ArrayList<>();
        CreateConditionItem createConditionItem=new CreateConditionItem();
        createConditionItem.ParameterName="Code";
        createConditionItem.ParameterValue="001";
        ext.add(createConditionItem);
        return ext;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list=new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany,"公        司:"));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        CreateConditionItem createConditionItem0= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital,"暂存单位:");
        // The hospital picker's lookup is sent with the extra parameter online=1.
        createConditionItem0.ExtParameter=new Parameter().addParams("online","1");
        list.add(createConditionItem0);
        Parameter parameter=new Parameter();
        // The department picker's lookup carries ApiCallFrom=PingtaiApp.
        parameter.addParams("ApiCallFrom","PingtaiApp");
        CreateConditionItem createConditionItem1= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment,"暂存部门:");
        createConditionItem1.ExtParameter=parameter;
        // The filter ignores the incoming name, so the chosen department is always submitted under
        // the key HospitalDepartId.
        createConditionItem1.CreateParameterNameFilter=new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem conditionItem) {
                return "HospitalDepartId";
            }
        };
        list.add(createConditionItem1);
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.TemstoreHospitalPerson,"暂  存  人:"));
        //销售类型
        CreateConditionItem markPaymentModelCondition = new CreateConditionItem();
        // The choices come from the list below rather than from a server call. Picking 定价寄售, for
        // example, submits MarkPaymentModel with the bean value 1.
        markPaymentModelCondition.GetDataFromLocal = true;
        markPaymentModelCondition.ParameterName = "MarkPaymentModel";
        markPaymentModelCondition.SpinnerBeanList.add(new BaseBean(0, "定率寄售"));
        markPaymentModelCondition.SpinnerBeanList.add(new BaseBean(1, "定价寄售"));
        markPaymentModelCondition.ConditionTitle = "类        型:";
        markPaymentModelCondition.TagId = 29;
        list.add(markPaymentModelCondition);
        return list;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_temp_init));
    }

    @Override
    protected void createSuccess(String msg, final int Id) {
        // Flag 17 is the one ExamineHeadFragment reloads on. The action also carries true and the
        // new Id. After the toast, the list endpoint is queried so the new record's WfStatus can
        // be checked.
        RxBus.getInstance().post(new UpdateListAction(17, true, Id));
        msgToast(msg);
        //尝试查询一下新增状态
        Api.get("api/v2/TempStore/TempStoreImportApi/GetTempStoreImportAsync", new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
            @Override
            public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result) {
                // Rows may be null, in which case nothing happens. If no row matches Id, this
                // screen also stays open.
                List<TempStoreTransferVerifyItem> items = result.getRows();
                if (items != null) {
                    for (TempStoreTransferVerifyItem tempStoreTransferVerifyItem : items) {
                        // Id is the final parameter captured from createSuccess, so the match is
                        // against the record just created.
                        if (tempStoreTransferVerifyItem.Id == Id) {
                            //状态不为3时直接进入扫描页面
                            if (tempStoreTransferVerifyItem.WfStatus != 3) {
                                Bundle bundle = new Bundle();
                                // The scan screen receives only a TempStoreRecord carrying this
                                // Id, together with scan_type 4 and the TEMPINIT bill type.
                                TempStoreRecord tempStoreRecord = new TempStoreRecord();
                                tempStoreRecord.setId(Id);
                                bundle.putParcelable("parcelable_bean", tempStoreRecord);
                                bundle.putInt("scan_type", 4);
                                bundle.putInt("bill_type", TempStoreScanResult.BILLTYPE.TEMPINIT);
                                ActivityUtils.startActivity(bundle, ScanInitizationActivity.class);
                            }
                            //退出当前页面
                            finish();
                            // Stops at the first row whose Id matches.
                            break;
                        }
                    }
                }
            }

            // The record is already created at this point, so a failed lookup only leaves the user
            // on this screen with no message.
            @Override
            public void onFail(ErrorResult result) {

            }
        },TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);
    }
}
