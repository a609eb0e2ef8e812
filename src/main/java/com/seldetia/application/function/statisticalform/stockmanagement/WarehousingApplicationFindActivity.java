/*
 * Builds a search form for 入库申请 on the base create screen. The form has bill start and end dates
 * seeded from DateUtil's month bounds, a typed application code, company, service, agent, and an
 * in-type list loaded from URL_WAREHOUSINGTYPE. Unlike the other fields, the date conditions get
 * no checkbox. When the finish button is pressed, each checked condition's ParameterName and
 * ParameterValue is sent with a fixed page size and page 1 to the temp-store search endpoint. A
 * successful result list is passed in a Bundle to TempStoreSearchResultActivity; a failure is
 * shown as a toast. createSuccess and getCreateUrl play no part in the search.
 */
package com.seldetia.application.function.statisticalform.stockmanagement;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.TempStoreSearchResult;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.statisticalform.tempstore.TempStoreSearchResultActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class WarehousingApplicationFindActivity extends BaseCreateActivity {

    /**
     * Set as the URL of the 入库类型 condition (tag 10), which sends its choice as "InType".
     */
    private static final String URL_WAREHOUSINGTYPE = "api/StoreIn/StoreInApplyItemSearch/ListInType";//入库类型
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
        // The base setup runs first; after it, the title and the finish-button label are replaced.
        super.initView();
        setTitle("入库申请查找");
        getFinishButton().setText("查   询");

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> conditionItems = new ArrayList<>();
        // The start date is built from the server-date template, sent as "BillDateB", and seeded
        // with DateUtil.getMinMonthDate(). It has no checkbox, so onFinishButtonClick sends it
        // only if its isChecked is already true.
        final CreateConditionItem conditionItemStartTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        conditionItemStartTime.TagId = 1;
        // With its own tag the date must not wait on the company as the -8 template does: picking a
        // company would blank the value sent while the date stays on screen.
        conditionItemStartTime.NeedTagIds = new int[0];
        conditionItemStartTime.ConditionTitle = "申请日期始:";
        conditionItemStartTime.ShowSpinner = false;
        conditionItemStartTime.ParameterName = "BillDateB";
        conditionItemStartTime.ExtIconRes = R.drawable.selector_date;
        conditionItemStartTime.NeedGetData = false;
        conditionItemStartTime.ParameterValue = DateUtil.getMinMonthDate();
        // The picker callback updates ParameterValue, which is what gets sent, and BindTextView,
        // which is what is shown, together. Skipping either one would make the query and the
        // screen disagree.
        conditionItemStartTime.SearchIconOnclickListener = (v, clickedItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            conditionItemStartTime.ParameterValue = DateUtil.getDateStr(date);
            conditionItemStartTime.BindTextView.setText(conditionItemStartTime.ParameterValue);
        }).show();
        conditionItems.add(conditionItemStartTime);

        // The end date is sent as "BillDateE" and defaults to DateUtil.getMaxMonthDate().
        final CreateConditionItem conditionItemEndTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        conditionItemEndTime.TagId = 2;
        // Same as the start date.
        conditionItemEndTime.NeedTagIds = new int[0];
        conditionItemEndTime.ConditionTitle = "申请日期止:";
        conditionItemEndTime.ShowSpinner = false;
        conditionItemEndTime.NeedGetData = false;
        conditionItemEndTime.ParameterName = "BillDateE";
        conditionItemEndTime.ParameterValue = DateUtil.getMaxMonthDate();
        conditionItemEndTime.ExtIconRes = R.drawable.selector_date;
        conditionItemEndTime.SearchIconOnclickListener = (v, clickedItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            conditionItemEndTime.ParameterValue = DateUtil.getDateStr(date);
            conditionItemEndTime.BindTextView.setText(conditionItemEndTime.ParameterValue);
        }).show();
        conditionItems.add(conditionItemEndTime);

        // The code condition is created from scratch with tag 6. Its value is flagged to come from
        // the edit text rather than from a list.
        CreateConditionItem conditionItemCode = new CreateConditionItem();
        conditionItemCode.ConditionTitle = "申请单号:   ";
        conditionItemCode.ParameterName = "Code";
        conditionItemCode.TagId = 6;
        // The filter returns "Code" for "Code" and returns any other name as given, so the name
        // passed in always comes back unchanged.
        conditionItemCode.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem currentItem) {
                if (parameterName.equals("Code")){
                    return "Code";
                }else {
                    return parameterName;
                }
            }
        };
        conditionItemCode.needShowCheckBox = true;
        conditionItemCode.GetParameterValueFromEditText = true;
        conditionItems.add(conditionItemCode);
        // The company condition keeps its template parameter name but gets its own title. Its
        // filter returns every name unchanged in the same way as the code filter does.
        final CreateConditionItem conditionItemCompany = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        conditionItemCompany.ConditionTitle = "收获公司:   ";
        conditionItemCompany.needShowCheckBox = true;
        conditionItemCompany.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem currentItem) {
                if (parameterName.equals("CompanyName")){
                    return "CompanyName";
                }else {
                    return parameterName;
                }
            }
        };
        conditionItems.add(conditionItemCompany);

        // The service condition is sent as "ServiceName".
        final CreateConditionItem conditionItemServce = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        conditionItemServce.ParameterName = "ServiceName";
        conditionItemServce.ConditionTitle = "业务单元:   ";
        conditionItemServce.needShowCheckBox = true;
        conditionItems.add(conditionItemServce);

        // The agent condition is sent as "AgentName". Its filter maps "AgentName" to itself and
        // passes any other name through, so nothing is renamed.
        final CreateConditionItem conditionItemX = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent);
        conditionItemX.ParameterName = "AgentName";
        conditionItemX.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem currentItem) {
                if (parameterName.equals("AgentName")){
                    return "AgentName";
                }else {
                    return parameterName;
                }
            }
        };
        conditionItemX.ConditionTitle = "供货代理商:";
        conditionItemX.needShowCheckBox = true;
        conditionItems.add(conditionItemX);

        // The in-type condition has no template. Its tag 10 falls outside onNeedGetDataFromLocal's
        // cases, so its choices can only come from URL.
        CreateConditionItem conditionItemType = new CreateConditionItem();
        conditionItemType.ConditionTitle = "入库类型:   ";
        conditionItemType.ParameterName = "InType";
        conditionItemType.URL = URL_WAREHOUSINGTYPE;
        conditionItemType.TagId = 10;
        conditionItemType.needShowCheckBox = true;
        conditionItems.add(conditionItemType);
        return conditionItems;
    }

    /**
     * 本地获取数据
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Spinner choices are appended only for tags 7 and 8; any other tag leaves SpinnerBeanList
        // untouched. For example, tag 8 adds (1, 暂存) and then (0, 已用). Calling this twice for the
        // same item would add each pair twice, because nothing is cleared first.
        switch (item.TagId) {
            case 7:
                BaseBean boxF = new BaseBean(1, "寄存");
                BaseBean boxT = new BaseBean(0, "经销");
                item.SpinnerBeanList.add(boxF);
                item.SpinnerBeanList.add(boxT);
                break;
            case 8:
                item.SpinnerBeanList.add(new BaseBean(1, "暂存"));
                item.SpinnerBeanList.add(new BaseBean(0, "已用"));
                break;
        }
    }

    @Override
    protected void onFinishButtonClick() {
        // One parameter is added per checked condition. If two checked conditions share a name,
        // both are added to the Parameter.
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem c = list.get(i);
            if (c.isChecked) {
                parameter.addParams(c.ParameterName, c.ParameterValue);
            }
        }
        // The page size comes from CommonConstant.MODULE_LIST_ROWS and the page is fixed at 1, so
        // results beyond the first page are never fetched here.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        // Results are parsed as TempStoreSearchResult, which is the class passed as the final
        // argument.
        Api.getDataList("api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch", parameter, new MVPApiListener<List<TempStoreSearchResult>>() {
            @Override
            public void onSuccess(List<TempStoreSearchResult> dataListBeans) {
                // The progress dialog is dismissed here, and by msgToast in onFail.
                dismissProgressDialog();
                Bundle bundle1 = new Bundle();
                // The list is copied into a new ArrayList because Bundle.putParcelableArrayList
                // takes only an ArrayList. The result screen receives it under
                // "parcelable_bean_array_list", together with the title.
                bundle1.putParcelableArrayList("parcelable_bean_array_list", new ArrayList<>(dataListBeans));
                bundle1.putString("title","入库申请单查找");
                JumpUtil.GotoActivity(WarehousingApplicationFindActivity.this,bundle1,TempStoreSearchResultActivity.class);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        },TempStoreSearchResult.class);
        // The dialog is shown right after the request is handed to Api.getDataList.
        showProgressDialog();
    }

    /**
     * Left empty, because onFinishButtonClick's listener handles the result.
     */
    @Override
    protected void createSuccess(String result, int httpAction) {

    }

    /**
     * No create URL is given; the only request is the one onFinishButtonClick sends.
     */
    @Override
    protected String getCreateUrl() {
        return null;
    }
}
