/*
 * Builds a statistics query form with company, statistics type and start and end date conditions,
 * sends the checked ones to the statistics endpoint and opens a chart screen on the answer. The
 * date pickers and the local type list write straight into the condition items, which
 * onFinishButtonClick later reads back as request parameters. The response is written to a cache
 * temp file under a fixed name before the chart screen is opened, with costs masked when the
 * server denies cost access. getData uses the same cost flag to pick which charts that screen
 * builds.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.function.statisticalform.common.charshow.CharShowCreater;
import com.seldetia.application.function.statisticalform.common.charshow.CommonCharShowActivity;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerificationCountSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("核销统计");
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem creatorCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        creatorCondition.needShowCheckBox = true;
        list.add(creatorCondition);

        // The statistics type has no common preset; GetDataFromLocal together with TagId 1 makes
        // its options come from onNeedGetDataFromLocal instead of a server call.
        CreateConditionItem typeCondition = new CreateConditionItem();
        typeCondition.GetDataFromLocal = true;
        typeCondition.ParameterName = "Type";
        typeCondition.TagId = 1;
        typeCondition.ConditionTitle = "统计类型:";
        list.add(typeCondition);
        CreateConditionItem createDateCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        createDateCondition.ConditionTitle = "起始日期:";
        createDateCondition.ShowSpinner = false;
        createDateCondition.ParameterName = "BiilDateB";
        createDateCondition.ExtIconRes = R.drawable.selector_date;
        // NeedGetData false keeps this date field from loading choices, so its value comes only
        // from the default below or from the picker.
        createDateCondition.NeedGetData = false;
        createDateCondition.ParameterValue = DateUtil.getMinMonthDate();

        // The picker callback writes the formatted date into ParameterValue, which is what gets
        // submitted, and mirrors it into BindTextView so the shown text and the sent value stay
        // equal.
        createDateCondition.SearchIconOnclickListener = (view1, conditionItem) -> {
            new TimePickerDialog.Builder(VerificationCountSearchActivity.this).setOnTimeSelectListener(
                    (date, view) -> {
                        createDateCondition.ParameterValue = DateUtil.getDateStr(date);
                        createDateCondition.BindTextView.setText(createDateCondition.ParameterValue);
                    }
            ).show();
        };
        list.add(createDateCondition);

        CreateConditionItem endCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endCondition.ConditionTitle = "截止日期:";
        endCondition.ShowSpinner = false;
        endCondition.NeedGetData = false;
        endCondition.ParameterName = "BiilDateE";
        endCondition.ParameterValue = DateUtil.getMaxMonthDate();
        endCondition.ExtIconRes = R.drawable.selector_date;
        // Mirrors the start-date setup; neither picker is given a current date here, so each opens
        // on its own default rather than on the chosen value.
        endCondition.SearchIconOnclickListener = (view1, conditionItem) -> {
            new TimePickerDialog.Builder(VerificationCountSearchActivity.this).setOnTimeSelectListener(
                    (date, view) -> {
                        endCondition.ParameterValue = DateUtil.getDateStr(date);
                        endCondition.BindTextView.setText(endCondition.ParameterValue);
                    }
            ).show();
        };
        list.add(endCondition);
        return list;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Relabels the base form's submit button so it reads as a query button.
        getFinishButton().setText("查   询");
    }

    @Override
    protected void onFinishButtonClick() {
        Parameter parameter = new Parameter();
        // Only conditions whose isChecked is set add a parameter, each as its ParameterName with
        // its current ParameterValue, so an unchecked condition is left out of the request
        // entirely.
        for (CreateConditionItem item :
                getCreateConditionList()) {
            if (!item.isChecked) {
                continue;
            }
            parameter.addParams(item.ParameterName, item.ParameterValue);
        }

        showProgressDialog();

        Api.get("api/v1/TempStoreOut/GetStatisticsList", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);
                // The dialog is dismissed first so it closes on every path below, including a body
                // that does not parse to an object.
                dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(responseString);
                if (jsonObject == null) {
                    return;
                }

                JSONArray rows = jsonObject.getJSONArray("result");
                // A missing or empty result array ends here with a toast, so no file is written
                // and no chart screen opens.
                if (rows == null || rows.isEmpty()) {
                    msgToast("未查找到数据!");
                    return;
                }
                // When the flag is false, every row's UnitCost becomes the placeholder string;
                // because rows is the array held inside jsonObject, the masked values also reach
                // the file written below.
                boolean isCanSeeCost = jsonObject.getBoolean("iscanseecost");
                if (!isCanSeeCost) {
                    // hide cost values from users who may not see them
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject innerObject = rows.getJSONObject(i);
                        innerObject.remove("UnitCost");
                        innerObject.put("UnitCost", "***");
                    }
                }
                // The whole response, not just the rows, goes to the temp file under a fixed name;
                // the chart screen is handed the key result rather than the data itself.
                File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                FileUtil.writeStrToFile(jsonObject.toJSONString(), file.getAbsolutePath());
                CommonCharShowActivity.gotoCommonCharShowActivity(VerificationCountSearchActivity.this, getData(isCanSeeCost), "result");
            }

            @Override
            public void onSuccess(BaseSuccessResult result) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class, true);
    }

    /**
     * Returns chart descriptors for the chart screen: two charts over UnitCost grouped by
     * ItemName, added only when costs are visible, and then always one table. For example,
     * isCanSeeCost true yields a pie chart, a bar chart and a table, three beans in all, while
     * false yields the table alone.
     */
    private ArrayList<CharShowCreater.CharShowCreateBean> getData(Boolean isCanSeeCost) {
        ArrayList<CharShowCreater.CharShowCreateBean> list = new ArrayList<>();

        if (isCanSeeCost) {
            CharShowCreater.CharShowCreateBean histagramShow = new CharShowCreater.CharShowCreateBean();
            histagramShow.CharType = CharShowCreater.CharShowCreateBean.CHARTYPE.PIECHAR;
            histagramShow.ValueFieldName = "UnitCost";
            histagramShow.ItemNameFileName = "ItemName";
            histagramShow.CountTypeName = "核销统计";
            list.add(histagramShow);

            CharShowCreater.CharShowCreateBean pieShow = new CharShowCreater.CharShowCreateBean();
            pieShow.CharType = CharShowCreater.CharShowCreateBean.CHARTYPE.BARCHAR;
            pieShow.ValueFieldName = "UnitCost";
            pieShow.ItemNameFileName = "ItemName";
            pieShow.CountTypeName = "核销统计";
            list.add(pieShow);
        }

        CharShowCreater.CharShowCreateBean treeShow = new CharShowCreater.CharShowCreateBean();
        treeShow.CharType = CharShowCreater.CharShowCreateBean.CHARTYPE.TABLEFORM;
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> treeShowCreaterBeen = new ArrayList<>();
        CommonViewHolderCreater.TreeShowCreateBean treeViewRoot = new CommonViewHolderCreater.TreeShowCreateBean();

        // itemTag lists the row fields in column order, and headMap maps each of those field names
        // to its heading text.
        treeViewRoot.itemTag = new String[]{"ItemName", "Count", "UnitCost"};
        treeViewRoot.headMap = new HashMap<>();
        treeViewRoot.headMap.put("ItemName", "项目");
        treeViewRoot.headMap.put("Count", "产品数量");
        treeViewRoot.headMap.put("UnitCost", "成本合计");
        treeViewRoot.nowLevel = 0;
        treeViewRoot.headTextColorRes = R.color.toolbar_bg;
        treeViewRoot.needPadding = false;
        treeViewRoot.needShowArrowIcon = false;
        treeViewRoot.headBackColorRes = R.color.list_head;
        treeViewRoot.contentBackColorRes = R.drawable.whitebox_storke1;
        // nextLevelJsonKey names the JSON field, ProductNameGroup, that holds the level below each
        // top-level row.
        treeViewRoot.nextLevelJsonKey = "ProductNameGroup";
        treeShowCreaterBeen.add(treeViewRoot);
        treeShow.createrBeen = treeShowCreaterBeen;

        list.add(treeShow);
        return list;
    }

    @Override
    protected List<CreateConditionItem> getCreateConditionList() {
        return super.getCreateConditionList();
    }

    @Override
    protected void createSuccess(String data, int position) {

    }

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        if (item.TagId == 1) {
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "Company";
                }

                @Override
                public String toString() {
                    return "公司";
                }
            });
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "Month";
                }

                @Override
                public String toString() {
                    return "月份";
                }
            });
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "CustomName";
                }

                @Override
                public String toString() {
                    return "客户";
                }
            });
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "ProductType";
                }

                @Override
                public String toString() {
                    return "产品类别";
                }
            });
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "ProdureName";
                }

                @Override
                public String toString() {
                    return "厂家";
                }
            });
            item.SpinnerBeanList.add(new SpinnerBean() {
                @Override
                public String getParameterValue() {
                    return "AgentName";
                }

                @Override
                public String toString() {
                    return "供应商";
                }
            });
        }
    }
}
