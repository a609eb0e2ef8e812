/*
 * Collects the conditions and product quantities for a new operation apply and posts them as one
 * JSON request. Tapping the template field reads the company and service ids from the conditions,
 * fetches the templates for that pair and opens a multi-choice dialog. Confirming joins the ticked
 * ids and loads their product details into one list that both panes show. Rows are colored by
 * whether stock minus locked quantity covers the template quantity, and the right pane edits each
 * row's SelectedQty. The title bar's right item clamps quantities to availability, checks the
 * staff condition and posts; success broadcasts the new id, and a FinishAction closes the screen.
 */
package com.seldetia.application.function.operation.operationapply;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.functions.Action1;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class NewCreateOperationApplyActivity extends BaseCreateActivity<OperationApplyPresenter, OperationApplyModel, OperationAtStageTemplateDetail, OperationAtStageTemplateDetail> {
    /**
     * Single backing list for both panes, since getLeftRvList and getRightRvList both return it.
     * initTempDetail refills it in place with clear and addAll, so any reference to this list
     * object keeps seeing current rows. Quantities typed in the right pane are stored on these
     * same objects.
     */
    private List<OperationAtStageTemplateDetail> operationAtStageTemplateDetailList = new ArrayList<>();
    /**
     * Templates from the last non-empty ListTemplateOnly result; the dialog's row index which is
     * used directly as an index into this list, so it must not change while the dialog is open.
     */
    private List<OperationAtStageTemplate> operationAtStageTemplateList1;
    /**
     * Ids and names of ticked templates, kept in parallel and in tick order; replaced by new empty
     * lists each time the dialog is built and joined with commas on confirm.
     */
    private List<String> operationAtStageTemplateListid;
    private List<String> operationAtStageTemplateListName;
    /**
     * Read from the condition items when the template field is tapped; initTempDetail sends
     * nothing while either is 0 or less, and both are also sent by the location and create
     * requests.
     */
    private int companyId;
    private int serviceId;
    private String nowOperationAtStageTemplateId;
    private SpinnerEditText<BaseCreateActivity.SpinnerBean> template;
    private AlertDialog alertDialog3;
    private boolean flag = false;
    /**
     * Template names and tick flags for the dialog rows, same length and order as
     * operationAtStageTemplateList1.
     */
    private String items[];
    private boolean[] isCheck;
    /**
     * True while the condition area is shown; starts true to match the first label set in
     * initHeadAndFootContainer.
     */
    private boolean conditionsVisible = true;

    @Override
    protected void afterInitView() {
        // The spinner fields must exist before initSpinnerEditText looks up tag 1, hence super
        // first.
        super.afterInitView();
        initSpinnerEditText();
    }

    private void getTempLatelist(View v) {
        // Takes company and service ids from the conditions whose names contain CompanyId or
        // ServiceId; each ParameterValue must be a numeric string, as Integer.parseInt throws on
        // null or text. If no condition matches, the previous value is kept.
        for (CreateConditionItem item : getCreateConditionList()) {
            // 获取公司id和服务单元id
            if (item.ParameterName.contains("CompanyId")) {
                companyId = Integer.parseInt(item.ParameterValue);
            } else if (item.ParameterName.contains("ServiceId")) {
                serviceId = Integer.parseInt(item.ParameterValue);
            }
        }
        Api.getDataList("api/Operation/OperationApply/ListTemplateOnly", new Parameter().addParams("companyId", companyId).addParams("serviceId", serviceId), new MVPApiListener<List<OperationAtStageTemplate>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplate> result) {

                // With no templates the dialog is not shown, and the spinner data and template
                // list keep their old contents.
                if (result.size() == 0) {
                    ToastUtils.showShort("该公司+业务单元没有跟台模板");
                    return;
                }
                // Tag 1 is the template condition built in initCreateConditionList, so its spinner
                // data is swapped for the fresh list.
                listSparseArray.get(1).clear();
                listSparseArray.get(1).addAll(result);


                if (!result.isEmpty()) {
                    if (operationAtStageTemplateList1 != null) {
                        operationAtStageTemplateList1.clear();
                    }

                }
                operationAtStageTemplateList1 = result;
                int size = operationAtStageTemplateList1.size();
                // Rebuilt per fetch, e.g. three templates give three names and three true flags.
                // The first dialog gets null for its checked items, so it opens with no row ticked
                // regardless of these flags.
                items = new String[size];
                isCheck = new boolean[size];
                // 初始化勾选状态
                for (int i = 0; i < operationAtStageTemplateList1.size(); i++) {
                    items[i] = operationAtStageTemplateList1.get(i).Name;
                    isCheck[i] = true;
                }
                showMutilAlertDialog(v);
            }

            @Override
            public void onFail(ErrorResult error) {
                NewCreateOperationApplyActivity.this.msgToast(error.getErrorMsg());
            }
        }, OperationAtStageTemplate.class);
    }





    /*
     * 初始化跟台模板下拉框
     * */
    private void initSpinnerEditText() {
        // Tag 1 matches item5.TagId, the template condition.
        template = spinnerEditTextSparseArray.get(1);
        template.setFocusable(true);
        template.setFocusableInTouchMode(true);
        template.requestFocus();
        template.setHint("可以选择多模板或者不选模板");
        // Each tap refetches, so changing company or service and tapping again shows that pair's
        // templates.
        template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTempLatelist(view);
            }
        });
    }



    public void showMutilAlertDialog(View view) {
        final AlertDialog.Builder builder3 = new AlertDialog.Builder(NewCreateOperationApplyActivity.this);
        // New lists per dialog, so earlier picks are dropped, matching a dialog that opens
        // unticked.
        operationAtStageTemplateListid = new ArrayList<>();
        operationAtStageTemplateListName = new ArrayList<>();
        builder3.setTitle("选择跟台模板");
        builder3.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Ticking appends and unticking removes by value; List.remove(Object) drops the
                // first equal string, so when two templates share a name, unticking either removes
                // the first such name.
                if (isChecked) {
                    // 如果用户选中某个列表项，则添加到列表项集合
                    if (!TextUtils.isEmpty(String.valueOf(operationAtStageTemplateList1.get(which).Id))) {
                        operationAtStageTemplateListid.add(String.valueOf(operationAtStageTemplateList1.get(which).Id));
                        operationAtStageTemplateListName.add(String.valueOf(operationAtStageTemplateList1.get(which).Name));
                    }
                } else {
                    // 如果选中的列表项中存在该列表项，则将它删除
                    operationAtStageTemplateListid.remove(String.valueOf(operationAtStageTemplateList1.get(which).Id));

                    operationAtStageTemplateListName.remove(String.valueOf(operationAtStageTemplateList1.get(which).Name));
                }
            }
        });
        builder3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//设置确定按钮
                flag = true;
                // Joined in tick order, e.g. ticking id 7 then id 3 gives "7,3", which is sent as
                // strIds.
                String strnumId = listToString(operationAtStageTemplateListid);
                String strnumName = listToString(operationAtStageTemplateListName);
                int leftListNum = operationAtStageTemplateListid.size();
                // With nothing ticked, details are requested with null strIds and the field text
                // becomes empty, as listToString returns an empty string for an empty list.
                if (leftListNum == 0) {
                    initTempDetail(null);
                    nowOperationAtStageTemplateId = null;
                    operationAtStageTemplateListName.clear();
                    operationAtStageTemplateListid.clear();
                } else {
                    initTempDetail(strnumId);
                }

                template.setText(strnumName);
                // alertDialog3 holds the dialog built most recently, which is the one whose button
                // was pressed.
                alertDialog3.dismiss();// 关闭dialog


            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//设置取消按钮
                flag = true;
                alertDialog3.dismiss();
            }
        });
        // An AlertDialog closes after a button click, so select-all builds and shows a new dialog
        // from the same builder.
        builder3.setNeutralButton("全选", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (operationAtStageTemplateList1 == null) {
                    return;
                }

                // Names, flags and both selection lists are rebuilt from the template list in list
                // order, e.g. templates with ids 3 and 7 give "3,7" whatever was ticked before.
                int size = operationAtStageTemplateList1.size();

                items = new String[size];
                isCheck = new boolean[size];


                // 初始化items数组，全部勾选
                for (int i = 0; i < operationAtStageTemplateList1.size(); i++) {
                    items[i] = operationAtStageTemplateList1.get(i).Name;
                    isCheck[i] = true;
                }

                operationAtStageTemplateListName.clear();
                operationAtStageTemplateListid.clear();
                for (int j = 0; j < operationAtStageTemplateList1.size(); j++) {

                    operationAtStageTemplateListid.add(String.valueOf(operationAtStageTemplateList1.get(j).Id));
                    operationAtStageTemplateListName.add(String.valueOf(operationAtStageTemplateList1.get(j).Name));
                }
                flag = true;


                // Passing isCheck, now all true, opens the new dialog with every row ticked to
                // match the refilled lists; the listener mirrors the first one so later taps keep
                // the lists in step.
                builder3.setMultiChoiceItems(items, isCheck, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // 如果用户选中某个列表项，则添加到列表项集合
                            if (!TextUtils.isEmpty(String.valueOf(operationAtStageTemplateList1.get(which).Id))) {
                                operationAtStageTemplateListid.add(String.valueOf(operationAtStageTemplateList1.get(which).Id));
                                operationAtStageTemplateListName.add(String.valueOf(operationAtStageTemplateList1.get(which).Name));
                            }
                        } else {
                            // 如果选中的列表项中存在该列表项，则将它删除
                            operationAtStageTemplateListid.remove(String.valueOf(operationAtStageTemplateList1.get(which).Id));

                            operationAtStageTemplateListName.remove(String.valueOf(operationAtStageTemplateList1.get(which).Name));
                        }
                    }
                });
                // Reassigned so the confirm and cancel handlers dismiss this new dialog.
                alertDialog3 = builder3.create();
                alertDialog3.show();
            }
        });

        alertDialog3 = builder3.create();
        alertDialog3.show();

    }

    /**
     * The parameter shadows the field of the same name, so the field is not written here. Without
     * positive company and service ids no request is made and the lists stay as they are.
     */
    private void initTempDetail(String nowOperationAtStageTemplateId) {

        if (companyId > 0 && serviceId > 0) {
            Api.getDataList("api/v2/Operation/OperationApply/ListProductForTemplate", new Parameter().addParams("strIds", nowOperationAtStageTemplateId).addParams("companyId", companyId).addParams("serviceId", serviceId), new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
                @Override
                public void onSuccess(List<OperationAtStageTemplateDetail> result) {
                    // Sorts by the detail type's natural order, so both panes list rows in that
                    // order.
                    Collections.sort(result);

                    // Cleared and refilled rather than reassigned, because both panes read this
                    // same list object.
                    operationAtStageTemplateDetailList.clear();
                    operationAtStageTemplateDetailList.addAll(result);
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult error) {
                    NewCreateOperationApplyActivity.this.msgToast(error.getErrorMsg());
                }
            }, OperationAtStageTemplateDetail.class);
        }
    }

    private void initOperationApplyParameter() {
        Api.get("api/Operation/OperationApply/ApplyInit", null, new MVPApiListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {

            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }

            @Override
            public void parseResponseString(String resultStr) {
                super.parseResponseString(resultStr);
                final JSONObject jsonObject = JSON.parseObject(resultStr);
                JSONArray jsonArray_service = jsonObject.getJSONArray("Service");
                listSparseArray.get(-2).clear();
                BaseCreateActivity.SpinnerBean spinnerBean;
                for (int i = 0; i < jsonArray_service.size(); i++) {
                    JSONObject jObject = jsonArray_service.getJSONObject(i);
                    if (i == 0) {
                        serviceId = jObject.getInteger("Id");
                    }
                    spinnerBean = jObject.toJavaObject(BaseBean.class);
                    listSparseArray.get(-2).add(spinnerBean);
                }
                refreshSpinner(-2);

                JSONArray jsonArray_company = jsonObject.getJSONArray("Companies");
                listSparseArray.get(-1).clear();
                for (int i = 0; i < jsonArray_company.size(); i++) {
                    JSONObject jObject = jsonArray_company.getJSONObject(i);
                    if (i == 0) {
                        companyId = jObject.getInteger("Id");
                    }
                    spinnerBean = jObject.toJavaObject(BaseBean.class);
                    listSparseArray.get(-1).add(spinnerBean);
                }
                refreshSpinner(-1);

                JSONArray jsonArray_serviceUser = jsonObject.getJSONArray("ServiceStaff");
                listSparseArray.get(-3).clear();
                for (int i = 0; i < jsonArray_serviceUser.size(); i++) {
                    JSONObject jObject = jsonArray_serviceUser.getJSONObject(i);
                    spinnerBean = jObject.toJavaObject(CommonApi.ServiceUser.class);
                    listSparseArray.get(-3).add(spinnerBean);
                }
                refreshSpinner(-3);
            }
        }, BaseBean.class, true);
    }

    // 将集合拼接成以逗号分隔的字符串
    public static String listToString(List<String> list) {
        // e.g. ["3", "7"] gives "3,7" and ["3"] gives "3".
        StringBuilder sb = new StringBuilder();
        // 判断是否为空。空则直接返回空字符串。
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // 小于长度-1的时候，就是进行拼接
                if (i < (list.size() - 1)) {
                    sb.append(list.get(i)).append(",");
                } else { // 最后一项只追加内容，不加逗号
                    sb.append(list.get(i));
                }
            }

        }
        return sb.toString();
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        // Each item's ParameterName is the key onRightItemClick sends its value under, and
        // getTempLatelist reads company and service back from this list by name.
        List<CreateConditionItem> list = new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate));

        CreateConditionItem conditionItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        conditionItem.ConditionTitle = "平台公司:";
        list.add(conditionItem);
        CreateConditionItem conditionItem2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        conditionItem2.GetDataFromLocal = false;
        list.add(conditionItem2);
        CreateConditionItem conditionItem3 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServiceUser);
        conditionItem3.ParameterName = "ServiceUserName";
        list.add(conditionItem3);
        CreateConditionItem item4 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonStaff);
        item4.ParameterName = "StaffUserName";
        item4.URL = "api/Operation/OperationApply/ListStaffPlus";
        item4.tClass = CommonApi.ServiceUser.class;
        item4.ConditionTitle = "平台人员:";
        list.add(item4);

        CreateConditionItem item5 = new CreateConditionItem();
        // TagId 1 links this condition to spinnerEditTextSparseArray.get(1) and
        // listSparseArray.get(1), used by initSpinnerEditText and getTempLatelist.
        item5.TagId = 1;
        item5.ConditionTitle = "跟台模板:";
        item5.tClass = OperationAtStageTemplate.class;
        item5.GetDataFromLocal = false;       //不从本地获取
        // The create request's condition loop writes this key after the fixed TemplateItemId put
        // in onRightItemClick, so this condition's value replaces it.
        item5.ParameterName = "TemplateItemId";
        item5.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, CreateConditionItem.CommonService};  //依赖 -1 和 -2 两个条件
        list.add(item5);

        return list;
    }

    private void changeTextColor(ViewHolder holder1, OperationAtStageTemplateDetail operationAtStageTemplateDetail) {
        // RxJava 2 emits no nulls, so a missing container becomes an empty LinearLayout, which
        // sends the chain to the single tv view below.
        Observable.just(holder1).flatMap(holder -> {
            LinearLayout viewGroup = (LinearLayout) holder.getView(R.id.container);
            if (viewGroup == null) {
                return Observable.just(new LinearLayout(NewCreateOperationApplyActivity.this));
            }
            return Observable.just(viewGroup);
        }).flatMap(viewGroup -> {

            // Colors every child of the container, or only the tv view when the container has no
            // children.
            List<View> viewList = new ArrayList<>();
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewList.add(viewGroup.getChildAt(i));
                }
            } else {
                View view = holder1.getView(R.id.tv);
                viewList.add(view);
            }
            return Observable.fromIterable(viewList);

        }).compose(new TransformerThreadIO2Main<View>()).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) {
                // Example: StoreQuantity 10 and LockQuantity 3 leave 7, so Quantity 7 is black and
                // 8 is red; StoreQuantity 0 is always red. Views that are neither TextView nor
                // AutoBindDataView keep their color.
                int color;
                // 库存减去锁库数量足够时显示黑色，否则显示红色
                if (operationAtStageTemplateDetail.StoreQuantity != 0 && operationAtStageTemplateDetail.Quantity <= (operationAtStageTemplateDetail.StoreQuantity - operationAtStageTemplateDetail.LockQuantity)

                ) {

                    color = Color.BLACK;
                } else {
                    color = Color.RED;
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                } else if (view instanceof ViewUtil.AutoBindDataView) {
                    ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                }
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("创建跟台申请");
        setRightItemText("创建");
        // Shows the content straight away instead of a loading state.
        setLoadLayoutStatus(LoadingLayout.Success);
    }


    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Clamps each chosen quantity to what is free: StoreQuantity - ApplyQuantity -
        // LockQuantity. E.g. 10 - 2 - 3 = 5: a pick of 4 stays, 8 becomes 5; when the free amount
        // is 0 or less, any pick becomes 0. Values are written back to the shared list before the
        // staff check, so they stay clamped even if the request is stopped below.
        for (OperationAtStageTemplateDetail operationAtStageTemplateDetail : getRightRvList()) {
            int availableQuantity = operationAtStageTemplateDetail.StoreQuantity - operationAtStageTemplateDetail.ApplyQuantity - operationAtStageTemplateDetail.LockQuantity;//可用数量
            if (operationAtStageTemplateDetail.SelectedQty < availableQuantity) {
                continue;
            }
            if (availableQuantity > 0 && operationAtStageTemplateDetail.SelectedQty >= availableQuantity) {
                operationAtStageTemplateDetail.SelectedQty = availableQuantity;
            } else {
                operationAtStageTemplateDetail.SelectedQty = 0;
            }
        }
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("TemplateItemId", nowOperationAtStageTemplateId);
        jsonObject1.put("ServiceId", serviceId);
        jsonObject1.put("CompanyId", companyId);    //公司id
        // The same note text is sent under both note and remark.
        jsonObject1.put("note", noteView.getText().toString());
        jsonObject1.put("remark", noteView.getText().toString());
        // Runs after the fixed keys, so a condition whose ParameterName equals one of them
        // replaces that value. A staff condition without a value stops the method here, before any
        // request.
        for (CreateConditionItem parameter : getCreateConditionList()) {
            if (parameter.ParameterName.equals("StaffUserName") && parameter.ParameterValue == null) {
                msgToast("请选择平台人员！");
                return;
            }
            jsonObject1.put(parameter.ParameterName, parameter.ParameterValue);
        }
        JSONObject params = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        // Every row is sent, including rows whose quantity is 0 after clamping.
        for (OperationAtStageTemplateDetail operationAtStageTemplateDetail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Mark", operationAtStageTemplateDetail.Mark);
            jsonObject.put("ProductId", operationAtStageTemplateDetail.ProductId);
            jsonObject.put("Quantity", operationAtStageTemplateDetail.SelectedQty);
            jsonObject.put("ServiceId", operationAtStageTemplateDetail.ServiceId);
            jsonArray1.add(jsonObject);
        }
        params.put("Item", jsonObject1);
        params.put("Details", jsonArray1);

        Api.postJsonStr("api/Operation/OperationApply/Create", params.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                Integer integer = result.getData();
                // A response without an id passes -1 to createSuccess.
                int operationApplyId = (integer == null ? -1 : integer);
                createSuccess(result.getMsg(), operationApplyId);
            }

            @Override
            public void onFail(ErrorResult error) {
                NewCreateOperationApplyActivity.this.msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another screen closes this one by posting a FinishAction with the CREATE_OPERATIONAPPLY
        // flag; other flags are ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(finishAction -> {
                    if (finishAction.getFlag() == FinishAction.CREATE_OPERATIONAPPLY) {
                        finish();
                    }
                });
    }

    @Override
    protected void createSuccess(String result, int operationApplyId) {
        // Broadcasts the new id so a list screen can refresh; no super call and no finish here,
        // closing comes through the FinishAction subscription in onCreate.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST, true, operationApplyId));
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getRightRvList() {
        // Both panes return the same list, so row i on the left and row i on the right are the
        // same detail.
        return operationAtStageTemplateDetailList;
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getLeftRvList() {
        return operationAtStageTemplateDetailList;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(R.string.product_no);
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView clickChangeQuantityView = headView.findViewById(R.id.cv);
        clickChangeQuantityView.setText(getString(R.string.qty));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_operationapply_detail_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationAtStageTemplateDetail operationAtStageTemplateDetail, int posstart) {
        // Left pane shows only the product number, colored by the same stock rule as the right
        // pane.
        holder.setText(R.id.tv, operationAtStageTemplateDetail.ProductNo);
        changeTextColor(holder, operationAtStageTemplateDetail);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationAtStageTemplateDetail operationAtStageTemplateDetail, int position) {
        changeTextColor(holder, operationAtStageTemplateDetail);
        holder.setText(R.id.tv1, operationAtStageTemplateDetail.ProductName);
        holder.setText(R.id.tv4, operationAtStageTemplateDetail.Specification);
        holder.setText(R.id.tv7, operationAtStageTemplateDetail.Quantity + "");
        holder.setText(R.id.LockQuantity, operationAtStageTemplateDetail.LockQuantity + "");
        holder.setText(R.id.ApplyQuantity, operationAtStageTemplateDetail.ApplyQuantity + "");
        holder.setVisible(R.id.ServiceName, false);
        holder.setVisible(R.id.MarkType, false);
        ClickChangeQuantityView qtyEditView = holder.getView(R.id.cv);
        // Shows the row's SelectedQty, which onRightItemClick later clamps and sends.
        qtyEditView.setText(String.valueOf(operationAtStageTemplateDetail.SelectedQty));
        qtyEditView.setQuantityRange(Integer.MAX_VALUE, 0);
        qtyEditView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                // Position is read when the value changes rather than captured at bind time, so a
                // recycled holder writes into the row it shows now; the text must parse as an
                // integer.
                int adapterPosition = holder.getAdapterPosition();
                LogUtil.i("position:" + adapterPosition);
                getRightRvList().get(adapterPosition).SelectedQty = Integer.parseInt(quantity);
            }
        });
        // Passed as clickable, so tapping the stock number opens that product's store locations.
        setClickSpan((TextView) holder.getView(R.id.StoreQuantity), operationAtStageTemplateDetail.StoreQuantity + "", true, operationAtStageTemplateDetail);
    }

    private void setClickSpan(TextView textView, String content, boolean isClickable, OperationAtStageTemplateDetail operationAtStageTemplateDetail) {
        if (!isClickable) {
            int color = ContextCompat.getColor(NewCreateOperationApplyActivity.this, R.color.font_202020);
            textView.setText(content);
            textView.setTextColor(color);
            return;
        }
        int color = ContextCompat.getColor(NewCreateOperationApplyActivity.this, R.color.important_color);
        SpanUtils.with(textView).append(content).setClickSpan(color, true, v -> {
            showProgressDialog();
            // Sends the row's own ServiceId, while the company comes from the field set when
            // templates were loaded.
            Api.get("api/SClientOperation/OperationApply/ViewStoreLocation", new Parameter().addParams("companyId", companyId).addParams("serviceId", operationAtStageTemplateDetail.ServiceId).addParams("productId", operationAtStageTemplateDetail.ProductId).addParams("mark", operationAtStageTemplateDetail.Mark), new MVPApiListener<List>() {
                @Override
                public void onSuccess(List result) {
                    dismissProgressDialog();
                }

                @Override
                public void onFail(ErrorResult error) {
                    dismissProgressDialog();
                }

                @Override
                public void parseResponseString(String resultStr) {
                    // The location dialog is built from the raw response with Gson here; onSuccess
                    // and onFail only hide the progress dialog.
                    super.parseResponseString(resultStr);
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    ShowOperationLocationBean showOperationLocationBean = gson.fromJson(resultStr, ShowOperationLocationBean.class);
                    List<ShowOperationLocationBean.RowsBean> locationDataBeanList = showOperationLocationBean.getRows();
                    // Kept in a field so the row callback can dismiss it; choosing a row only
                    // closes the dialog.
                    showLocationDialog = new ShowOperationLocationDialog(NewCreateOperationApplyActivity.this, locationDataBeanList, new Action1<ShowOperationLocationBean.RowsBean>() {
                        @Override
                        public void call(ShowOperationLocationBean.RowsBean rowsBean) {
                            showLocationDialog.dismiss();
                        }
                    });
                    showLocationDialog.show();
                }
            }, List.class, true);
        }).create();
    }

    ShowOperationLocationDialog showLocationDialog;

    @Override
    protected boolean isNeedNoteView() {
        // Enables the note field whose text onRightItemClick sends.
        return true;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem parameter) {

    }


    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat llHeadContainer, LinearLayoutCompat llFootContainer, LinearLayoutCompat llRootContainer) {
        super.initHeadAndFootContainer(llHeadContainer, llFootContainer, llRootContainer);
        // The divider goes into the head container, and its label toggles the condition area.
        View view = LayoutInflater.from(this).inflate(R.layout.view_detail_divide, null);
        llHeadContainer.addView(view);

        TextView textView = view.findViewById(R.id.txt_tips);
        textView.setText("点击---展开明细");
        // 点击切换条件区域的显示与隐藏
        textView.setOnClickListener(v -> {
                    // conditionsVisible is true while the conditions are visible. Each tap flips it with ^=
                    // true and swaps the label text.
                    if (conditionsVisible) {
                        textView.setText("点击---收起明细");
                        getConditionContainer().setVisibility(View.GONE);
                        conditionsVisible ^= true;
                    } else {
                        textView.setText("点击---展开明细");
                        conditionsVisible ^= true;
                        getConditionContainer().setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Re-requests details with the stored template id, under the same positive company and
        // service id rule as any initTempDetail call.
        initTempDetail(nowOperationAtStageTemplateId);
    }

    @Override
    protected String getCreateUrl() {
        // onRightItemClick posts to its own URL, so none is given here.
        return null;
    }

    @Override
    protected boolean needCreateButton() {
        // Creation is triggered by the title bar's right item set in initView.
        return false;
    }
}
