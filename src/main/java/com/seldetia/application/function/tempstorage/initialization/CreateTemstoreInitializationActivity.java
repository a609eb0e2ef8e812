/*
 * Builds the form for creating a temporary-storage initialization bill by overriding the hooks of
 * BaseCreateActivity. The form has six condition items: document date, company, business unit,
 * storage unit, storage department and storage person. It posts as a JSON string to
 * ADDTEMPSTOREIMPORT, together with one fixed extra parameter. On success it broadcasts a list
 * update, fetches the bill list and looks for the new bill id. Depending on that row's WfStatus,
 * it either just closes or opens the scan screen for the new bill. A FinishAction carrying the
 * CREATE_STORECHANGEAPPLY flag also closes the form.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.os.Bundle;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTemstoreInitializationActivity extends BaseCreateActivity
{
    /**
     * Selects the base class's JSON-string post mode, so the conditions are sent as one JSON body
     * rather than as separate form fields.
     */
    @Override
    protected int createPostModel()
    {
        return POST_MODEL_JSON_STRING;
    }

    /**
     * Supplies one extra condition, Code with value 001, which is sent with every create request
     * whatever the user picks.
     */
    @Override
    protected List<CreateConditionItem> getExtCreateConditionList()
    {
        CreateConditionItem extIem = new CreateConditionItem();
        extIem.ParameterName = "Code";       extIem.ParameterValue = "001";
        List<CreateConditionItem> extConItem = new ArrayList<>();
        extConItem.add(extIem);
        return extConItem;
    }

    /**
     * Left empty, so a base-class request to fill a condition from local data changes nothing in
     * this form.
     */
    @Override
    protected  void onNeedGetDataFromLocal(CreateConditionItem createConditionItem)
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is bound to this activity. Any FinishAction flag other than
        // CREATE_STORECHANGEAPPLY is ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(finishAction -> {
                    if(finishAction.getFlag() == FinishAction.CREATE_STORECHANGEAPPLY)
                    {
                        finish();
                    }
                });
    }

    @Override
    public void initView()
    {
        super.initView();
        setTitle("创建暂存初始化");
    }


    @Override
    protected List<CreateConditionItem> initCreateConditionList()
    {
        final List<CreateConditionItem> tempCreateConList = new ArrayList<>();
        CreateConditionItem createConditionItem_Date
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        createConditionItem_Date.ConditionTitle = "单据日期:";
        tempCreateConList.add(createConditionItem_Date);

        // 公司
        CreateConditionItem createConditionItem_Company
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        createConditionItem_Company.ConditionTitle = "公        司:";
        tempCreateConList.add(createConditionItem_Company);

        // 业务单元
        CreateConditionItem createConditionItem_Service
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        createConditionItem_Service.ConditionTitle = "业务单元:";
        tempCreateConList.add(createConditionItem_Service);

        // The storage unit reuses the common hospital item. Its extra parameter online=1 is added
        // to that item's lookup request.
        final CreateConditionItem createConditionItem_TempStoreUnit
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        createConditionItem_TempStoreUnit.ConditionTitle = "暂存单位:";
        createConditionItem_TempStoreUnit.ExtParameter
                = new Parameter().addParams("online","1");
        tempCreateConList.add(createConditionItem_TempStoreUnit);

        final CreateConditionItem createConditionItem_TempStoreDepartment
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonDepartment);
        createConditionItem_TempStoreDepartment.ConditionTitle = "暂存部门:";
        Parameter ConditionParameter = new Parameter();
        ConditionParameter.addParams("ApiCallFrom", "PingtaiApp");
        createConditionItem_TempStoreDepartment.ExtParameter = ConditionParameter;

        // The filter ignores the original parameter name and always returns HospitalDepartId, so
        // the department choice is posted under that key.
        createConditionItem_TempStoreDepartment.CreateParameterNameFilter
                = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String orignName, CreateConditionItem conditionItem) {
                return "HospitalDepartId";
            }
        };
        tempCreateConList.add(createConditionItem_TempStoreDepartment);

        // 暂存人
        CreateConditionItem createConditionItem_TempStorePerson
                = CreateConditionItem.getCommonConditionItem(CreateConditionItem.TemstoreHospitalPerson);
        createConditionItem_TempStorePerson.ConditionTitle = "暂  存  人:";
        tempCreateConList.add(createConditionItem_TempStorePerson);

        return tempCreateConList;
    }

    @Override
    protected String getCreateUrl()
    {
        return Urls.TEMPSTOREINITIALIZATION.ADDTEMPSTOREIMPORT;
    }

    @Override
    protected void createSuccess(String extMessage,final int newBillId)
    {
        // 列表更新
        RxBus.getInstance().post(new UpdateListAction(17, true, newBillId));
        msgToast(extMessage);
        // Fetches the whole bill list without a filter and then scans it locally for the bill just
        // created.
        Api.get(Urls.TEMPSTOREINITIALIZATION.LIST, new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
            @Override
            public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result)
            {
                List<TempStoreTransferVerifyItem> rows = result.getRows();
                // If rows is null or no row has the new id, nothing else happens and the form
                // stays open.
                if (rows != null)
                {
                    for (int i = 0;i<rows.size();i++)
                    {
                        // A matching row with WfStatus 3 closes the form without opening the scan
                        // screen. The return stops the loop at that row.
                        if(rows.get(i).Id == newBillId && rows.get(i).WfStatus == 3)
                        {
                            CreateTemstoreInitializationActivity.this.finish();
                            return;
                        }
                        // A matching row with any other status opens ScanInitizationActivity for
                        // the new bill. For example, with rows having ids 5 and 9, newBillId 9 and
                        // WfStatus 1, row 0 is skipped and row 1 opens the scan screen with
                        // scan_type 4 and bill_type TEMPINIT.
                        if (rows.get(i).Id == newBillId)
                        {
                            Bundle b = new Bundle();
                            TempStoreRecord bean = new TempStoreRecord();
                            bean.setId(newBillId);
                            b.putParcelable("parcelable_bean", bean);
                            b.putInt("scan_type", 4);
                            b.putInt("bill_type",TempStoreScanResult.BILLTYPE.TEMPINIT);
                            JumpUtil.GotoActivity(CreateTemstoreInitializationActivity.this, b, ScanInitizationActivity.class);
                            CreateTemstoreInitializationActivity.this.finish();
                            break;
                        }
                    }
                }
            }

            // A failed list fetch is ignored. The success toast has already shown, and the form
            // stays open.
            @Override
            public void onFail(ErrorResult errorResult) {

            }
        }, TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);
    }
}
