/*
 * Builds the condition form for creating temporary-storage write-off documents in a batch. The
 * conditions are used date, company, hospital, services, order attribute, patient name, sex,
 * inpatient number and bed number. Pressing the finish button ("获取明细") runs create(), which sends
 * no request: it gathers the condition values into a string map, adds the note and two fixed
 * flags, and opens the detail screen with the map under "HASH_MAP". The form stays open until a
 * FinishAction with the CREATE_TEMPSTOREVERIFY flag arrives, which the detail screen posts after a
 * successful batch create.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @FileDescription: 创建批量创建暂存核销单Activity
 */
public class BatchCreateTemporaryWriteOffActivity extends BaseCreateActivity {

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Only FinishAction events with the CREATE_TEMPSTOREVERIFY flag close this form; other
        // flags pass by, so the user can come back from the detail screen and change conditions.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_TEMPSTOREVERIFY)
                .subscribe(finishAction -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("批量创建核销单");
        // The button text shows that pressing it only opens the detail list; the overridden
        // create() below navigates instead of submitting.
        getFinishButton().setText("获取明细");
    }

    @Override
    protected boolean isNeedNoteView() {
        // Returning true also makes create() read the note view into the "Note" entry.
        return true;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();
        //使用日期
        final CreateConditionItem dateItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        dateItem.ConditionTitle = "已用日期:";
        dateItem.isNecessary = false;
        dateItem.ExtIconRes = R.drawable.selector_date;
        // The chosen date is written both to ParameterValue (sent as "UsedDateE") and to the bound
        // text view so that they stay in step; create() skips the value while it is null or blank.
        dateItem.SearchIconOnclickListener = (v, createConditionItem) -> new TimePickerDialog.Builder(this)
                .setOnTimeSelectListener((date, v1) -> {
                    dateItem.ParameterValue = DateUtil.getDateStr(date);
                    dateItem.BindTextView.setText(dateItem.ParameterValue);
                })
                .show();
        dateItem.ParameterName = "UsedDateE";
        createConditionItemList.add(dateItem);

        //医院公司
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        //医院(获取医院列表url重置为获取当前公司下的医院列表)
        final CreateConditionItem hospitalItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        // Hospital options are loaded by company, and NeedTagIds names the company condition whose
        // selected value is passed to this list request.
        hospitalItem.URL = "api/v2/CommApiForApp/ListHospitalByCompany"; //通过公司筛选医院
        hospitalItem.NeedTagIds = new int[]{CreateConditionItem.CommonCompany}; //需要传公司id
        createConditionItemList.add(hospitalItem);
        //获取服务的数据条件
        final CreateConditionItem createConditionItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        // Multi-select values are combined by handlerMultiSelectParameterValue in create(), and
        // this filter makes the result go out under "ServiceIds" whatever the item's own
        // ParameterName is.
        createConditionItem.isMultiSelect = true;
        createConditionItem.isAutoSelectedFirst = false; // 取消列表自动选中第一项
        createConditionItem.isNecessary = false; //设置为非必选
        createConditionItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem conditionItem) {
                return "ServiceIds"; //将Create创建参数改为 ServiceIds
            }
        };
        createConditionItem.URL = "api/v2/CommApiForApp/ListServiceByComapnyAndHosptial"; //设置需要获取数据的url
        // The service list needs both the selected company and hospital, so its options change
        // with those two conditions.
        createConditionItem.NeedTagIds = new int[]{CreateConditionItem.CommonCompany,CreateConditionItem.CommonHospital}; //设置接口需要传的参数id(公司id,医院id)
        createConditionItem.SearchParameterNameFilter = new SearchParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem conditionItem) {
                // Only the "CompanyId" name (any case) is renamed to "Id" for the service list
                // request; every other search parameter name is passed unchanged.
                return StringUtils.equalsIgnoreCase(parameterName,"CompanyId") ? "Id" : parameterName; //公司id参数名改为Id
            }
        };

        // These fixed flags are added to the service list request only, not to the map built by
        // create().
        createConditionItem.ExtParameter = new Parameter().addParams("isActual",true)//添加isActual为true
                .addParams("isOnLine",false);
        createConditionItemList.add(createConditionItem);
        //订单属性
        final CreateConditionItem orderAtritubeItem = new CreateConditionItem();
        orderAtritubeItem.ConditionTitle = "订单属性:";
        orderAtritubeItem.isNecessary = false;
        orderAtritubeItem.URL = "api/v2/CommApiForApp/ListSalesPropPlus";
        orderAtritubeItem.ParameterName = "SalesPropId";
        // The custom items get distinct negative TagIds; -23 is the value onNeedGetDataFromLocal
        // checks to fill the sex options.
        orderAtritubeItem.TagId = -21;
        createConditionItemList.add(orderAtritubeItem);

        //病人姓名
        final CreateConditionItem patientNameItem = new CreateConditionItem();
        patientNameItem.ConditionTitle = "病人姓名:";
        patientNameItem.isNecessary = false;
        patientNameItem.ParameterName = "PatientName";
        // With ShowSpinner false, create() takes this item's value from its text view, so an empty
        // entry becomes "" and is then left out of the map.
        patientNameItem.ShowSpinner = false; //设置不显示筛选框
        patientNameItem.NeedGetData = false; //设置不需要请网络数据
        patientNameItem.TagId = -22;
        createConditionItemList.add(patientNameItem);
        //病人性别(数据从本地获取,通过GetDataFromLocal参数设置为true)
        final CreateConditionItem patientSexItem = new CreateConditionItem();
        patientSexItem.ConditionTitle = "病人性别:";
        patientSexItem.isNecessary = false;
        patientSexItem.ParameterName = "PatientSex";
        // No request is made for this item; its two options come from onNeedGetDataFromLocal.
        patientSexItem.GetDataFromLocal = true; //设置从本地获取数据为true
        patientSexItem.TagId = -23;
        createConditionItemList.add(patientSexItem);

        //住院号
        final CreateConditionItem patientNoItem = new CreateConditionItem();
        patientNoItem.ConditionTitle = "住  院  号:";
        patientNoItem.isNecessary = false;
        patientNoItem.ParameterName = "PatientNo";
        patientNoItem.ShowSpinner = false; //设置不显示筛选框
        patientNoItem.NeedGetData = false; //设置不需要请网络数据
        patientNoItem.TagId = -24;
        createConditionItemList.add(patientNoItem);
        //病床号
        final CreateConditionItem bedNoItem = new CreateConditionItem();
        bedNoItem.ConditionTitle = "病  床  号:";
        bedNoItem.isNecessary = false;
        bedNoItem.ParameterName = "BedNo";
        bedNoItem.ShowSpinner = false; //设置不显示筛选框
        bedNoItem.NeedGetData = false; //设置不需要请网络数据
        bedNoItem.TagId = -25;
        createConditionItemList.add(bedNoItem);
        return createConditionItemList;
    }

    @Override
    protected String getCreateUrl() {
        // No create URL is given because create() opens the detail screen instead of posting.
        return null;
    }

    @Override
    protected void create() {
        HashMap<String, String> saveParamsMap = new HashMap<>();
        int paraCnt = getCreateConditionList().size();
        CreateConditionItem createConditionItem = null;
        // Each condition's value is resolved in order: typed text for items without a spinner,
        // then the null check, the rename and multi-select combining, then the blank check.
        for (int i = 0; i < paraCnt; i++) {
            createConditionItem = (CreateConditionItem) getCreateConditionList().get(i);
            if (!createConditionItem.ShowSpinner) { //不显示筛选框的情况,参数值为文本框的输入
                // Reading the text view here overwrites any earlier ParameterValue with what is
                // typed now.
                createConditionItem.ParameterValue = createConditionItem.BindTextView.getText().toString();
            }
            // A null value means nothing was selected, and it is skipped before any renaming.
            if (createConditionItem.ParameterValue == null) continue;
            String parameterName = createConditionItem.ParameterName;
            if (createConditionItem.CreateParameterNameFilter != null) {
                // For example, the service item's name becomes "ServiceIds" here whatever
                // ParameterName it holds.
                parameterName = createConditionItem.CreateParameterNameFilter.parameterNameFilter(parameterName,createConditionItem); //修改参数名
            }
            if(createConditionItem.isMultiSelect){
                // The combined multi-select value is written back onto the item, not just into the
                // map.
                createConditionItem.ParameterValue = handlerMultiSelectParameterValue(createConditionItem);
            }
            // Blank or whitespace-only values are left out, so an untouched patient name or bed
            // number never reaches the map.
            if(!StringUtils.isTrimEmpty(createConditionItem.ParameterValue)){
                saveParamsMap.put(parameterName, createConditionItem.ParameterValue); //将需要参数加入map
            }
        }

        //添加noteview值
        if(isNeedNoteView()){
            // "Note" is always put when the note view is enabled, even when it is empty.
            saveParamsMap.put("Note", noteView.getText().toString() + "");
        }

        //添加额外创建条件
        if(getExtCreateConditionList() != null){
            // The fixed entries "CheckDept" and "IsActualService", both "true", are put after the
            // conditions, so they would replace a condition entry with the same key.
            for (CreateConditionItem item : getExtCreateConditionList()){
                if (item.ParameterValue == null) continue;
                saveParamsMap.put(item.ParameterName, item.ParameterValue); //将需要参数加入map
            }
        }

        //跳转至明细页面
        Bundle bundle = new Bundle();
        // HashMap is Serializable, and the detail activity reads the map back under the same
        // "HASH_MAP" key.
        bundle.putSerializable("HASH_MAP",saveParamsMap);
        ActivityUtils.startActivity(bundle,BatchCreateTemporaryWriteOffDetailActivity.class);
    }

    @Override
    protected void createSuccess(String okMsg,int billId) {}

    /**获取需要本地添加数据的条件列表**/
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
        // Only the sex item (TagId -23) gets local options: two entries whose displayed text and
        // sent value are the same string.
        if(createConditionItem.TagId == -23){
            createConditionItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "男";
                }

                @Override
                public String toString() {
                    return "男";
                }
            });
            createConditionItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "女";
                }

                @Override
                public String toString() {
                    return "女";
                }
            });
        }

    }

    /**额外添加创建条件(条件ParameterName与ParameterValue需要手动设置进创建条件)**/
    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        // A new list is built on each call, holding the two fixed "true" flags that create() adds
        // to the map.
        List<CreateConditionItem> createConditionItems = new ArrayList<>();
        CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.ParameterName = "CheckDept";
        createConditionItem.ParameterValue = "true";
        createConditionItems.add(createConditionItem);
        createConditionItem = new CreateConditionItem();
        createConditionItem.ParameterName = "IsActualService";
        createConditionItem.ParameterValue = "true";
        createConditionItems.add(createConditionItem);
        return createConditionItems;
    }
}
