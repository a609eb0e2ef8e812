/*
 * Collects date, company, service and statistics-type conditions and posts the checked ones as
 * JSON to the sales statistics list endpoint. A non-empty result is passed to
 * SalesCountChartShowActivity for charting. The base create activity draws the items from
 * initCreateConditionList, requests local spinner options through onNeedGetDataFromLocal, and
 * calls onFinishButtonClick from the relabelled finish button. The two date items are shared with
 * their picker callbacks, so a picked date changes what the next query sends.
 */
package com.seldetia.application.function.statisticalform.sales;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.FormBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//销售统计专用统计查询
public class SalesCountSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("销售统计");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // Capacity 4 is only a starting size; the list grows when the fifth item is added.
        List<CreateConditionItem> itemList = new ArrayList<>(4);

        // Start date is picked through the date icon instead of a spinner. It starts at
        // DateUtil.getMinMonthDate and is sent as BillDateB.
        CreateConditionItem ReserveDateB = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        ReserveDateB.ConditionTitle = "起始日期:";
        ReserveDateB.ShowSpinner = false;
        ReserveDateB.ParameterName = "BillDateB";
        ReserveDateB.ExtIconRes = R.drawable.selector_date;
        ReserveDateB.NeedGetData = false;
        ReserveDateB.ParameterValue = DateUtil.getMinMonthDate();
        // The callback updates ParameterValue and the bound text view together, so the form shows
        // what will be sent; BindTextView must be set before the icon is tapped.
        ReserveDateB.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((date, v) -> {
                        ReserveDateB.ParameterValue = DateUtil.getDateStr(date);
                        ReserveDateB.BindTextView.setText(ReserveDateB.ParameterValue);
                    }).show();
        };
        itemList.add(ReserveDateB);

        // End date uses the same setup, defaults to DateUtil.getMaxMonthDate and is sent as
        // BillDateE.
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
        itemList.add(ReserveDateE);


        // The company item keeps the ParameterName set by the common preset; only its check box is
        // enabled here.
        CreateConditionItem PinCodeItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        PinCodeItem.needShowCheckBox = true;
        itemList.add(PinCodeItem);

        CreateConditionItem customer = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        customer.ParameterName = "ServiceName";
        customer.needShowCheckBox = true;
        itemList.add(customer);

        // The statistics type item is not given a check box here; its five options come from
        // onNeedGetDataFromLocal through TagId 1.
        CreateConditionItem type = new CreateConditionItem();
        type.GetDataFromLocal = true;
        type.ParameterName = "Type";
        type.TagId = 1;
        type.ConditionTitle = "统计类型:";
        itemList.add(type);

        return itemList;
    }


    @Override
    protected String getCreateUrl() {
        return null;
    }



    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Turns the finish button into the query button.
        getFinishButton().setText("查   询");
    }

    @Override
    protected void onFinishButtonClick() {//查询销售统计数据

        // Builds the body from checked items only, so an unchecked item contributes no key at all.
        // JSONObject.put replaces an earlier value under the same key.
        JSONObject jsonObject = new JSONObject();
        List<CreateConditionItem> createConditionList = getCreateConditionList();
        for (CreateConditionItem item : createConditionList) {
            if (!item.isChecked)//没有勾选，不添加该字段
                continue;
            try {
                jsonObject.put(item.ParameterName, item.ParameterValue);
            } catch (JSONException e) {
                // A field that fails to go in is printed and dropped, and the rest are still sent.
                e.printStackTrace();
            }
        }

        showProgressDialog();
        Api.postJsonStrForBean("api/v1/SalesStatistics/GetList", jsonObject.toString(), new MVPApiListener<FormBean>() {
            @Override
            public void onSuccess(FormBean formBean) {
                // The progress dialog is closed first, so it ends on both the empty and the
                // non-empty branch.
                dismissProgressDialog();
                List<FormBean.ResultBean> resultBeanList = formBean.result;
                // With no rows the user gets a toast, and the chart screen stays closed.
                if (resultBeanList.isEmpty()) {
                    msgToast("未查找到数据");
                    return;
                }
                Bundle bundle = new Bundle();
                // The list is copied into an ArrayList for putParcelableArrayList, under the same
                // key that SalesCountChartShowActivity reads back.
                bundle.putParcelableArrayList("parcelable_bean_array_list", new ArrayList<>(resultBeanList));
                JumpUtil.GotoActivity(SalesCountSearchActivity.this, bundle, SalesCountChartShowActivity.class);

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // msgToast also closes the progress dialog.
                msgToast(errorResult.getErrorMsg());
            }
        }, FormBean.class);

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

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem spinnerItem) {
        // Options are added only for TagId 1, the statistics type item above; other items are left
        // as they were.
        if (spinnerItem.TagId == 1) {

            // Options appear in this order. Each carries its getParameterValue string (Company,
            // Month, HospitalName, SaleType, SalesProp) and shows its toString label (company,
            // month, customer, category, attribute).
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
