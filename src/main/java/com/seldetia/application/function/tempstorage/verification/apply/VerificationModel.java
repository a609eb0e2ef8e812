/*
 * Holds the client-side state for a temporary sales application screen and wraps the HTTP calls
 * that fill and change it. Lookup methods fetch companies, staff, services, hospitals and sales
 * options, replace the matching cached list, then pass that same list to the caller's listener.
 * One TempSales record, set through initTempSales or created on demand, supplies the ids for the
 * store search, order list, edit and detail creation calls. Store rows loaded by
 * searchUsedTempStoreListFromServer are read back by createSalesApplyDetail, which sends only the
 * rows whose isChecked flag is set. Delete calls drop the matching cached entry only after the
 * server reports success.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerificationModel implements VerificationContract.Model {

    public static final int COMPLETETYPE_CONFUSE = 0;
    public static final int COMPLETETYPE_AGREE = 1;

    /**
     * Each cached list starts as null and is created by its getter, so code in this class reaches
     * it through the getter and callers never receive null.
     */
    private List<BaseBean> companyList;
    private List<BaseBean> staffPlusList;
    private List<BaseBean> serviceList;
    private List<BaseBean> hospitalList;
    private List<BaseBean> hospitalPersonList;
    private List<BaseBean> salesPropList;
    private List<BaseBean> salesTypeList;
    private List<CommonApi.ServiceUser> serviceStaffList;

    private CreateSalesApplyItemPara createSalesApplyItemPara;
    /**
     * The record being viewed or edited; besides the getters, only initTempSales replaces it, so
     * it may be null until one of them runs.
     */
    private TempSales tempSales;

    /**
     * These three lists are created as CopyOnWriteArrayList, whose iterator works on a snapshot,
     * so the delete callbacks can remove entries while looping over them.
     */
    private List<TempSales> tempSalesList;
    private List<TempSalesDetail> tempSalesDetailList;
    private List<UsedTempStore> usedTempStoreList;
    /**
     * Created as a plain ArrayList, unlike the other record lists.
     */
    private List<Order> orderList;





    @Override
    public void initTempSales(TempSales sales) {
        // Stores the caller's object itself, so later edits through getTempSales change that same
        // instance and are sent by editTempSalesApply.
        tempSales = sales;
    }

    @Override
    public TempSales getTempSales() {
        // Creates an empty record when none is held, so the id reads in the request builders below
        // never hit a null record.
        if (tempSales == null) tempSales = new TempSales();
        return tempSales;
    }

    @Override
    public CreateSalesApplyItemPara getCreateSalesApplyItemPara() {
        if (createSalesApplyItemPara == null) createSalesApplyItemPara = new CreateSalesApplyItemPara();
        return createSalesApplyItemPara;
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if (companyList == null) companyList = new ArrayList<>();
        return companyList;
    }

    @Override
    public List<BaseBean> getStaffPlusList() {
        if (staffPlusList == null) staffPlusList = new ArrayList<>();
        return staffPlusList;
    }

    @Override
    public List<BaseBean> getServiceList() {
        if (serviceList == null) serviceList = new ArrayList<>();
        return serviceList;
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceStaffList() {
        if (serviceStaffList == null) serviceStaffList = new ArrayList<>();
        return serviceStaffList;
    }

    @Override
    public List<BaseBean> getHospitalList() {
        if (hospitalList == null) hospitalList = new ArrayList<>();
        return hospitalList;
    }

    @Override
    public List<BaseBean> getHospitalPersonList() {
        if (hospitalPersonList == null) hospitalPersonList = new ArrayList<>();
        return hospitalPersonList;
    }

    @Override
    public List<BaseBean> getSalesPropList() {
        if (salesPropList == null) salesPropList = new ArrayList<>();
        return salesPropList;
    }
    @Override
    public List<BaseBean> getSalesTypeList() {
        if (salesTypeList == null) salesTypeList = new ArrayList<>();
        return salesTypeList;
    }

    //list===================================================================================
    @Override
    public List<TempSales> getTempSalesList() {
        if (tempSalesList == null) tempSalesList = new CopyOnWriteArrayList<>();
        return tempSalesList;
    }

    @Override
    public List<TempSalesDetail> getTempSalesDetailList() {
        if (tempSalesDetailList == null) tempSalesDetailList = new CopyOnWriteArrayList<>();
        return tempSalesDetailList;
    }

    @Override
    public List<UsedTempStore> getTempStoreUsedList() {
        if (usedTempStoreList == null) usedTempStoreList = new CopyOnWriteArrayList<>();
        return usedTempStoreList;
    }

    @Override
    public List<Order> getTempSalesOrderList() {
        if (orderList == null) orderList = new ArrayList<>();
        return orderList;
    }





    //在线配置===================================================================================
    @Override
    public void getListCompanyOnly(final MVPApiListener<List<BaseBean>> listener) {
        // In each lookup below only onSuccess is overridden; the caller's listener is handed to
        // the CommonMVPApiListener constructor as well.
        CommonApi.getCommonCompanyList(new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                // Clearing before adding replaces the cache with the latest server result rather
                // than appending to it, so repeated loads do not duplicate rows.
                getCompanyList().clear();
                getCompanyList().addAll(list);
                listener.onSuccess(list);

            }
        });
    }

    @Override
    public void getListStaffPlus(int companyId, int hospitalId, final MVPApiListener<List<BaseBean>> listener) {
        // Staff are filtered by both company and hospital, so a change to either id needs a fresh
        // call to update staffPlusList.
        CommonApi.getStaffList(companyId, hospitalId, new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                getStaffPlusList().clear();
                getStaffPlusList().addAll(list);
                listener.onSuccess(list);
            }
        });
    }

    @Override
    public void getListServiceOnly(int companyId, final MVPApiListener<List<BaseBean>> listener) {
        CommonApi.getCommonServiceList(companyId, new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                getServiceList().clear();
                getServiceList().addAll(list);
                listener.onSuccess(list);
            }
        });
    }

    @Override
    public void getListServiceStaffPlus(int ServiceId, final MVPApiListener<List<CommonApi.ServiceUser>> listener) {
        CommonApi.getCommonServiceUserList(ServiceId, new CommonMVPApiListener<List<CommonApi.ServiceUser>>(listener) {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> list) {
                getServiceStaffList().clear();
                getServiceStaffList().addAll(list);
                listener.onSuccess(list);

            }
        });
    }

    @Override
    public void getListHospitalOnly(int CompanyId, int ServiceId, final MVPApiListener<List<BaseBean>> listener) {
        CommonApi.getCommonHosptialList(CompanyId, ServiceId, new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                getHospitalList().clear();
                getHospitalList().addAll(list);
                listener.onSuccess(list);

            }
        });

    }

    @Override
    public void getListHospitalPersonOnly(int HospitalId, final MVPApiListener<List<BaseBean>> listener) {
        CommonApi.getCommonHosptialPersonList(HospitalId, new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                getHospitalPersonList().clear();
                getHospitalPersonList().addAll(list);
                listener.onSuccess(list);

            }
        });
    }

    @Override
    public void getListSalesPropPlus(final MVPApiListener<List<BaseBean>> listener) {
        // The response is parsed straight into a list of BaseBean, while the sales type call below
        // receives a container and unwraps its rows.
        Api.getDataList("api/v2/CommApiForApp/ListSalesPropPlus", new CommonMVPApiListener<List<BaseBean>>(listener) {
            @Override
            public void onSuccess(List<BaseBean> list) {
                getSalesPropList().clear();
                getSalesPropList().addAll(list);
                listener.onSuccess(list);
            }
        },BaseBean.class);

    }

    @Override
    public void getListSalesType(final MVPApiListener<List<BaseBean>> listener) {
        Api.get("api/v2/Sell/TempSalesApi/ListSalesType", new CommonMVPApiListener<BaseBean.BaseBeanContainer>(listener){
            @Override
            public void onSuccess(BaseBean.BaseBeanContainer container) {
                getSalesTypeList().clear();
                // The container's rows fill the cache, and the same rows are passed to the
                // listener, so both see the same objects.
                getSalesTypeList().addAll(container.getRows());
                listener.onSuccess(container.getRows());
            }
        }, BaseBean.BaseBeanContainer.class);
    }




    //操作===================================================================================
    @Override
    public void createSalesApplyItem(final MVPApiListener<BaseSuccessResult> listener) {

        // Forces the field to a real object, so fastjson serializes an empty parameter object
        // rather than null when no fields were ever set.
        createSalesApplyItemPara = getCreateSalesApplyItemPara();

        Api.postJsonStr("api/v2/Sell/TempSalesApi/Create",
                JSON.toJSONString(createSalesApplyItemPara),
                listener, BaseSuccessResult.class);
    }



    @Override
    public void getTempSalesApplyListFromServer(int type, int page, final MVPApiListener<List<TempSales>> listener) {
        // The page number comes from the caller, while the page size is the shared constant
        // NEW_MODULE_LIST_ROWS.
        Parameter p = new Parameter();
        p.addParams("page",page);
        p.addParams("rows",CommonConstant.NEW_MODULE_LIST_ROWS);

        String url = null;
        // Type 0 reads the applicant's list and type 1 the audit list; only these two values
        // select a URL.
        switch (type){
            case 0: url = "api/v2/Sell/TempSalesApi/List"; break;
            case 1: url = "api/v2/Sell/TempSalesAuditApi/List"; break;
        }

        // The result goes to the caller as-is and is not stored in tempSalesList.
        Api.getDataList(url, p, new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> list) {
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult result) {
                listener.onFail(result);
            }
        },TempSales.class);
    }

    @Override
    public void getTempSalesApplyDetailListFromServer(int type, int id, final MVPApiListener<List<TempSalesDetail>> listener) {
        Parameter p = new Parameter();
        // The same id is sent twice, as a string under OperationItemId and as a number under Id.
        p.addParams("OperationItemId",""+id).addParams("Id",id);
        String url = null;

        // Here any type other than 0 falls to the audit detail URL, unlike the list call above,
        // which maps only 0 and 1.
        switch (type){
            case 0: url = "api/v2/Sell/TempSalesApi/ListOutDetail"; break;
            default: url = "api/v2/Sell/TempSalesAuditApi/ListDetail"; break;
        }

        Api.get(url,p,new CommonMVPApiListener<TempSalesDetail.TempSalesDetailContainer>(listener){
            @Override
            public void onSuccess(TempSalesDetail.TempSalesDetailContainer container) {
                for(TempSalesDetail d : container.getRows()){
                    // Removes thousands separators so the amounts can be parsed as numbers later,
                    // for example "1,234.50" becomes "1234.50".
                    if(d.Price != null) d.Price = d.Price.replace(",","");
                    if(d.UnitPrice != null) d.UnitPrice = d.UnitPrice.replace(",","");
                }
                getTempSalesDetailList().clear();
                getTempSalesDetailList().addAll(container.getRows());
               listener.onSuccess(container.getRows());
            }
        },TempSalesDetail.TempSalesDetailContainer.class);


    }



    @Override
    public void searchUsedTempStoreListFromServer(String usedDateE, final MVPApiListener<List<UsedTempStore>> listener) {
        // Every filter comes from the held record, so initTempSales or edits through getTempSales
        // must come first or the request carries the values of an empty record.
        TempSales tempSales = getTempSales();
        Parameter p = new Parameter();
        p.addParams("CompanyId",""+tempSales.CompanyId);
        p.addParams("ServiceId",""+tempSales.ServiceId);
        p.addParams("HospitalId",""+tempSales.HospitalId);
        // The sales id is sent as text here and as a number under Id two lines below.
        p.addParams("SalesApplyItemId",""+tempSales.Id);//销售id
        p.addParams("UsedDateE",usedDateE );//预计销售日期
        p.addParams("Id",tempSales.Id);//销售主单id
        p.addParams("HospitalPersonId",tempSales.HospitalPersonId);
        // The record's NeedOtherDepart value is sent as CheckDept.
        p.addParams("CheckDept",tempSales.NeedOtherDepart);
        Api.getDataList("api/v2/Sell/TempSalesApi/SearchTempStore", p, new CommonMVPApiListener<List<UsedTempStore>>(listener){
            @Override
            public void onSuccess(List<UsedTempStore> list) {
                // This list is the source that createSalesApplyDetail later scans for checked
                // rows, so a new search drops any earlier selection.
                getTempStoreUsedList().clear();
                getTempStoreUsedList().addAll(list);
                listener.onSuccess(list);
            }
        },UsedTempStore.class);

    }

    @Override
    public void getTempSalesOrderListFromServer(int id, String wfStatus, final MVPApiListener<List<Order>> listener) {
        Parameter p = new Parameter();
        TempSales tempSales = getTempSales();
        // Because getTempSales always returns a record, the id sent is the held record's Id rather
        // than the id argument.
        if(tempSales != null) id = tempSales.Id;

        // A wfStatus of exactly "WFSTATUS_EXECUTE" selects the v2 detail list; any other value,
        // null included, selects the older out-detail URL, and calling equals on the literal keeps
        // null from throwing.
        String url = "WFSTATUS_EXECUTE".equals(wfStatus)?"api/v2/Sell/TempSalesApi/ListDetail":"api/Sell/TempSalesApplyAudit/ListOutDetail";

        p.addParams("OperationItemId",id);
        p.addParams("Id",id);
        Api.getDataList(url, p, new CommonMVPApiListener<List<Order>>(listener){
            @Override
            public void onSuccess(List<Order> list) {
                getTempSalesOrderList().clear();
                getTempSalesOrderList().addAll(list);
                listener.onSuccess(list);
            }
        },Order.class);
    }


    @Override
    public void createSalesApplyDetail(final MVPApiListener<BaseSuccessResult> listener) {
        // Checked rows are cloned so the field rewrites below change only the request copies, not
        // the rows still shown from usedTempStoreList.
        List<UsedTempStore> list = new ArrayList<>();
        for(UsedTempStore i : getTempStoreUsedList()){
            if(i.isChecked){
                try {
                    list.add((UsedTempStore) i.clone());
                } catch (CloneNotSupportedException e) {
                    // A row whose clone fails is left out of the request and the loop goes on with
                    // the rest.
                    e.printStackTrace();
                }
            }
        }

        // With nothing checked, no request is made and the listener gets error code 1 with a
        // message asking the user to select items first.
        if(list.isEmpty()){
            listener.onFail(new ErrorResult(1,"请先选中要创建的条目!"));
            return;
        }

        TempSales tempSales = getTempSales();

        // Each copy is turned into a detail row: its own Id becomes TempStoreId, Price becomes
        // UnitPrice, and it is linked to the held record's sales id, hospital and company.
        for (UsedTempStore i : list){
            i.TempStoreId = i.Id;
            i.UnitPrice = i.Price;
            i.SalesApplyItemId = tempSales.Id;
            i.HospitalId = tempSales.HospitalId;
            i.CompanyId = tempSales.CompanyId;
        }

        // The whole list is posted as one JSON array, so all checked rows are created in a single
        // request.
        Api.postJsonStr("api/v2/Sell/TempSalesApi/CreateOutDetail", JSON.toJSONString(list),
                new CommonMVPApiListener<BaseSuccessResult>(listener){
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        listener.onSuccess(result);
                    }
                }, BaseSuccessResult.class);
    }





    @Override
    public void editTempSalesApply(final MVPApiListener<BaseSuccessResult> listener) {
        // Sends the whole held record as JSON to the older, non-v2 edit path.
        Api.postJsonStr("api/Sell/TempSalesApply/Edit", JSON.toJSONString(getTempSales()),
                listener,BaseSuccessResult.class);
    }


    @Override
    public void deleteTempSales(final int id, final MVPApiListener<BaseSuccessResult> listener) {
        // Both OperationItemId and Id carry the same record id.
        Api.post("api/v2/Sell/TempSalesApi/Del", new Parameter().addParams("OperationItemId",id).addParams("Id",id), new
                MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        List<TempSales> list = getTempSalesList();
                        // Removal compares ids rather than object references, so every cached row
                        // with that id goes, and on failure the cache stays as it was.
                        for(TempSales l : list){
                            if(l.Id == id){
                                list.remove(l);
                            }
                        }
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        listener.onFail(result);
                    }
                },BaseSuccessResult.class);
    }

    @Override
    public void deleteTempSalesDetail(final int tempSalesDetailId, final MVPApiListener<BaseSuccessResult> listener) {
        // Only Id is sent here, with no OperationItemId, unlike the sales delete above.
        Api.post("api/v2/Sell/TempSalesApi/DelOutDetail",
                new Parameter().addParams("Id",tempSalesDetailId), new
                MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        List<TempSalesDetail> list = getTempSalesDetailList();
                        // Runs over the snapshot iterator of the CopyOnWriteArrayList, so removing
                        // inside the loop does not disturb the iteration.
                        for(TempSalesDetail l : list){
                            if(l.Id == tempSalesDetailId){
                                list.remove(l);
                            }
                        }
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        listener.onFail(result);
                    }
                },BaseSuccessResult.class);
    }



    /*
    销售领用申请审核完成接口
参数：Id（即操作项Id），WfStatus，OperationItemId（即操作项Id）
     */
    @Override
    public void completeTempSales(int operationItemId, int OperationResult_agree, final MVPApiListener<BaseSuccessResult> listener) {
        // The operation item id fills both OperationItemId and Id, and the second argument is sent
        // unchanged as WfStatus.
        Api.post("api/Sell/TempSalesApply/Complete", new Parameter().addParams("OperationItemId",operationItemId)
                .addParams("Id",operationItemId)
                .addParams("WfStatus",OperationResult_agree), listener, BaseSuccessResult.class);
    }



    /*
    销售领用申请审核执行接口
参数：Id，OperationItemId（即操作项Id）
     */
    @Override
    public void executeTempSales(int operationItemId, final MVPApiListener<BaseSuccessResult> listener) {
        // Posts the same operation item id under Id and OperationItemId and hands the parsed
        // result straight to the caller's listener.
        Api.post("api/v2/Sell/TempSalesAccountAuditApi/Execute", new Parameter().addParams("Id",operationItemId).addParams
                ("OperationItemId",operationItemId), listener, BaseSuccessResult.class);
    }



}
