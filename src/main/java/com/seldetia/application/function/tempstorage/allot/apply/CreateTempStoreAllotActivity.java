/*
 * Builds the form for creating a temp-store allot request and hands BaseCreateActivity the
 * condition rows, the create URL and the JSON post mode. Results travel over RxBus. A successful
 * create posts an UpdateListAction that carries the new id. The form closes when a FinishAction
 * with the CREATE_TEMPSTOREALLOTREQUEST flag arrives, which
 * ShowTempStoreAllotRequestDetailListActivity posts once it opens in add mode.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreAllotActivity extends BaseCreateActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the create-request finish flag closes this screen, and FinishActions with other
        // flags are dropped by the filter.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_TEMPSTOREALLOTREQUEST)
                .subscribe(finishAction -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> items = new ArrayList<>();
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        // Two separate company items come from getCommonConditionItem(CommonCompany), one here and
        // one further down. Their ParameterName values, CompanyId and ToCompanyId, keep the two
        // fields apart in the request.
        CreateConditionItem outCompanyItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        outCompanyItem.ConditionTitle = "调出公司:";
        outCompanyItem.ParameterName = "CompanyId";
        items.add(outCompanyItem);
        items.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        CreateConditionItem unitItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        unitItem.ConditionTitle = "暂存单位:";
        // Renames only the HospitalId field to UnitIndexId, and any other field name passes
        // through as given. For example, "HospitalId" becomes "UnitIndexId" while "Remark" stays
        // "Remark".
        unitItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String filedName, CreateConditionItem createConditionItem) {
                if ("HospitalId".equals(filedName)) return "UnitIndexId";
                return filedName;
            }
        };
        // Adds online=1 to the extra parameters of the unit item.
        unitItem.ExtParameter = new Parameter().addParams("online", 1);
        items.add(unitItem);
        CreateConditionItem staffItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
        staffItem.ConditionTitle = "暂   存   人:";
        staffItem.ParameterName = "StaffIndexId";
        items.add(staffItem);

        CreateConditionItem inCompanyItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        // TagId -36 is set on this second company item only, so its tag differs from the first
        // company item built from the same common type.
        inCompanyItem.TagId = -36;
        inCompanyItem.ConditionTitle = "调入公司:";
        inCompanyItem.ParameterName = "ToCompanyId";
        // NeedTagIds lists the service and hospital tag ids for this item, and URL points its list
        // lookup at GET_IN_COMPANY_LIST.
        inCompanyItem.NeedTagIds = new int[]{CreateConditionItem.CommonService, CreateConditionItem.CommonHospital};
        inCompanyItem.URL = Urls.TEMPSTORE_TRANSFER.APPLY.GET_IN_COMPANY_LIST;
        items.add(inCompanyItem);

        return items;
    }

    @Override
    protected String getCreateUrl() {
        return Urls.TEMPSTORE_TRANSFER.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String msg, int id) {
        msgToast(msg);
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST, true, id));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected int createPostModel() {
        return POST_MODEL_JSON_STRING;
    }

    @Override
    protected boolean isNeedNoteView() {
        return true;
    }
}
