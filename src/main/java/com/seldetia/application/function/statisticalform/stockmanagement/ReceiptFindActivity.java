/*
 * Builds a query form of six conditions on the base create screen: start and end dates seeded from
 * DateUtil's min and max month dates, then company, service, agent, and an in-type condition whose
 * options come from URL_WAREHOUSINGTYPE. Every condition has a checkbox. When the finish button is
 * pressed, each checked condition's ParameterName and ParameterValue pair is sent to the
 * temp-store search endpoint, along with a fixed page size and page 1. A successful result list is
 * passed in a Bundle to TempStoreSearchResultActivity; a failure is shown as a toast. Nothing is
 * created here: createSuccess is empty and getCreateUrl returns null.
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

public class ReceiptFindActivity extends BaseCreateActivity {
    /**
     * Set as the URL of the 入库类型 condition (tag 10), the only condition here that gets its options
     * from a server path rather than from a template.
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
        // The base setup runs first, and only then are the title and the finish-button label
        // replaced.
        super.initView();
        setTitle("验收单查找");
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> conditionItems = new ArrayList<>();
        // The start date starts from the common server-date template and then overrides its tag,
        // title, parameter name and icon. Its value is seeded with DateUtil.getMinMonthDate(), so
        // a search made without opening the picker sends that default.
        CreateConditionItem conditionItemStartTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        conditionItemStartTime.TagId = 1;
        conditionItemStartTime.ConditionTitle = "申请日期始:";
        conditionItemStartTime.ShowSpinner = false;
        conditionItemStartTime.ParameterName = "ValidateB";
        conditionItemStartTime.ExtIconRes = R.drawable.selector_date;
        conditionItemStartTime.NeedGetData = false;
        conditionItemStartTime.ParameterValue = DateUtil.getMinMonthDate();
        // The picker callback writes the formatted date both into ParameterValue, which
        // onFinishButtonClick sends, and into BindTextView. If only one were updated, the date
        // sent would differ from the date on screen.
        conditionItemStartTime.SearchIconOnclickListener = (v, clickedItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            conditionItemStartTime.ParameterValue = DateUtil.getDateStr(date);
            conditionItemStartTime.BindTextView.setText(conditionItemStartTime.ParameterValue);
        }).show();
        // onFinishButtonClick adds only items whose isChecked is true, so an unticked date is left
        // out of the query entirely.
        conditionItemStartTime.needShowCheckBox = true;
        conditionItems.add(conditionItemStartTime);
        CreateConditionItem conditionItemEndTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        conditionItemEndTime.TagId = 2;
        conditionItemEndTime.ConditionTitle = "申请日期止:";
        conditionItemEndTime.ShowSpinner = false;
        conditionItemEndTime.NeedGetData = false;
        conditionItemEndTime.ParameterName = "ValidateE";
        // The end date mirrors the start date, with its default taken from
        // DateUtil.getMaxMonthDate() and sent as "ValidateE".
        conditionItemEndTime.ParameterValue = DateUtil.getMaxMonthDate();
        conditionItemEndTime.ExtIconRes = R.drawable.selector_date;
        conditionItemEndTime.SearchIconOnclickListener = (v, clickedItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            conditionItemEndTime.ParameterValue = DateUtil.getDateStr(date);
            conditionItemEndTime.BindTextView.setText(conditionItemEndTime.ParameterValue);
        }).show();
        conditionItemEndTime.needShowCheckBox = true;
        conditionItems.add(conditionItemEndTime);
        // The company condition keeps the template's parameter name; only its checkbox is turned
        // on.
        CreateConditionItem conditionItemCompany = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        conditionItemCompany.needShowCheckBox = true;
        conditionItems.add(conditionItemCompany);
        CreateConditionItem conditionItemServce = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        conditionItemServce.ParameterName = "ServiceName";
        conditionItemServce.needShowCheckBox = true;
        conditionItems.add(conditionItemServce);
        // The agent condition's value goes out under "Agent".
        CreateConditionItem conditionItemX = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonAgent);
        conditionItemX.ParameterName = "Agent";
        conditionItemX.needShowCheckBox = true;
        conditionItems.add(conditionItemX);
        // The in-type condition is built from scratch rather than from a template, so its title,
        // URL and tag are all set here.
        CreateConditionItem conditionItemType = new CreateConditionItem();
        conditionItemType.ConditionTitle = "入库类型:";
        conditionItemType.URL = URL_WAREHOUSINGTYPE;
        conditionItemType.TagId = 10;
        conditionItemType.needShowCheckBox = true;
        conditionItems.add(conditionItemType);
        return conditionItems;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Spinner choices are filled only for tags 7 and 8. Any other tag, such as 1, 2 or 10,
        // leaves SpinnerBeanList as it was. For example, tag 7 appends (1, 寄存) and then (0, 经销).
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
        // Collects one parameter per checked condition, using whatever ParameterValue each
        // condition currently holds.
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem c = list.get(i);
            if (c.isChecked) {
                parameter.addParams(c.ParameterName, c.ParameterValue);
            }
        }
        // The page size comes from CommonConstant.MODULE_LIST_ROWS and the page is fixed at 1, so
        // only the first page of matches is requested.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        // The result rows are parsed as TempStoreSearchResult, which is the class passed as the
        // last argument.
        Api.getDataList("api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch",
                parameter, new MVPApiListener<List<TempStoreSearchResult>>() {
                    @Override
                    public void onSuccess(List<TempStoreSearchResult> dataListBeans) {
                        // The progress dialog is dismissed here on success, and by msgToast in
                        // onFail on failure.
                        dismissProgressDialog();
                        // The list is copied into a new ArrayList because
                        // Bundle.putParcelableArrayList accepts only an ArrayList.
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelableArrayList("parcelable_bean_array_list",
                                new ArrayList<>(dataListBeans));
                        bundle1.putString("title", "入库申请单查找");
                        JumpUtil.GotoActivity(ReceiptFindActivity.this, bundle1,
                                TempStoreSearchResultActivity.class);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, TempStoreSearchResult.class);
        // The dialog is shown right after the request is issued.
        showProgressDialog();
    }

    /**
     * Left empty, because the search result is handled in onFinishButtonClick's own listener.
     */
    @Override
    protected void createSuccess(String result, int httpAction) {

    }

    /**
     * No create URL is provided; the only request is the one onFinishButtonClick sends.
     */
    @Override
    protected String getCreateUrl() {
        return null;
    }
}
