/*
 * Builds a search form for outbound service application records and shows the matches as charts.
 * The base create activity draws the condition items from initCreateConditionList, asks
 * onNeedGetDataFromLocal for spinner options of items flagged GetDataFromLocal, and calls
 * onFinishButtonClick from the relabelled finish button. That click turns the checked items into a
 * JSON body keyed by ParameterName, posts it, and hands a non-empty result to
 * SalesCountChartShowActivity through a Bundle. Each date item is shared with its picker callback,
 * which overwrites the item's value and its displayed text together.
 */
package com.seldetia.application.function.statisticalform.outboundquery;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.FormBean;
import com.seldetia.application.function.statisticalform.sales.SalesCountChartShowActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//出库查询
public class OutboundQueryActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("出库申请查找");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        // Start date has no spinner but a date icon. Unless the user changes it, BillDateB carries
        // the value from DateUtil.getMinMonthDate.
        CreateConditionItem ReserveDateB = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        ReserveDateB.ConditionTitle = "起始日期:";
        ReserveDateB.ShowSpinner = false;
        ReserveDateB.ParameterName = "BillDateB";
        ReserveDateB.ExtIconRes = R.drawable.selector_date;
        ReserveDateB.NeedGetData = false;
        ReserveDateB.ParameterValue = DateUtil.getMinMonthDate();
        // The picker callback writes ParameterValue, which onFinishButtonClick reads later, and
        // BindTextView, so the shown text and the sent value stay equal; BindTextView must already
        // be bound when the icon is tapped.
        ReserveDateB.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((date, v) -> {
                        ReserveDateB.ParameterValue = DateUtil.getDateStr(date);
                        ReserveDateB.BindTextView.setText(ReserveDateB.ParameterValue);
                    }).show();
        };
        list.add(ReserveDateB);

        // End date mirrors the start item, but it defaults to DateUtil.getMaxMonthDate and is sent
        // as BillDateE.
        CreateConditionItem ReserveDateE = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        ReserveDateE.ConditionTitle = "截止日期:";
        ReserveDateE.ShowSpinner = false;
        ReserveDateE.NeedGetData = false;
        ReserveDateE.ParameterName = "BillDateE";
        ReserveDateE.ParameterValue = DateUtil.getMaxMonthDate();
        ReserveDateE.ExtIconRes = R.drawable.selector_date;
        ReserveDateE.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((date, v) -> {
                        ReserveDateE.ParameterValue = DateUtil.getDateStr(date);
                        ReserveDateE.BindTextView.setText(ReserveDateE.ParameterValue);
                    }).show();
        };
        list.add(ReserveDateE);

        // Application number item; its options are requested from onNeedGetDataFromLocal by TagId,
        // and its check box lets the user leave Code out of the request.
        CreateConditionItem ordergroupid = new CreateConditionItem();
        ordergroupid.ConditionTitle = "申请单号:";
        ordergroupid.ParameterName = "Code";
        ordergroupid.GetDataFromLocal = true;
        ordergroupid.TagId = 7;
        ordergroupid.needShowCheckBox = true;
        list.add(ordergroupid);

        // Company and service items reuse the common presets but rename their JSON keys to
        // CompanyName and ServiceName.
        CreateConditionItem PinCodeItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        PinCodeItem.ParameterName = "CompanyName";
        PinCodeItem.needShowCheckBox = true;
        list.add(PinCodeItem);

        CreateConditionItem customer = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        customer.ParameterName = "ServiceName";
        customer.needShowCheckBox = true;
        list.add(customer);

        return list;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // After the base setup, the finish button is relabelled as the query button that triggers
        // onFinishButtonClick.
        getFinishButton().setText("查   询");
    }

    @Override
    protected void onFinishButtonClick() {

        // Only checked items are sent, so an unchecked filter is absent from the body rather than
        // sent empty; if two checked items share a ParameterName, JSONObject.put keeps the later
        // value.
        JSONObject jsonObject = new JSONObject();
        List<CreateConditionItem> createConditionList = getCreateConditionList();
        for (CreateConditionItem item : createConditionList) {
            if (!item.isChecked)//没有勾选，不添加该字段
                continue;
            try {
                // A field whose put fails is printed and skipped, and the request still goes out
                // with the remaining fields.
                jsonObject.put(item.ParameterName, item.ParameterValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        showProgressDialog();
        Api.postJsonStrForBean("api/StoreOut/StoreOutServiceApplyItemSearch/SearchResult", jsonObject.toString(), new MVPApiListener<FormBean>() {
            @Override
            public void onSuccess(FormBean formBean) {
                dismissProgressDialog();
                // An empty result ends on a toast, and no chart screen is opened.
                List<FormBean.ResultBean> resultBeanList = formBean.result;
                if (resultBeanList.isEmpty()) {
                    msgToast("未查找到数据");
                    return;
                }
                Bundle bundle = new Bundle();
                // The list is copied into an ArrayList because putParcelableArrayList takes that
                // type. The key must match the one SalesCountChartShowActivity reads with
                // getParcelableArrayListExtra.
                bundle.putParcelableArrayList("parcelable_bean_array_list", new ArrayList<>(resultBeanList));
                JumpUtil.GotoActivity(OutboundQueryActivity.this, bundle, SalesCountChartShowActivity.class);

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // msgToast dismisses the progress dialog on this path as well.
                msgToast(errorResult.getErrorMsg());
            }
        }, FormBean.class);

    }

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected List<CreateConditionItem> getCreateConditionList() {
        return super.getCreateConditionList();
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
    protected void createSuccess(String responseStr, int errorCode) {

    }

    /**
     * Adds options only when TagId is 1; for every other TagId the item's SpinnerBeanList is left
     * as it was.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem spinnerItem) {
        //需要从本地获取数据,通过TagId判断从哪里获取数据,然后添加到列表中

        if (spinnerItem.TagId == 1) {

            // Each anonymous SpinnerBean pairs the value returned by getParameterValue with the
            // label returned by toString. They appear in the order added: company, month,
            // customer, category, attribute.
            spinnerItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "Company";
                }

                @Override
                public String toString() {
                    return "公司";
                }
            });

            spinnerItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "Month";
                }

                @Override
                public String toString() {
                    return "月份";
                }
            });


            spinnerItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "HospitalName";
                }

                @Override
                public String toString() {
                    return "客户";
                }
            });

            spinnerItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "SaleType";
                }

                @Override
                public String toString() {
                    return "类别";
                }
            });

            spinnerItem.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "SalesProp";
                }

                @Override
                public String toString() {
                    return "属性";
                }
            });

        }
    }
}
