/*
 * Backs the self-purchase apply screens: it fetches application lists and lookup lists from server
 * endpoints through Api and CommonApi, and posts create, delete, cancel, submit and audit
 * requests. Each method ending in FromServer sends its request and, on success, clears the
 * matching cached list, copies the result into it and then passes the result to the caller's
 * listener; failures are passed on unchanged and leave the cache as it was. Two OrderApply holders
 * are shared state: a draft read by createOrderApply, and the current application set by
 * initOrderApply. That second holder must be set before createOrderApplyDetail or commitOrderApply
 * runs.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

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
import com.seldetia.application.bean.ServerTime;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderModel implements SelfOrderContract.Model {

    /**
     * A CopyOnWriteArrayList, like orderApplyDetailList, because the delete callbacks remove
     * entries while looping over the list.
     */
    private List<OrderApply> orderApplyList;
    private List<OrderApplyDetail> orderApplyDetailList;
    /**
     * The lookup lists are created on first access by their getters and afterwards only refilled
     * in place. A reference a caller holds therefore keeps showing the latest server data.
     */
    private List<BaseBean> companyList;
    private List<BaseBean> staffList;
    private List<BaseBean> servieList;
    private List<BaseBean> agentList;
    private List<BaseBean> productNameList;
    private List<ProductNo> productNoList;
    private List<BaseBean> orderTypeList;
    private List<BaseBean> producerList;
    private List<CommonApi.ServiceUser> serviceUserList;


    /**
     * Draft that callers fill before createOrderApply, which reads its fields. It is never cleared
     * here, so values stay between create calls.
     */
    private OrderApply orderApplyParameter;
    /**
     * Current application set by initOrderApply and read by createOrderApplyDetail and
     * commitOrderApply. It stays null until initOrderApply is called.
     */
    private OrderApply orderApply;

    /**
     * Creates the draft on first call and returns that same instance on every later call.
     */
    public OrderApply getOrderApplyParameter() {
        if (orderApplyParameter == null) {
            orderApplyParameter = new OrderApply();
        }
        return orderApplyParameter;
    }

    /**
     * Created lazily and returns the same instance every time, so the delete callback and callers
     * work on one shared list.
     */
    public List<OrderApply> getOrderApplyList() {
        if (orderApplyList == null) {
            orderApplyList = new CopyOnWriteArrayList<>();
        }
        return orderApplyList;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getOrderApplyListFromServer(final MVPApiListener<List<OrderApply>> mvpaPiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows. A refresh replaces
        // the cache with that first page and does not append to it.
        Api.get(
                "api/v2/StoreIn/PurchaseForApp/List",
                new Parameter()
                        .addParams("page", 1)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<OrderApply.OrderApplyContainer>() {
                    @Override
                    public void onSuccess(OrderApply.OrderApplyContainer data) {
                        // Clearing before addAll makes the cache mirror the latest response
                        // instead of piling up duplicates from earlier loads.
                        getOrderApplyList().clear();
                        getOrderApplyList().addAll(data.getRows());
                        // The caller gets the deserialized rows themselves, not the cached copy.
                        // Changing the cache later does not change the list the caller received.
                        mvpaPiListener.onSuccess(data.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        // On failure the cached list is left unchanged, so the screen keeps its
                        // earlier rows.
                        mvpaPiListener.onFail(error);
                    }
                },
                OrderApply.OrderApplyContainer.class
        );
    }

    public List<BaseBean> getOrderTypeList() {
        if (orderTypeList == null) {
            orderTypeList = new ArrayList<>();
        }
        return orderTypeList;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getOrderTypeListFromServer(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Takes no query parameters. getDataList deserializes the response into a list of
        // BaseBean.
        Api.getDataList(
                "api/v2/StoreIn/PurchaseForApp/ListInType",
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> data) {
                        getOrderTypeList().clear();
                        getOrderTypeList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseBean.class
        );
    }

    public List<BaseBean> getCompanyList() {
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getCompanyListFromServer(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Companies come from the shared CommonApi helper rather than an endpoint specific to this
        // module, and are cached the same way.
        CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> data) {
                getCompanyList().clear();
                getCompanyList().addAll(data);
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        });
    }

    public List<BaseBean> getStaffList() {
        if (staffList == null) {
            staffList = new ArrayList<>();
        }
        return staffList;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getStaffListFromServer(int companyId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The company id is sent under the generic key "Id".
        Api.getDataList(
                "api/StoreIn/SelfPurchase/ListStaffPlus",
                new Parameter().addParams("Id", companyId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> data) {
                        getStaffList().clear();
                        getStaffList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseBean.class
        );
    }

    public List<BaseBean> getServiceList() {
        if (servieList == null) {
            servieList = new ArrayList<>();
        }
        return servieList;
    }

    /**
     * The service list is keyed by company, so it has to be refetched when the selected company
     * changes, or it keeps the old company's entries.
     */
    public void getServiceListFromServer(int companyId, final MVPApiListener<List<BaseBean>> mvpApiListener) {

        CommonApi.getCommonServiceList(companyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> data) {
                getServiceList().clear();
                getServiceList().addAll(data);
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        });
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceUserList() {
        if (serviceUserList == null) {
            serviceUserList = new ArrayList<>();
        }
        return serviceUserList;
    }

    @Override
    public void getServiceUserListFromServer(int serviceId, final MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // Service users are looked up by service id, which normally comes from an entry of the
        // service list.
        CommonApi.getCommonServiceUserList(serviceId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> data) {
                getServiceUserList().clear();
                getServiceUserList().addAll(data);
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        });
    }

    @Override
    public List<BaseBean> getProducerList() {
        if (producerList == null) {
            producerList = new ArrayList<>();
        }
        return producerList;
    }

    @Override
    public void getProducerListFromServer(int companyId, int serviceId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Producers are filtered by both the company and the service chosen earlier.
        CommonApi.getProducerList(companyId, serviceId, "", new MVPApiListener<List<BaseBean>>() {

            @Override
            public void onSuccess(List<BaseBean> data) {
                getProducerList().clear();
                getProducerList().addAll(data);
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        });
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getAgentListFromServer(int companyId, int serviceId, int producerId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The endpoint takes its three filters by position: "Id" is the company, "Id1" the service
        // and "Id2" the producer. The order of the keys must stay as it is.
        Api.getDataList(
                "api/StoreIn/SelfPurchase/ListAgentPlus",
                new Parameter()
                        .addParams("Id", companyId)
                        .addParams("Id1", serviceId)
                        .addParams("Id2", producerId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> data) {
                        getAgentList().clear();
                        getAgentList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseBean.class
        );
    }

    public List<BaseBean> getAgentList() {
        if (agentList == null) {
            agentList = new ArrayList<>();
        }
        return agentList;
    }
    /**
     * Copies the draft's fields into form parameters. Its ServiceStaffName is sent as
     * "ServiceUserName" and "Code" is always the fixed "002". The result goes straight to the
     * caller, and no local list is updated.
     */
    @Override
    public void createOrderApply(final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        OrderApply orderApply = getOrderApplyParameter();
        Api.post(
                "api/v2/StoreIn/PurchaseForApp/Create",
                new Parameter()
                        .addParams("BillDate", orderApply.BillDate)
                        .addParams("InTypeId", orderApply.InTypeId)
                        .addParams("CompanyId", orderApply.CompanyId)
                        .addParams("StaffId", orderApply.StaffId)
                        .addParams("ServiceId", orderApply.ServiceId)
                        .addParams("ServiceUserName", orderApply.ServiceStaffName)
                        .addParams("ProducerId", orderApply.ProducerId)
                        .addParams("AgentId", orderApply.AgentId)
                        .addParams("Code", "002")
                        .addParams("Note", orderApply.Note),
                mvpApiListener,
                BaseSuccessResult.class
        );
    }

    @Override
    public List<OrderApplyDetail> getOrderApplyDetailList() {
        if (orderApplyDetailList == null) {
            orderApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return orderApplyDetailList;
    }

    @Override
    public void getOrderApplyDetailListFromServer(int orderApplyId, final MVPApiListener<List<OrderApplyDetail>> mvpApiListener) {
        // Details are requested for one application id. The rows of the response container replace
        // the cached detail list.
        Api.get(
                "api/v2/StoreIn/PurchaseForApp/ListDetail",
                new Parameter()
                        .addParams("Id", orderApplyId),
                new MVPApiListener<OrderApplyDetail.OrderApplyDetailContainer>() {
                    @Override
                    public void onSuccess(OrderApplyDetail.OrderApplyDetailContainer data) {
                        getOrderApplyDetailList().clear();
                        getOrderApplyDetailList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                OrderApplyDetail.OrderApplyDetailContainer.class
        );
    }

    @Override
    public List<BaseBean> getProductNameList() {
        if (productNameList == null) {
            productNameList = new ArrayList<>();
        }
        return productNameList;
    }

    @Override
    public void getProductNameListFromServer(int companyId, int serviceId, int producerId, int agentId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Product names are filtered by company, service, producer and agent. The agent id travels
        // under the key "Id".
        Api.getDataList(
                "api/v2/StoreIn/PurchaseForApp/GetProductNameListForSuggest",
                new Parameter()
                        .addParams("CompanyId", companyId)
                        .addParams("ServiceId", serviceId)
                        .addParams("ProducerId", producerId)
                        .addParams("Id", agentId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> data) {
                        getProductNameList().clear();
                        getProductNameList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseBean.class
        );
    }

    @Override
    public List<ProductNo> getProductNoList() {
        if (productNoList == null) {
            productNoList = new ArrayList<>();
        }
        return productNoList;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void getProductNoListFromServer(
            int companyId,
            int serviceId,
            int producerId,
            int productNameId,
            String productNo,
            final MVPApiListener<List<ProductNo>> mvpApiListener
    ) {
        // The productNo string is sent as a filter next to the numeric ids and is passed through
        // unchanged.
        Api.get("api/StoreIn/SelfPurchase/ListProductNoPlus",
                new Parameter()
                        .addParams("CompanyId", companyId)
                        .addParams("ServiceId", serviceId)
                        .addParams("ProducerId", producerId)
                        .addParams("ProductNameId", productNameId)
                        .addParams("ProductNo", productNo),
                new MVPApiListener<ProductNo.ProductNoContainer>() {
                    @Override
                    public void onSuccess(ProductNo.ProductNoContainer data) {
                        // Refilling replaces the ProductNo objects, so isChecked marks, counts and
                        // prices set on earlier entries are lost. Marking must happen after the
                        // last fetch and before createOrderApplyDetail.
                        getProductNoList().clear();
                        getProductNoList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                ProductNo.ProductNoContainer.class
        );
    }

    @Override
    public void initOrderApply(OrderApply orderApply) {
        // Stores the reference without copying it, so later changes the caller makes to that
        // object show up in the detail and submit requests.
        this.orderApply = orderApply;
    }

    @Override
    public OrderApply getOrderApply() {
        return orderApply;
    }

    @Override
    public void delOrderApply(final int orderApplyId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The cached list is changed only after the server reports success. A failed delete leaves
        // the local entry in place.
        Api.post("api/v2/StoreIn/PurchaseForApp/Del",
                new Parameter().addParams("Id", orderApplyId),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        // A CopyOnWriteArrayList iterates over a snapshot, so removing inside the
                        // loop does not throw ConcurrentModificationException. Every entry with a
                        // matching Id is removed, not only the first.
                        for (OrderApply orderApply : getOrderApplyList()) {
                            if (orderApply.Id == orderApplyId) {
                                getOrderApplyList().remove(orderApply);
                            }
                        }
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseSuccessResult.class
        );
    }

    @Override
    public void delOrderApplyDetail(final int orderApplyDetailId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The endpoint takes a JSON array of ids. For id 15 the body is "[15]".
        JSONArray array = new JSONArray(1);
        array.add(orderApplyDetailId);
        Api.postJsonStr(
                "api/v2/StoreIn/PurchaseForApp/DelDetail",
                array.toJSONString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        // Same snapshot-loop removal as the application delete, applied to the
                        // detail cache.
                        for (OrderApplyDetail orderApplyDetail : getOrderApplyDetailList()) {
                            if (orderApplyDetail.Id == orderApplyDetailId) {
                                getOrderApplyDetailList().remove(orderApplyDetail);
                            }
                        }
                        mvpApiListener.onSuccess(data);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },
                BaseSuccessResult.class
        );
    }

    @Override
    public void revokeOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Sends only the id. The cached application list is not touched, so a refetch is needed to
        // show the new state.
        Api.post(
                "api/v2/StoreIn/PurchaseForApp/Cancel",
                new Parameter().addParams("Id", orderApplyId),
                mvpApiListener,
                BaseSuccessResult.class
        );
    }

    @Override
    public void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Requires initOrderApply to have been called, because orderApply.Id and related fields
        // are read for every row. With a null current application and at least one checked row,
        // this throws.
        List<ProductNo> productNoList = getProductNoList();
        OrderApply orderApply = getOrderApply();
        JSONArray array = new JSONArray();
        for (ProductNo productNo : productNoList) {
            // Only checked products become detail rows. If three products are listed and two are
            // checked, the array holds two objects. If none are checked, "[]" is posted.
            if (!productNo.isChecked) {
                continue;
            }
            JSONObject obj = new JSONObject();
            // Each row links to the current application through its Id, takes producer and company
            // from it, and takes cost, id, count and price from the product.
            obj.put("StoreInApplyItemId", orderApply.Id);
            obj.put("ProducerId", orderApply.ProducerId);
            obj.put("CompanyId", orderApply.CompanyId);
            obj.put("Cost", productNo.Cost);
            obj.put("ProductId", productNo.Id);
            obj.put("Quantity", productNo.Count);
            obj.put("Price", productNo.Price);
            array.add(obj);
        }
        Api.postJsonStr(
                "api/v2/StoreIn/PurchaseForApp/CreateApplyDetail",
                array.toJSONString(),
                mvpApiListener,
                BaseSuccessResult.class
        );
    }

    @Override
    public void commitOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Submits the application chosen through initOrderApply, not the draft from
        // getOrderApplyParameter.
        parameter.addParams("Id", getOrderApply().Id);
        Api.post(
                "api/v2/StoreIn/PurchaseForApp/Submit",
                parameter,
                mvpApiListener,
                BaseSuccessResult.class
        );
    }

    @Override
    public void auditOrderApply(int id, int wfStatus, String wfOpinion, String menuArea, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // All four values are forwarded as they are, and no cached list is changed. The meaning of
        // wfStatus and menuArea is up to the server.
        Api.post(
                "api/StoreIn/SelfPurchase/Audit",
                new Parameter()
                        .addParams("Id", id)
                        .addParams("WfStatus", wfStatus)
                        .addParams("WfOpinion", wfOpinion)
                        .addParams("MenuArea", menuArea),
                mvpApiListener,
                BaseSuccessResult.class
        );
    }

    @Override
    public void getServerDateTime(MVPApiListener<ServerTime> mvpApiListener) {
        // No parameters are sent. The ServerTime result goes directly to the caller.
        Api.get(
                "api/StoreIn/SelfPurchase/GetCurrentDateTime",
                mvpApiListener,
                ServerTime.class
        );
    }
}
