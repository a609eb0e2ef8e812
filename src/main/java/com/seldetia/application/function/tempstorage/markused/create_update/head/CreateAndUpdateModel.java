/*
 * Keeps four lookup lists (company, service, hospital, department) and the current temp-store
 * record in memory, and fills them from the server. Each *FromServer method sends one request. On
 * success it clears its list, copies the response in, and then forwards the same response to the
 * caller's listener, so the getters reflect the latest successful fetch. On failure the old
 * contents stay as they are and only the error is forwarded. Creating a record takes two requests
 * in order: a POST that adds it, then a GET of the first list page whose first row becomes the
 * current record.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.util.Log;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;

public class CreateAndUpdateModel implements CreateAndUpdateContract.Model {
    /**
     * The record being worked on. It is null until saveTempStoreRecord runs or a create finds at
     * least one row.
     */
    private TempStoreRecord tempStoreRecord;
    /**
     * The getters return these same list instances rather than copies, so a list the view already
     * holds changes in place on the next successful fetch.
     */
    private ArrayList<BaseBean> companyList = new ArrayList<>();
    private ArrayList<BaseBean> serviceList = new ArrayList<>();
    private ArrayList<BaseBean> hospitalList = new ArrayList<>();
    private ArrayList<BaseBean> departmentList = new ArrayList<>();

    @Override public List<BaseBean> getCompanyList() {return companyList;}

    @Override public List<BaseBean> getServiceList() {
        return serviceList;
    }

    @Override public List<BaseBean> getHospitalList() {
        return hospitalList;
    }

    @Override
    public List<BaseBean> getDepartment() {
        return departmentList;
    }

    @Override
    public void getCompanyListFromServer(final MVPApiListener<List<BaseBean>> listener) {
        CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                // Clearing and refilling keeps the list instance stable. Assigning a new list
                // would leave earlier callers holding the stale one.
                companyList.clear();
                companyList.addAll(response);
                listener.onSuccess(response);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        });
    }

    @Override
    public void getServiceListFromServer(int companyId, final MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // The service endpoint expects the company under the key "id", sent as a decimal string
        // (companyId 12 becomes "12").
        parameter.addParams("id", companyId + "");
        Api.getDataList("api/Sell/TempSalesApply/ListServiceOnly",
                parameter, new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> response) {
                        serviceList.clear();
                        serviceList.addAll(response);
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseBean.class);
    }

    @Override
    public void getHospitalFromServer(int companyId, int areaId, final MVPApiListener<List<BaseBean>> listener) {
        CommonApi.getCommonHosptialList(companyId, areaId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                hospitalList.clear();
                hospitalList.addAll(response);
                listener.onSuccess(response);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        });
    }

    @Override
    public void getDepartmentFromServer(int hospitalId, final MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // The department lookup names its key "HospitalId", unlike the service call's "id".
        parameter.addParams("HospitalId", hospitalId + "");
        Api.getDataList("api/v2/CommApiForApp/ListHospitalDept",
                parameter, new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> response) {
                        departmentList.clear();
                        departmentList.addAll(response);
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseBean.class);
    }

    @Override
    public void createTempStoreRecordItem(String billDate, int companyId, int hospitalId, int serviceId,int hospitalDepartId, String note, final MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        // Every field goes out as a string. The ids pass through Integer.toString, while billDate
        // and note are sent exactly as the caller formatted them.
        parameter.addParams("BillDate", billDate)
                .addParams("CompanyId", Integer.toString(companyId))
                .addParams("HospitalId", Integer.toString(hospitalId))
                .addParams("ServiceId", Integer.toString(serviceId))
                .addParams("HospitalDepartId",Integer.toString(hospitalDepartId))
                .addParams("note", note);

        Api.post("api/v2/TempStore/TempStoreRecordApi/AddTempStoreRecordAsync",
                parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(final BaseSuccessResult baseSuccessResult) {
                        // 创建后查询列表，取第一条作为新建的记录。
                        Parameter parameter = new Parameter();
                        // Asks for page 1 with MODULE_LIST_ROWS rows, but only row 0 is used. This
                        // treats the server's first row as the record the POST just added.
                        parameter.addParams("page", 1)
                                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);

                        Api.get("api/v2/TempStore/TempStoreRecordApi/GetTempStoreRecordAsync", parameter,
                                new MVPApiListener<TempStoreRecord.TempStoreRecordContainer>() {
                                    @Override public void onSuccess(TempStoreRecord.TempStoreRecordContainer tempStoreRecordContainer) {
                                        // If the page is empty, tempStoreRecord keeps its previous
                                        // value (null or a saved record), and the create is still
                                        // reported as a success.
                                        if (!tempStoreRecordContainer.getRows().isEmpty()) {
                                            TempStoreRecord tempStoreRecord = tempStoreRecordContainer.getRows().get(0);
                                            int mainId = tempStoreRecord.getId();
                                            CreateAndUpdateModel.this.tempStoreRecord = tempStoreRecord;
                                            Log.i("test2",("创建的id:"+mainId));
                                        }
                                        // The listener receives the POST's result rather than the
                                        // list response, and only after the follow-up GET has
                                        // finished.
                                        listener.onSuccess(baseSuccessResult);
                                    }

                                    // A failed follow-up GET reaches the caller as onFail, even
                                    // though the POST had already added the record.
                                    @Override public void onFail(ErrorResult errorResult) {
                                        listener.onFail(errorResult);
                                    }
                                }, TempStoreRecord.TempStoreRecordContainer.class);
                    }
                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // If the POST fails, the list query is never sent.
                        listener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
    }


    @Override
    public void saveTempStoreRecord(TempStoreRecord tempStoreRecord) {
        // Stores the caller's object by reference, so later changes to that object show up through
        // getTempStoreRecord.
        this.tempStoreRecord = tempStoreRecord;
    }

    @Override
    public TempStoreRecord getTempStoreRecord() {
        return tempStoreRecord;
    }

    @Override public void delLocalTempStoreRecord(int mTempStoreRecordId, int mTempStoreRecordItemId, DBUtil.DBResultListener<BaseSuccessResult> dbResultListener) {
    }
}
