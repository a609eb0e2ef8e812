/*
 * Screen for recording how the missing items of one operation item are handled. onCreate reads id,
 * detailId, CompanyId and ServiceId from the intent, loads the remaining detail rows into a list,
 * and loads the hospital choices into a spinner. Picking a hospital loads that hospital's people
 * into a second spinner, and picking a person sets personId. Each of the three action buttons
 * drops rows whose ExistQuantity is 0, builds the same Details array and posts it to
 * AddOrUpdateDetail with ResultType 1, 2 or 3. On success the rows reload from the server. rows
 * and personId are state shared between the network callbacks and the click handler.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.operationlose.OperationLoseDetailResult;
import com.seldetia.application.function.operation.adapter.OperationLoseDetailAdapter;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OperationLoseAddDetaileActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.ns_hospitalperson)
    private Spinner ns_hospitalperson;

    @ViewInject(R.id.tv_used)
    private TextView tv_used;

    @ViewInject(R.id.tv_turn_commission)
    private TextView tv_turn_commission;

    @ViewInject(R.id.seHospitalName)
    private Spinner ns_hospitalname;

    @ViewInject(R.id.tv_turn_ts)
    private TextView tv_turn_ts;

    @ViewInject(R.id.lv_operation_lose_detail)
    private ListView lv_operation_lose_detail;

    @ViewInject(R.id.ic_back)
    private AppCompatImageView ic_back;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;

    private OperationLoseDetailAdapter operationLoseDetailAdapter;

    /**
     * Stays null until the first detail load succeeds, and the click handlers return early while
     * it is null. Each reload replaces it, and the click handlers remove rows from it in place.
     */
    private List<OperationLoseDetailResult.RowsBean> rows;

    /**
     * Both spinners use this list and the adapter below; each load builds new instances, so these
     * fields always hold the most recently loaded spinner's data.
     */
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;

    private int id;
    private int companyId;
    private String serviceId;

    /**
     * 0 means no person is chosen. ResultType 2 and 3 refuse to submit while it is 0.
     */
    private int personId;

    private int hosptialId;

    private int count;

    /**
     * Sent as OperationLoseProductId in every submit.
     */
    private int detailId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (null != window){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_operationadd_losedetail);
        x.view().inject(this);
        toolbar_title.setText("添加缺货处理明细");
        ic_back.setOnClickListener(this);
        tv_turn_ts.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_turn_commission.setOnClickListener(this);
        // Each of these extras defaults to 0 when absent.
        id = getIntent().getIntExtra("id",0);
        detailId = getIntent().getIntExtra("detailId",0);
        initDetail(id);
        companyId = getIntent().getIntExtra("CompanyId",0);
        serviceId = getIntent().getStringExtra("ServiceId");
        // ServiceId must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, which aborts onCreate.
        int parsedServiceId = Integer.parseInt(serviceId);
        initHospital(companyId,parsedServiceId,id);
    }

    private void initDetail(int id) {
        Parameter parameter = new Parameter();
        parameter.addParams("operationItemId",id);
        // On success the rows and the list adapter are replaced. On failure the screen closes, and
        // this also applies to the reloads triggered after each successful submit.
        Api.get("api/Operation/LoseProduct/LeftDetails", parameter, new MVPApiListener<OperationLoseDetailResult>() {
            @Override
            public void onSuccess(OperationLoseDetailResult data) {
                rows = data.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    // Adds the sum of Quantity, not ExistQuantity, to count. Example: rows with
                    // quantities 2 and 3 raise count by 5.
                    count += rows.get(i).getQuantity();
                }
                operationLoseDetailAdapter = new OperationLoseDetailAdapter(OperationLoseAddDetaileActivity.this,0,rows);
                lv_operation_lose_detail.setAdapter(operationLoseDetailAdapter);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
                finish();
            }
        },OperationLoseDetailResult.class);
    }

    private void initHospital(int CompanyId, int ServiceId,int id) {
        // On failure nothing happens, which leaves the hospital spinner empty and personId at 0,
        // so ResultType 2 and 3 cannot be submitted.
        CommonApi.getLoseCommonHosptialList(CompanyId,ServiceId,id, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeen) {
                data_list = new ArrayList<>();
                for (int i = 0;i<baseBeen.size();i++){
                    data_list.add(baseBeen.get(i).getName());
                }
                arr_adapter = new ArrayAdapter<>(OperationLoseAddDetaileActivity.this,android.R.layout.simple_spinner_item,data_list);
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ns_hospitalname.setAdapter(arr_adapter);
                ns_hospitalname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Clearing personId first means a person chosen under the previous
                        // hospital is not submitted under the new one. personId stays 0 until a
                        // person is selected from the newly loaded list.
                        personId = 0;
                        initHospitalPerson(baseBeen.get(position).getId());
                        hosptialId = baseBeen.get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        });
    }

    private void initHospitalPerson(int id) {
        CommonApi.getOperationHosptialPersonList(id, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeen) {
                data_list = new ArrayList<>();
                for (int i = 0;i<baseBeen.size();i++){
                    data_list.add(baseBeen.get(i).getName());
                }
                arr_adapter = new ArrayAdapter<>(OperationLoseAddDetaileActivity.this,android.R.layout.simple_spinner_item,data_list);
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ns_hospitalperson.setAdapter(arr_adapter);
                ns_hospitalperson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions match baseBeen because data_list was built from it in the same
                        // order.
                        personId = baseBeen.get(position).getId();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to super.
        if ( KeyEvent.KEYCODE_BACK == keyCode) {//此为监测返回键
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_turn_ts:
                // This action requires a chosen person before it looks at any rows.
                if (personId == 0){
                    ToastUtils.showShort("请添加暂存人");
                    return;
                }
                if (rows == null){
                    return;
                }
                // Removing while walking forward shifts later rows down, so i-- re-checks the same
                // index. Example: ExistQuantities [0,0,5] remove index 0 to give [0,5], check
                // index 0 again and remove it to give [5], and 5 is kept.
                for (int i = 0 ;i < rows.size();i++){
                    if (rows.get(i).getExistQuantity() == 0){
                        rows.remove(i);
                        i--;
                    }
                }
                if (rows.size() == 0){
                    ToastUtils.showShort("请添加明细");
                    return;
                }
                // Each remaining row becomes one Details entry. Its Quantity is taken from
                // ExistQuantity, not Quantity.
                JSONObject jsonObject0 = new JSONObject();
                JSONArray jsonArray0 = new JSONArray();
                for (int i = 0;i< rows.size();i++){
                    JSONObject jo = new JSONObject();
                    jo.put("BarCode",rows.get(i).getBarCode());
                    jo.put("LotNo",rows.get(i).getLotNo());
                    jo.put("ValidDate",rows.get(i).getValidDate());
                    jo.put("Quantity",rows.get(i).getExistQuantity());
                    jo.put("Mark",rows.get(i).getMark());
                    jo.put("ServiceId",rows.get(i).getServiceId());
                    jo.put("UnitCost",rows.get(i).getUnitCost());
                    jo.put("SysBakId",rows.get(i).getSysBakId());
                    jo.put("AgentId",rows.get(i).getAgentId());
                    jsonArray0.add(jo);
                }
                jsonObject0.put("HospitalPersonId",personId);
                // ResultType 2 is sent together with the chosen HospitalPersonId.
                jsonObject0.put("ResultType",2);
                jsonObject0.put("OperationLoseProductId",detailId);
                jsonObject0.put("Details",jsonArray0);
                Api.postJsonStr("api/Operation/LoseProduct/LoseList/AddOrUpdateDetail", jsonObject0.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult o) {
                        // Reloading makes rows reflect what the server now holds.
                        initDetail(id);
                        ToastUtils.showShort(o.getOkMsg());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        ToastUtils.showShort(errorResult.getMsg());
                    }
                }, BaseSuccessResult.class);
                break;
            case R.id.tv_used:
                // initDetail is asynchronous, so the checks and the payload below still use the
                // rows already in memory. The reload replaces them later.
                initDetail(id);
                if (rows == null){
                    return;
                }
                for (int i = 0 ;i < rows.size();i++){
                    if (rows.get(i).getExistQuantity() == 0){
                        rows.remove(i);
                        i--;
                    }
                }
                // Unlike ResultType 2, here the zero-quantity rows are dropped before the person
                // check, so they are removed even when no person is chosen.
                if (personId == 0){
                    ToastUtils.showShort("请添加暂存人");
                    return;
                }
                if (rows.size() == 0){
                    ToastUtils.showShort("请添加明细");
                    return;
                }
                JSONObject jsonObject1 = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0;i< rows.size();i++){
                    JSONObject jo = new JSONObject();
                    jo.put("BarCode",rows.get(i).getBarCode());
                    jo.put("LotNo",rows.get(i).getLotNo());
                    jo.put("ValidDate",rows.get(i).getValidDate());
                    jo.put("Quantity",rows.get(i).getExistQuantity());
                    jo.put("Mark",rows.get(i).getMark());
                    jo.put("ServiceId",rows.get(i).getServiceId());
                    jo.put("UnitCost",rows.get(i).getUnitCost());
                    jo.put("SysBakId",rows.get(i).getSysBakId());
                    jo.put("AgentId",rows.get(i).getAgentId());
                    jsonArray1.add(jo);
                }
                jsonObject1.put("OperationLoseProductId",detailId);
                jsonObject1.put("HospitalPersonId",personId);
                // ResultType 3 is sent with the chosen HospitalPersonId.
                jsonObject1.put("ResultType",3);
                jsonObject1.put("Details",jsonArray1);
                Api.postJsonStr("api/Operation/LoseProduct/LoseList/AddOrUpdateDetail",
                        jsonObject1.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        initDetail(id);
                        ToastUtils.showShort(baseSuccessResult.getOkMsg());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        ToastUtils.showShort(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
                break;
            // ResultType 1 needs no person: no personId check runs and no HospitalPersonId is
            // sent.
            case  R.id.tv_turn_commission:
                if (rows == null){
                    return;
                }
                for (int i = 0 ;i < rows.size();i++){
                    if (rows.get(i).getExistQuantity() == 0){
                        rows.remove(i);
                        i--;
                    }
                }
                if (rows.size() == 0){
                    ToastUtils.showShort("请添加明细");
                    return;
                }
                JSONObject jsonObject2 = new JSONObject();
                JSONArray jsonArray2 = new JSONArray();
                for (int i = 0;i< rows.size();i++){
                    JSONObject jo = new JSONObject();
                    jo.put("BarCode",rows.get(i).getBarCode());
                    jo.put("LotNo",rows.get(i).getLotNo());
                    jo.put("ValidDate",rows.get(i).getValidDate());
                    jo.put("Quantity",rows.get(i).getExistQuantity());
                    jo.put("Mark",rows.get(i).getMark());
                    jo.put("ServiceId",rows.get(i).getServiceId());
                    jo.put("UnitCost",rows.get(i).getUnitCost());
                    jo.put("SysBakId",rows.get(i).getSysBakId());
                    jo.put("AgentId",rows.get(i).getAgentId());
                    jsonArray2.add(jo);
                }
                // ResultType 1 is sent with only the item id and the details.
                jsonObject2.put("ResultType",1);
                jsonObject2.put("OperationLoseProductId",detailId);
                jsonObject2.put("Details",jsonArray2);
                Api.postJsonStr("api/Operation/LoseProduct/LoseList/AddOrUpdateDetail", jsonObject2.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        initDetail(id);
                        ToastUtils.showShort(baseSuccessResult.getOkMsg());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        ToastUtils.showShort(errorResult.getErrorMsg());
                    }
                },BaseSuccessResult.class);
                break;
        }
    }
}
