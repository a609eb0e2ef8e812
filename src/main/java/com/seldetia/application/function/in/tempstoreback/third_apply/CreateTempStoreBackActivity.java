/*
 * Builds the form that creates a temp-store return application, as condition items rendered by the
 * base create screen. create() turns each filled item into a JSON field. Two items rename their
 * field through a filter, and the logistics item adds a combined ThirdLogistics value. The fixed
 * ext items and an optional note are added, and the body is posted as a JSON string. On success
 * the new id goes out in a list-update event. The screen also closes itself when the detail screen
 * posts its matching finish event.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 创建暂存申请单的Activity
 */
public class CreateTempStoreBackActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("创建暂存申请单");
    }

    /**
     * mvp绑定之后才能依靠model执行的方法
     */
    @Override
    protected void afterMVPBind() {
        // Only FinishAction events carrying CREATE_TEMPSTOREBACKAPPLY_THIRD close this screen;
        // events with other flags are ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.CREATE_TEMPSTOREBACKAPPLY_THIRD)
                .subscribe(finishAction -> finish());
    }

    /**
     * 创建的内容
     *
     * @return 数据
     */
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        final List<CreateConditionItem> mList = new ArrayList<>();
        CreateConditionItem item1 = new CreateConditionItem();
        item1.ConditionTitle = "单据类型:";
        item1.TextViewCanEdit = false;
        item1.ShowSpinner = false;
        item1.URL = Urls.TEMPSTORE_BACK_THIRD.APPLY.BILLTYPE_LIST;
        item1.ParameterName = "InTypeId";
        item1.TagId = 20;
        mList.add(item1);

        mList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));
        mList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        mList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        CreateConditionItem provider = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital,
                "暂存单位:");
        // Adds online=1 to the parameters of this item's data request.
        provider.ExtParameter = new Parameter().addParams("online", 1);
        // When the body is built, the HospitalId key becomes UnitIndexId; any other name passes
        // through unchanged.
        provider.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                if (parameterName.equals("HospitalId")) {
                    return "UnitIndexId";
                }
                return parameterName;
            }
        };
        mList.add(provider);
        CreateConditionItem staff = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson, "暂  存  人:");
        staff.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                // Putting the constant first means a null parameterName gives false instead of
                // throwing.
                if ("HospitalPersonId".equals(parameterName)) {
                    return "StaffIndexId";
                }
                return parameterName;
            }
        };
        mList.add(staff);
        CreateConditionItem item5 = new CreateConditionItem();
        item5.ConditionTitle = "物流中心:";
        item5.URL = Urls.TEMPSTORE_BACK_THIRD.APPLY.LOGISTICS_LIST;
        item5.ParameterName = "ThirdNote";
        item5.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        item5.TagId = 29;
        mList.add(item5);
        return mList;
    }

    /**
     * 获取创建的Url
     *
     * @return url
     */
    @Override
    protected String getCreateUrl() {
        return Urls.TEMPSTORE_BACK_THIRD.APPLY.ITEM_CREATE;
    }

    /**
     * 创建
     */
    @Override
    protected void create() {
        JSONObject parameter = new JSONObject();
        // Unchecked cast of the base list to condition items.
        for (CreateConditionItem item : (List<CreateConditionItem>) getCreateConditionList()) {
            String parameterName = item.ParameterName;
            if (item.CreateParameterNameFilter != null) {
                // The filter runs before the empty check, so the renamed key is what goes into the
                // body.
                parameterName = item.CreateParameterNameFilter.parameterNameFilter(parameterName, item);
            }
            // Items with an empty value are left out of the body. For the logistics item, this
            // also skips the ThirdLogistics check below.
            if (!TextUtils.isEmpty(item.ParameterValue)) {
                parameter.put(parameterName, item.ParameterValue);
                // Compares the filtered name ignoring case.
                if (StringUtils.equalsIgnoreCase(parameterName, "ThirdNote")) {
                    if (!item.BindTextView.getValue().isEmpty()) {
                        // Sends ThirdNote and also ThirdLogistics as value, "$" and text; value
                        // "12" with text "Center A" gives "12$Center A".
                        parameter.put("ThirdLogistics", item.ParameterValue.concat("$").concat(item.BindTextView.getValue()));
                    } else {
                        // With no display text, the item gets status 1, a toast is shown and the
                        // method returns before any request. The button has not been changed yet,
                        // so it needs no restoring.
                        item.BindTextView.setStatus(1);
                        msgToast("物流中心:不能为空!");
                        dismissProgressDialog();
                        return;
                    }
                }
            }
        }
        // 获取拓展的条件
        if (getExtCreateConditionList() != null) {
            // Adds each ext item's name and value to the body without an empty check;
            // getExtCreateConditionList builds a fresh list on each of its two calls.
            for (CreateConditionItem item : getExtCreateConditionList()) {
                parameter.put(item.ParameterName, item.ParameterValue);
            }
        }
        if (isNeedNoteView()) {
            parameter.put("Note", noteView.getText().toString());
        }
        // Locks the button while the request is in flight to block repeat submits; onFail unlocks
        // it again.
        if (finishButton != null) {
            finishButton.setText("请求中");
            finishButton.setClickable(false);
        }
        Api.postJsonStr(getCreateUrl(), parameter.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                if (finishButton != null) {
                    finishButton.setText("跳转中");
                }
                // An Id of -1 falls back to the data field: null data gives 0. A
                // ClassCastException is logged and leaves Id at -1.
                if (result.Id == -1) {
                    try {
                        result.Id = result.getData() == null ?
                                0 : result.getData().intValue();
                    } catch (ClassCastException e) {
                        LogUtil.e("getData的类型错误", e);
                    }
                }
                // Prefers the OK message and falls back to the general message when it is null.
                createSuccess(result.getOkMsg() == null ?
                        result.getMsg() : result.getOkMsg(), result.Id);
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                if (finishButton != null) {
                    finishButton.setText("完成");
                    finishButton.setClickable(true);
                }
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    /**
     * 外部创建成功
     *
     * @param message 消息
     * @param id      id
     */
    @Override
    protected void createSuccess(String message, int id) {
        msgToast(message);
        // Tells the list screen to update, passing true and the new id.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_LIST, true, id));
    }

    /**
     * 获取创建的拓展条件
     *
     * @return Ext条件
     */
    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        // Returns a new list on each call, holding only the fixed Code entry.
        ArrayList<CreateConditionItem> mList = new ArrayList<>();
        CreateConditionItem item = new CreateConditionItem();
        item.ParameterName = "Code";
        item.ParameterValue = "001";
        mList.add(item);
        return mList;
    }

    /**
     * 需要本地获取数据的方法
     *
     * @param item 条件
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    /**
     * 创建的请求方式
     *
     * @return 请求方式
     */
    @Override
    protected int createPostModel() {
        // JSON-string post model, matching the postJsonStr call in create().
        return POST_MODEL_JSON_STRING;
    }
}
