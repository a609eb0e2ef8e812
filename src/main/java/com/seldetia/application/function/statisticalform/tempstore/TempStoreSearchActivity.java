/*
 * Builds the search form for temporary-storage records and runs the query. initCreateConditionList
 * defines six optional conditions, each with a checkbox. For the two conditions that load their
 * options locally, onNeedGetDataFromLocal fills the option list according to TagId. When the query
 * button is pressed, only checked conditions become request parameters. The JSON string the server
 * returns is written to a cache temp file on the IO thread, and the result tree screen is then
 * opened from the UI step; no result data is put on the intent here.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import com.blankj.utilcode.util.FileIOUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.statisticalform.tempstore.newtemp.TempStoreSearchResultNewTreeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;

import java.util.ArrayList;
import java.util.List;

public class TempStoreSearchActivity extends BaseCreateActivity{
    @Override
    public void initView() {
        super.initView();
        setTitle("暂存查找");
        // The finish button inherited from the form base class is reused as the query trigger, so
        // its label is changed to the query text.
        getFinishButton().setText(R.string.query);
    }
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list=new ArrayList<>();
        // Company, service and hospital start from the shared condition templates;
        // needShowCheckBox lets the user leave each one out of the query.
        CreateConditionItem item1=CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        item1.needShowCheckBox=true;
        list.add(item1);
        CreateConditionItem item2= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        item2.needShowCheckBox=true;
        list.add(item2);
        //暂存单位
        CreateConditionItem item3= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        item3.needShowCheckBox=true;
        // Reuses the hospital template but relabels it as the storage unit.
        item3.ConditionTitle="暂存单位:";
        list.add(item3);
        //暂存科室
        CreateConditionItem item4= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
        item4.needShowCheckBox=true;
        item4.ConditionTitle="暂存科室:";
        // The hospital-person template is repointed: it sends HospitalDeptId and loads its choices
        // from the department-only endpoint, so it acts as a storage-department picker.
        item4.ParameterName="HospitalDeptId";
        item4.URL="api/v1/TempStore/GetTempStoreSearchListHospitalDeptOnly";
        list.add(item4);
        //类型
        CreateConditionItem item5=new CreateConditionItem();
        item5.ConditionTitle="类        型:";
        item5.ParameterName="Mark";
        item5.TagId=9;
        item5.needShowCheckBox=true;
        // GetDataFromLocal sends option loading to onNeedGetDataFromLocal, which picks this item's
        // options by TagId 9.
        item5.NeedGetData=true;
        item5.GetDataFromLocal=true;
        list.add(item5);
        //状态
        CreateConditionItem item6=new CreateConditionItem();
        item6.ConditionTitle="状        态:";
        item6.needShowCheckBox=true;
        item6.GetDataFromLocal=true;
        // TagId 8 selects the status options in onNeedGetDataFromLocal: all, unused and used, with
        // values 0, 1 and 2.
        item6.TagId=8;
        item6.ParameterName="Static";
        list.add(item6);
        return list;

    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        // Unchecked conditions are skipped entirely, so their ParameterName never appears in the
        // request; a checked item sends whatever ParameterValue it holds at that moment.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem item = list.get(i);
            if (item.isChecked)
                parameter.addParams(item.ParameterName, item.ParameterValue);
        }
        // The search always asks for the first page, using the shared page size.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page",1);
        Api.get("api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch", parameter, new MVPApiListener<String>() {
            @Override
            public void onSuccess(String obj) {
                // The progress dialog is closed before the file write starts, so the write runs
                // without it.
                dismissProgressDialog();
                gotoResultShowActivity(obj);

            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());

            }
        }, String.class);
    }


    private void gotoResultShowActivity(String result) {
        // The response string is handed to the task and read back with getT() in the IO step,
        // which keeps the file write off the main thread.
        RxJavaUtil.executeRxTask(new CommonRxTask<String>(result) {
            @Override
            public void doInIOThread() {
                //保存查询结果json
                FileIOUtils.writeFileFromString(CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME").getAbsolutePath(),getT());
            }

            @Override
            public void doInUIThread() {
                // No extras are attached here.
                JumpUtil.GotoActivity(TempStoreSearchActivity.this, TempStoreSearchResultNewTreeActivity.class);
            }
        });
    }

    @Override
    protected void createSuccess(String result, int CreateAction) {

    }

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Options are added only for the TagId values listed, and any other TagId leaves
        // SpinnerBeanList unchanged. Each call appends, so a second call for the same item
        // duplicates the entries.
        switch (item.TagId){
            case 9:
                // The ids sent as Mark do not follow list order: the third option sends 3 and the
                // fourth sends 2. To reorder the options, move whole rows and keep each id with
                // its label.
                item.SpinnerBeanList.add(new BaseBean(0, getString(R.string.distribution)));
                item.SpinnerBeanList.add(new BaseBean(1, getString(R.string.binventrust)));
                item.SpinnerBeanList.add(new BaseBean(3, getString(R.string.consignment_wholesale)));
                item.SpinnerBeanList.add(new BaseBean(2, getString(R.string.group_consignment)));
                break;
            case 8:
                item.SpinnerBeanList.add(new BaseBean(0, "全部"));
                item.SpinnerBeanList.add(new BaseBean(1, "未用"));
                item.SpinnerBeanList.add(new BaseBean(2, "已用"));
                break;
            case 7:
                BaseBean uninstoreBean=new BaseBean(1, "寄存");
                BaseBean distributionBean =new BaseBean(0, getString(R.string.distribution));
                item.SpinnerBeanList.add(uninstoreBean);
                item.SpinnerBeanList.add(distributionBean);
                break;
        }
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }
}
