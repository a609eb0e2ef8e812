/*
 * Acts as the model for store-in order applications: it caches lists fetched from the server and
 * sends create, delete, cancel and submit requests. Each list getter creates its list on first use
 * and then returns that same object. Each FromServer method clears the matching list, refills it
 * from the response, and then passes the result to the caller's listener, so the cache and the
 * callback always agree. Two application objects are kept apart: getOrderApplyParameter holds the
 * form for a new application, and initOrderApply sets the current application.
 * createOrderApplyDetail and commitOrderApply read that current application, so initOrderApply
 * must run before them.
 */
package com.seldetia.application.function.in.order.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderModel implements OrderContract.Model {
    /**
     * Form data for a new application, read only by createOrderApply; callers set its fields
     * through the object returned by getOrderApplyParameter.
     */
    private OrderApply orderApplyParameter;
    /**
     * A CopyOnWriteArrayList, so the delete loop in delOrderApply can remove entries while it
     * iterates.
     */
    private List<OrderApply> orderApplyList;
    private List<BaseBean> orderTypeList;
    private List<BaseBean> companyList;
    private List<BaseBean> staffList;
    private List<BaseBean> servieList;
    private List<CommonApi.ServiceUser> serviceUserList;
    private List<BaseBean> producerList;
    private List<BaseBean> agentList;
    private List<OrderApplyDetail> orderApplyDetailList;
    private List<BaseBean> productNameList;
    private List<ProductNo> productNoList;

    /**
     * The current application, set by initOrderApply and null until then; its Id, ProducerId and
     * CompanyId are copied into detail rows and submit requests.
     */
    private OrderApply orderApply;


    @Override
    public OrderApply getOrderApplyParameter() {
        // Created once and then reused, so fields set by one caller are still present when
        // createOrderApply reads them.
        if(this.orderApplyParameter == null)
            orderApplyParameter = new OrderApply();
        return this.orderApplyParameter;
    }

    @Override
    public List<OrderApply> getOrderApplyList() {
        if(this.orderApplyList == null)
            orderApplyList = new CopyOnWriteArrayList<>();
        return this.orderApplyList;
    }

    @Override
    public void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> mvpaPiListener) {
        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows; this method never
        // requests later pages.
        Api.get("api/v2/StoreIn/OrderForApp/List", new Parameter()
                .addParams("page", 1)
                        .addParams("rows",CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<OrderApply.OrderApplyContainer>() {
                    @Override
                    public void onSuccess(OrderApply.OrderApplyContainer orderApplyContainer) {
                        // Clearing first makes the cache mirror the latest response instead of
                        // growing. When rows is null the cache stays empty, but the listener still
                        // receives null.
                        getOrderApplyList().clear();
                        if (orderApplyContainer.getRows() != null)
                            getOrderApplyList().addAll(orderApplyContainer.getRows());
                        mvpaPiListener.onSuccess(orderApplyContainer.getRows());
                    }
                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpaPiListener.onFail(errorResult);
                    }
                }, OrderApply.OrderApplyContainer.class);
    }

    @Override
    public List<BaseBean> getOrderTypeList() {
        if(this.orderTypeList == null)
            this.orderTypeList = new ArrayList<>();
        return this.orderTypeList;
    }

    @Override
    public void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        Api.getDataList("api/v2/StoreIn/OrderForApp/ListInType", new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> bases) {
                // The cache is emptied, refilled with the response, and the same list is passed
                // on, so getOrderTypeList and the listener hold identical contents.
                getOrderTypeList().clear();
                getOrderTypeList().addAll(bases);
                mvpApiListener.onSuccess(bases);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseBean.class);
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if(this.companyList == null)
            this.companyList = new ArrayList<>();
        return this.companyList;
    }

    @Override
    public void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> bases) {
                getCompanyList().clear();
                getCompanyList().addAll(bases);
                mvpApiListener.onSuccess(bases);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getStaffList() {
        // Created lazily and returned by reference, so entries a caller adds stay in the model.
        if(this.staffList == null)
            this.staffList = new ArrayList<>();
        return this.staffList;
    }

    @Override
    public List<BaseBean> getServiceList() {
        if(this.servieList == null)
            this.servieList = new ArrayList<>();
        return this.servieList;
    }

    @Override
    public void getServiceListFromServer(int comPanyId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The company id is passed straight through to CommonApi, and each success replaces the
        // cached service list.
        CommonApi.getCommonServiceList(comPanyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> bases) {
                getServiceList().clear();
                getServiceList().addAll(bases);
                mvpApiListener.onSuccess(bases);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceUserList() {
        if(this.serviceUserList == null)
            this.serviceUserList = new ArrayList<>();
        return this.serviceUserList;
    }

    @Override
    public void getServiceUserListFromServer(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // The service id is passed straight through, and each success replaces the cached service
        // users.
        CommonApi.getCommonServiceUserList(serviceId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> serviceUsers) {
                getServiceUserList().clear();
                getServiceUserList().addAll(serviceUsers);
                mvpApiListener.onSuccess(serviceUsers);

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getProducerList() {
        if(this.producerList == null)
            this.producerList = new ArrayList<>();
        return this.producerList;
    }



    @Override
    public void getProducerListFromServer(int companyId, int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // An empty string is sent as the third argument, next to the company and service ids.
        CommonApi.getProducerList(companyId, serviceId, "", new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> bases) {
                getProducerList().clear();
                getProducerList().addAll(bases);
                mvpApiListener.onSuccess(bases);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getAgentList() {
        // Created lazily and returned by reference, like the staff list.
        if(this.agentList == null)
            this.agentList = new ArrayList<>();
        return this.agentList;
    }

    @Override
    public void createOrderApply(MVPApiListener<BaseSuccessResult> listener) {
        // Reads the shared form object, so its fields must be filled through
        // getOrderApplyParameter before this call.
        OrderApply orderApply = getOrderApplyParameter();
        Api.post("api/v2/StoreIn/OrderForApp/Create", new Parameter()
                .addParams("BillDate", orderApply.BillDate)
                .addParams("InTypeId", orderApply.InTypeId)
                .addParams("CompanyId", orderApply.CompanyId)
                .addParams("StaffId", orderApply.StaffId)
                .addParams("ServiceId", orderApply.ServiceId)
                .addParams("ServiceUserName", orderApply.ServiceStaffName)
                .addParams("ProducerId", orderApply.ProducerId)
                .addParams("AgentId", orderApply.AgentId)
                .addParams("Code", "002")
                .addParams("Note", orderApply.Note)
                , listener, BaseSuccessResult.class);
    }

    @Override
    public List<OrderApplyDetail> getOrderApplyDetailList() {
        if(this.orderApplyDetailList == null)
            this.orderApplyDetailList = new CopyOnWriteArrayList<>();
        return this.orderApplyDetailList;
    }

    @Override
    public void getOrderApplyDetailListFromServer(int orderApplyId, MVPApiListener<List<OrderApplyDetail>> mvpApiListener) {
        // Fetches the detail rows of one application by its Id. It uses the same clear, refill and
        // forward steps as the list fetch, and null rows are forwarded as well.
        Api.get("api/v2/StoreIn/OrderForApp/ListDetail", new Parameter()
                        .addParams("Id", orderApplyId),
                new MVPApiListener<OrderApplyDetail.OrderApplyDetailContainer>() {
                    @Override
                    public void onSuccess(OrderApplyDetail.OrderApplyDetailContainer orderApplyDetailContainer) {
                        getOrderApplyDetailList().clear();
                        if(orderApplyDetailContainer.getRows() != null)
                            getOrderApplyDetailList().addAll(orderApplyDetailContainer.getRows());
                        mvpApiListener.onSuccess(orderApplyDetailContainer.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OrderApplyDetail.OrderApplyDetailContainer.class);
    }

    @Override
    public List<BaseBean> getProductNameList() {
        if(this.productNameList == null)
            this.productNameList = new ArrayList<>();
        return this.productNameList;
    }

    @Override
    public void getProductNameListFromServer(int companyId, int serviceId, int producerId, int searchId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // All four ids are sent as query parameters, with searchId under the key Id.
        Api.getDataList("api/v2/StoreIn/OrderForApp/GetProductNameListForSuggest", new Parameter()
                .addParams("CompanyId", companyId)
                .addParams("ServiceId", serviceId)
                .addParams("ProducerId", producerId)
                .addParams("Id", searchId), new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> bases) {
                getProductNameList().clear();
                getProductNameList().addAll(bases);
                mvpApiListener.onSuccess(bases);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseBean.class);
    }

    @Override
    public List<ProductNo> getProductNoList() {
        // Holds the product rows the user picks and counts; createOrderApplyDetail sends only the
        // rows with isChecked set.
        if(this.productNoList == null)
            this.productNoList = new ArrayList<>();
        return this.productNoList;
    }

    @Override
    public void initOrderApply(OrderApply orderApply) {
        // Stores the reference as given; later changes to that object are seen by
        // createOrderApplyDetail and commitOrderApply.
        this.orderApply = orderApply;
    }

    @Override
    public OrderApply getOrderApply() {
        return this.orderApply;
    }

    @Override
    public void delOrderApply(final int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/StoreIn/OrderForApp/Del", new Parameter()
                .addParams("Id", orderApplyId), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // The local list changes only after the server reports success. Removing inside
                // the for-each works because the CopyOnWriteArrayList iterator walks a snapshot,
                // and every row with a matching Id is dropped: deleting Id 7 removes each row
                // whose Id is 7 and keeps the rest.
                for(OrderApply orderApply : getOrderApplyList()) {
                    if(orderApply.Id == orderApplyId) {
                        getOrderApplyList().remove(orderApply);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delOrderApplyDetail(final int orderApplydetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // DelDetail expects a JSON array body, so a single id 15 is sent as [15].
        JSONArray ids = new JSONArray(1);
        ids.add(orderApplydetailId);
        Api.postJsonStr("api/v2/StoreIn/OrderForApp/DelDetail", ids.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Same snapshot-safe removal as in delOrderApply, done only after the server
                // succeeds.
                for (OrderApplyDetail detail : getOrderApplyDetailList()) {
                    if (detail.Id == orderApplydetailId) {
                        getOrderApplyDetailList().remove(detail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void revokeOrderApply(int id, MVPApiListener<BaseSuccessResult> listener) {
        // The server result goes straight to the caller, and no cached list is changed here.
        Api.post("api/v2/StoreIn/OrderForApp/Cancel", new Parameter()
                .addParams("Id", id), listener, BaseSuccessResult.class);
    }

    @Override
    public void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> listener) {
        List<ProductNo> productNos = getProductNoList();
        // Must follow initOrderApply. If it has not run, this is null and the loop throws as soon
        // as it reaches a checked product.
        OrderApply orderApply = getOrderApply();
        JSONObject params = new JSONObject();
        JSONArray array = new JSONArray();
        for (ProductNo productNo : productNos) {
            //仅仅选中的
            if(!productNo.isChecked)
                continue;
            JSONObject object = new JSONObject();
            // Each row links to the current application's Id and copies its producer and company.
            // The product's Id becomes ProductId and its Count becomes Quantity.
            object.put("StoreInApplyItemId", orderApply.Id);
            object.put("ProducerId", orderApply.ProducerId);
            object.put("CompanyId", orderApply.CompanyId);
            object.put("Cost", productNo.Cost);
            object.put("ProductId", productNo.Id);
            object.put("Quantity", productNo.Count);
            object.put("Price", productNo.Price);
            array.add(object);
        }
        // The rows are wrapped under a List key. With three products of which two are checked, the
        // body is {"List":[{…},{…}]}; with none checked it is {"List":[]}.
        params.put("List", array);
        Api.postJsonStr("api/v2/StoreIn/OrderForApp/CreateApplyDetail", params.toJSONString(), listener, BaseSuccessResult.class);
    }

    @Override
    public void commitOrderApply(MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        // Requires initOrderApply first; otherwise getOrderApply returns null and reading Id
        // throws a NullPointerException.
        parameter.addParams("Id", getOrderApply().Id);
        Api.post("api/v2/StoreIn/OrderForApp/Submit", parameter, listener, BaseSuccessResult.class);
    }
}
