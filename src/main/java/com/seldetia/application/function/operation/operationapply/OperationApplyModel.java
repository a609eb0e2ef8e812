/*
 * Keeps the client-side state for operation applications and calls the server API for them. It
 * fetches and caches lists (applications, template details, companies, services, service users,
 * templates, producers, product names and product numbers) and sends create, submit, cancel and
 * delete requests. Each fetch, on success, clears its cached list, refills it from the response,
 * and then passes the same rows to the caller's MVPApiListener. The current application, set by
 * initOperationApply, is shared state: several queries read its Id, CompanyId or ServiceId. Every
 * list getter creates its list lazily, so those getters never return null.
 */
package com.seldetia.application.function.operation.operationapply;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.CommonQuantityChangeParameter;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.parameters.CreateCommonParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationApplyModel implements OperationApplyContract.Model {

    private CreateOperationApplyParameter createOperationApplyParameter;
    private CreateOperationApplyDetailParameter createOperationApplyDetailParameter;
    private List<OperationApply> operationApplyList;
    private List<OperationAtStageTemplateDetail> operationApplyDetailList;
    /**
     * Four fetches replace this one list: getOperationApplyDetailListFromServer,
     * getOperationAddDetail, getOperationAddDetailList and getTemplateDetailListFromServer.
     * createOperationApply, commitOperationApply and delOperationApplyDetail all read it, so the
     * fetch that finished last decides what they send or remove.
     */
    private List<OperationAtStageTemplateDetail> templateDetailList; // 模板内容列表
    private List<BaseBean> companyList;
    private List<BaseBean> serviceList;
    private List<CommonApi.ServiceUser> serviceUserList;
    private List<OperationAtStageTemplate> templateList;

    @Override
    public CreateOperationApplyParameter getCreateOperationApplyParameter() {
        // The same instance is kept after first use, so fields the caller sets on it stay in place
        // until createOperationApply reads them.
        if (createOperationApplyParameter == null) {
            createOperationApplyParameter = new CreateOperationApplyParameter();
        }
        return createOperationApplyParameter;
    }

    @Override
    public CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter() {
        if (createOperationApplyDetailParameter == null) {
            createOperationApplyDetailParameter = new CreateOperationApplyDetailParameter();
        }
        return createOperationApplyDetailParameter;
    }

    @Override
    public List<OperationApply> getOperationApplyList() {
        if (operationApplyList == null) {
            // A CopyOnWriteArrayList lets delOperationApply remove entries while it is looping
            // over this list.
            operationApplyList = new CopyOnWriteArrayList<>();
        }
        return operationApplyList;
    }

    @Override
    public void getOperationApplyListFromServer(MVPApiListener<List<OperationApply>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows per page. No later
        // pages are fetched anywhere in this class.
        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.get("api/Operation/OperationApply/ApplyList",
                parameter,
                new CommonMVPApiListener<OperationApply.OperationApplyContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationApply.OperationApplyContainer result) {
                        // This runs only on success, so a failed request leaves the previous cache
                        // untouched. Clearing before addAll replaces the contents rather than
                        // appending to them.
                        getOperationApplyList().clear();
                        getOperationApplyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                },
                OperationApply.OperationApplyContainer.class);
    }

    @Override
    public List<OperationAtStageTemplateDetail> getOperationApplyDetailList() {
        if (operationApplyDetailList == null) {
            operationApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return operationApplyDetailList;
    }

    @Override
    public void getOperationApplyDetailListFromServer(MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // With no current application this returns without calling either listener method, so the
        // caller gets no callback at all. initOperationApply must be called with a non-null value
        // first.
        if(operationApply == null){
            return;
        }
        // The rows go into templateDetailList, the list shared with the other detail fetches and
        // with the create and submit calls. They do not go into operationApplyDetailList.
        Api.get("api/Operation/OperationApply/ListDetail",
                new Parameter()
                        .addParams("itemId", operationApply.Id),
                new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
                    @Override
                    public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                        getTemplateDetailList().clear();
                        getTemplateDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void getOperationAddDetail(int operationOutItemId,MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // The request itself only uses operationOutItemId, but this guard still needs a current
        // application. Without one, no callback is made.
        if(operationApply == null){
            return;
        }
        // A success replaces templateDetailList with this item's detail rows. Whatever the
        // previous fetch stored there is lost.
        Api.get("api/SClientOperation/ClientAddProduct/OperationOutDetail",
                new Parameter()
                        .addParams("operationOutItemId", operationOutItemId),
                new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
                    @Override
                    public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                        getTemplateDetailList().clear();
                        getTemplateDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void getOperationAddDetailList(MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        if(operationApply == null){
            return;
        }
        // The current application's Id is sent under two parameter names, OperationItemId and id.
        Api.get("api/SClientOperation/ClientAddProduct/GetOperationOutItems",
                new Parameter()
                        .addParams("OperationItemId", operationApply.Id)
                        .addParams("id", operationApply.Id),
                new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
                    @Override
                    public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                        getTemplateDetailList().clear();
                        getTemplateDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void updateOperationApplyDetail(int operationApplyDetailId, MVPApiListener<BaseSuccessResult> listener) {

    }

    @Override
    public void delOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The same id is sent as both OperationItemId and Id.
        Api.post("api/Operation/OperationApply/Del",
                new Parameter().addParams("OperationItemId", operationApplyId)
                        .addParams("Id", operationApplyId),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // Because the list is a CopyOnWriteArrayList, the loop walks a snapshot,
                        // so remove inside it does not throw ConcurrentModificationException.
                        // Every cached entry with a matching Id is removed, not just the first.
                        for (OperationApply operationApply : getOperationApplyList()) {
                            if (operationApply.Id == operationApplyId) {
                                getOperationApplyList().remove(operationApply);
                            }
                        }
                        mvpApiListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                BaseSuccessResult.class);
    }


    @Override
    public void delOperationApplyDetail(int operationApplyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The detail id is sent under both OperationItemId and Id, like delOperationApply does.
        Api.post("api/Operation/OperationApply/DelDetail",
                new Parameter().addParams("OperationItemId", operationApplyDetailId)
                        .addParams("Id", operationApplyDetailId),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // The removal happens in templateDetailList, the shared detail list, and
                        // only after the server reports success. Every entry with a matching Id is
                        // dropped.
                        for (OperationAtStageTemplateDetail operationApplyDetai : getTemplateDetailList()) {
                            if (operationApplyDetai.Id == operationApplyDetailId) {
                                getTemplateDetailList().remove(operationApplyDetai);
                            }
                        }
                        mvpApiListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                BaseSuccessResult.class);
    }

    @Override
    public void createOperationApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // This reads the lazily created parameter object, so CompanyId, ServiceId,
        // ServiceUserName, Note, TemplateItemId and StaffUserName must be set on it before the
        // call.
        CreateOperationApplyParameter parameter = getCreateOperationApplyParameter();
        // Integer.valueOf runs while the request is being built, so a null or non-numeric
        // StaffUserName throws NumberFormatException and nothing is sent. jsonDetails is a
        // fastjson serialization of the current templateDetailList. The caller's listener is
        // passed straight through, so no cached list changes here.
        Api.post("api/Operation/OperationApply/Create",
                new Parameter()
                        .addParams("Code", "001")
                        .addParams("BillDate", DateUtil.getDateStr(new Date()))
                        .addParams("CompanyId", parameter.CompanyId)
                        .addParams("ServiceId", parameter.ServiceId)
                        .addParams("ServiceUserName", parameter.ServiceUserName)
                        .addParams("Note", parameter.Note)
                        .addParams("TemplateItemId", parameter.TemplateItemId)
                        .addParams("StaffUserName", Integer.valueOf(parameter.StaffUserName))
                        .addParams("jsonDetails", JSON.toJSONString(getTemplateDetailList())),
                mvpApiListener,
                BaseSuccessResult.class);
    }

    @Override
    public void createOperationApplyDeatil(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Even though only one detail is posted, it is wrapped in a one-element Details list
        // because the body is a CreateCommonParameter.
        List<CreateOperationApplyDetailParameter> details = new ArrayList<>();
        // This detail's OperationApplyItemId was filled in by initOperationApply. If no
        // application was set, it keeps its default or earlier value.
        details.add(getCreateOperationApplyDetailParameter());

        CreateCommonParameter<CreateOperationApplyDetailParameter> parameter = new CreateCommonParameter<>();
        parameter.Details = details;

        // The body is sent as a JSON string rather than as form parameters.
        Api.postJsonStr("api/Operation/OperationApply/CreateDetail2",
                JSON.toJSONString(parameter),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        mvpApiListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                BaseSuccessResult.class);
    }

    @Override
    public void commitOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        CreateCommonParameter parameter = new CreateCommonParameter();
        List<CommonQuantityChangeParameter> parameterList = new ArrayList<>();
        // Each shared template detail row is turned into a quantity-change entry carrying its Id,
        // Quantity, Mark and ServiceId.
        for (OperationAtStageTemplateDetail detail : getTemplateDetailList()) {
            // Only negative quantities are skipped, and zero is still sent. For example, rows with
            // quantities 3, -1 and 0 produce two entries, for 3 and 0.
            if (detail.Quantity < 0) {
                continue;
            }
            CommonQuantityChangeParameter detailParameter = new CommonQuantityChangeParameter();
            detailParameter.Id = detail.Id;
            detailParameter.Quantity = detail.Quantity;
            detailParameter.Mark = detail.Mark;
            detailParameter.ServiceId = detail.ServiceId;
            parameterList.add(detailParameter);
        }
        // The application id goes at the top level, while the per-row changes go in Details.
        parameter.Id = operationApplyId;
        parameter.Details = parameterList;
        Api.postJsonStr(
                "api/Operation/OperationApply/Submit2",
                JSON.toJSONString(parameter),
                new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        mvpApiListener.onSuccess(result);
                    }
                },
                BaseSuccessResult.class);
    }

    @Override
    public void revokeOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Cancelling does not touch any cached list. The caller only gets the server result.
        Api.post(
                "api/Operation/OperationApply/Cancel",
                new Parameter()
                        .addParams("OperationItemId", operationApplyId)
                        .addParams("Id", operationApplyId),
                new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        mvpApiListener.onSuccess(result);
                    }
                },
                BaseSuccessResult.class);
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    @Override
    public List<BaseBean> getServiceList() {
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        return serviceList;
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceUserList() {
        if (serviceUserList == null) {
            serviceUserList = new ArrayList<>();
        }
        return serviceUserList;
    }


    @Override
    public List<OperationAtStageTemplateDetail> getTemplateDetailList() {
        if (templateDetailList == null) {
            templateDetailList = new CopyOnWriteArrayList<>();
        }
        return templateDetailList;
    }

    @Override
    public void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        // On success the fetched companies replace companyList before the caller is notified.
        // Failures are handled by the CommonMVPApiListener built around the caller's listener.
        CommonApi.getCommonCompanyList(
                new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<BaseBean> result) {
                        getCompanyList().clear();
                        getCompanyList().addAll(result);
                        mvpApiListener.onSuccess(result);
                    }
                });
    }

    @Override
    public void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The services for the given company replace serviceList. Selecting a different company
        // therefore overwrites the earlier entries.
        CommonApi.getCommonServiceList(
                companyId,
                new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<BaseBean> result) {
                        getServiceList().clear();
                        getServiceList().addAll(result);
                        mvpApiListener.onSuccess(result);
                    }
                });
    }

    @Override
    public void getServiceUserListFromServer(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // The users of the given service replace serviceUserList in the same clear-then-fill way.
        CommonApi.getCommonServiceUserList(
                serviceId,
                new CommonMVPApiListener<List<CommonApi.ServiceUser>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<CommonApi.ServiceUser> result) {
                        getServiceUserList().clear();
                        getServiceUserList().addAll(result);
                        mvpApiListener.onSuccess(result);
                    }
                });
    }

    @Override
    public void getTemplateDetailListFromServer(int operationItemId, MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // The id is sent under both OperationItemId and Id. On success the template's product rows
        // replace the shared templateDetailList, which createOperationApply then serializes.
        Api.get("api/v2/Operation/OperationApply/ListProductForTemplate",
                new Parameter()
                        .addParams("OperationItemId", operationItemId)
                        .addParams("Id", operationItemId),
                new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
                    @Override
                    public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                        getTemplateDetailList().clear();
                        getTemplateDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }


    @Override
    public List<OperationAtStageTemplate> getTemplateList() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        return templateList;
    }

    @Override
    public void getTempListFromServer(MVPApiListener<List<OperationAtStageTemplate>> mvpApiListener) {
        // This uses the Api.get overload without a Parameter, so no query values are added.
        Api.get("api/Operation/OperationApply/ListTemplateOnly",
                new CommonMVPApiListener<OperationAtStageTemplate.OperationAtStageTemplateContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAtStageTemplate.OperationAtStageTemplateContainer result) {
                        // On success the templates replace templateList. Only onSuccess is
                        // overridden, and the wrapping listener handles failures.
                        getTemplateList().clear();
                        getTemplateList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                },
                OperationAtStageTemplate.OperationAtStageTemplateContainer.class);
    }


    /**
     * The current application, shared by the detail, producer and product-number queries. It stays
     * null until initOperationApply sets it.
     */
    private OperationApply operationApply;


    @Override
    public void initOperationApply(OperationApply operationApply) {
        // Passing null clears the current application. The detail parameter's OperationApplyItemId
        // then keeps whatever value it had before, because the branch below is skipped.
        this.operationApply = operationApply;
        if (this.operationApply != null) {
            // This links later createOperationApplyDeatil calls to the chosen application.
            getCreateOperationApplyDetailParameter().OperationApplyItemId = operationApply.Id;
        }
    }


    @Override
    public OperationApply getOperationApply() {
        return operationApply;
    }


    private List<BaseBean> producerNameList;
    private List<BaseBean> productNameList;
    private List<ProductNo> productNoList;


    @Override
    public List<BaseBean> getProducerNameList() {
        if (producerNameList == null) {
            producerNameList = new ArrayList<>();
        }
        return producerNameList;
    }

    @Override
    public List<BaseBean> getProductNameList() {
        if (productNameList == null) {
            productNameList = new ArrayList<>();
        }
        return productNameList;
    }

    @Override
    public void getProducerNameFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        // operationApply is used here without a null check. It must have been set through
        // initOperationApply, or this throws NullPointerException before any request is made.
        CommonApi.getProducerList(operationApply.CompanyId,
                operationApply.ServiceId,
                "",
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> result) {
                        getProducerNameList().clear();
                        getProducerNameList().addAll(result);
                        mvpApiListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                });
    }

    @Override
    public void getProductNameFromServer(final int producerId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // The same producer id is sent under both casings of the parameter name.
        parameter.addParams("producerId", producerId);
        parameter.addParams("ProducerId", producerId);
        // getDataList is given BaseBean.class and delivers a List of BaseBean directly, unlike the
        // container types used by the Api.get calls.
        Api.getDataList(
                "api/Operation/OperationApply/ProductName",
                parameter,
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> result) {
                        getProductNameList().clear();
                        getProductNameList().addAll(result);
                        mvpApiListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                BaseBean.class);
    }

    @Override
    public List<ProductNo> getProductNoList() {
        if (productNoList == null) {
            productNoList = new ArrayList<>();
        }
        return productNoList;
    }

    @Override
    public void getProductNoFromServer(int producerId, int productNameId, String productNo, MVPApiListener<List<ProductNo>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // operationApply is used here without a null check, so a current application must be set
        // before calling this.
        parameter.addParams("operationApplyItemId", operationApply.Id);
        // Filters are added only when both producerId and productNameId are not -1. For example,
        // producerId 5 with productNameId -1 sends only operationApplyItemId, and the productNo
        // text is dropped.
        if (!(producerId == -1 || productNameId == -1)) {
            parameter.addParams("producerId", producerId);
            parameter.addParams("productNameId", productNameId);
            parameter.addParams("productNo", productNo);
        }
        Api.get("api/Operation/OperationApply/ProductNo",
                parameter,
                new MVPApiListener<ProductNo.ProductNoContainer>() {
                    @Override
                    public void onSuccess(ProductNo.ProductNoContainer result) {
                        // On success the fetched product numbers replace productNoList before the
                        // rows are passed to the caller.
                        getProductNoList().clear();
                        getProductNoList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                },
                ProductNo.ProductNoContainer.class);
    }
}
