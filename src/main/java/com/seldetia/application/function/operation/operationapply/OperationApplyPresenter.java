/*
 * Connects the operation-apply screens to their model: each method hands the call straight to
 * mModel and, for server calls, supplies an MVPApiListener that turns the result into a view
 * callback. The getters return the model's lists and objects directly. The success callbacks pass
 * no data to the view, so a view that redraws after one of them reads its rows back through these
 * getters. Every failure path does the same thing: it shows the error message through
 * mView.showToast. Some success paths show the server's OK message before signalling the view.
 */
package com.seldetia.application.function.operation.operationapply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;

import java.util.List;

/**
 * This class keeps no state of its own. Everything it returns or sends goes through mModel, and
 * every result is reported through mView, both provided by OperationApplyContract.Presenter.
 */
public class OperationApplyPresenter extends OperationApplyContract.Presenter {

    /**
     * Returns whatever parameter object the model holds. createOperationApply takes no arguments,
     * so what it sends is built from the model's own state, not from anything passed in here.
     */
    @Override
    CreateOperationApplyParameter getCreateOperationApplyParameter() {
        return mModel.getCreateOperationApplyParameter();
    }

    @Override
    public CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter() {
        return mModel.getCreateOperationApplyDetailParameter();
    }

    /**
     * The list screen's two columns both read this same list instance. Refilling it in place,
     * rather than replacing it, keeps what they show up to date.
     */
    @Override
    public List<OperationApply> getOperationApplyList() {
        return mModel.getOperationApplyList();
    }

    @Override
    List<OperationAtStageTemplateDetail> getOperationApplyDetailList() {
        return mModel.getOperationApplyDetailList();
    }

    /**
     * Hands the chosen apply to the model, which uses it as its current apply; getOperationApply
     * later reads that back.
     */
    @Override
    public void initOperationApply(OperationApply operationApply) {
        mModel.initOperationApply(operationApply);
    }

    @Override
    void getOperationApplyListFromServer() {
        // The listener ignores the response argument. The view only learns that loading finished,
        // and it has to pull the rows itself through getOperationApplyList.
        mModel.getOperationApplyListFromServer(new MVPApiListener<List<OperationApply>>() {
            @Override
            public void onSuccess(List<OperationApply> response) {
                mView.getOperationApplyListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationApplyDetailListFromServer() {
        // Loads the detail rows; success is reported through
        // getOperationApplyDetailListFromServerSuccess.
        mModel.getOperationApplyDetailListFromServer(new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                mView.getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationAddDetail(int billid) {
        // Loads details for one bill id. Success goes to the same view callback as
        // getOperationApplyDetailListFromServer, so the view cannot tell the two loads apart.
        mModel.getOperationAddDetail(billid, new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                mView.getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationAddDetailList() {
        // Takes no id, so the model picks what to load from its own state. Success again reports
        // through the shared detail-list callback.
        mModel.getOperationAddDetailList(new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                mView.getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    public void delOperationApply(int id) {
        // A successful delete signals the view without showing the server's OK message, unlike the
        // detail delete below.
        mModel.delOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                mView.delOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void delOperationApplyDetail(int id) {
        mModel.delOperationApplyDetail(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {

                // The OK message is shown before the success callback, so the toast appears even
                // if the view then refreshes or leaves.
                mView.showToast(response.getOkMsg());
                mView.delOperationApplyDetailSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void updateOperationApplyDetail(int id) {
        // Only the failure path is handled here; a failed update shows the server's error text.
        mModel.updateOperationApplyDetail(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void createOperationApply() {
        mModel.createOperationApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                // Only the view is signalled here; no OK message is shown for creating the apply
                // itself.
                mView.createOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void createOperationApplyDeatil() {
        mModel.createOperationApplyDeatil(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                // Shows the server's OK message first, then tells the view the detail row was
                // created.
                mView.showToast(response.getOkMsg());
                mView.createOperationApplyDeatilSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void commitOperationApply(int id) {
        // Submits the apply with this id and reports the outcome with the same toast-then-callback
        // order as the detail create.
        mModel.commitOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                mView.showToast(response.getOkMsg());
                mView.commitOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());

            }
        });
    }

    @Override
    void revokeOperationApply(int id) {
        // Revokes the apply with this id, again showing the OK message before
        // revokeOperationApplySuccess.
        mModel.revokeOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                mView.showToast(response.getOkMsg());
                mView.revokeOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());

            }
        });
    }

    /**
     * Company, service and service-user lists are the model's stored lists, which feed the pickers
     * on the apply forms.
     */
    @Override
    List<BaseBean> getCompanyList() {
        return mModel.getCompanyList();
    }

    @Override
    List<BaseBean> getServiceList() {
        return mModel.getServiceList();
    }

    @Override
    List<CommonApi.ServiceUser> getServiceUserList() {
        return mModel.getServiceUserList();
    }

    @Override
    public List<OperationAtStageTemplateDetail> getTemplateDetailList() {
        return mModel.getTemplateDetailList();
    }

    @Override
    void getCompanyListFromServer() {
        // After success, getCompanyList is where the view reads the companies.
        mModel.getCompanyListFromServer(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.getCompanyListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getServiceListFromServer(int companyId) {
        // Service units are fetched per company, so a caller has to pick a company first and call
        // again when the company changes.
        mModel.getServiceListFromServer(companyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.getServiceListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getServiceUserListFromServer(int companyId) {
        // Service users are also keyed by the company id, just like the service list.
        mModel.getServiceUserListFromServer(companyId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> response) {
                mView.getServiceUserListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getTemplateDetailListFromServer(int id) {
        // Loads the details of one template, selected by its id.
        mModel.getTemplateDetailListFromServer(id, new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                mView.getTemplateDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    List<OperationAtStageTemplate> getTemplateList() {
        return mModel.getTemplateList();
    }

    @Override
    void getTempListFromServer() {
        // Loads the template list; the view reads the result through getTemplateList.
        mModel.getTempListFromServer(new MVPApiListener<List<OperationAtStageTemplate>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplate> response) {
                mView.getTemplateListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Returns the apply the model currently holds.
     */
    @Override
    OperationApply getOperationApply() {
        return mModel.getOperationApply();
    }

    @Override
    List<BaseBean> getProducerNameList() {
        return mModel.getProducerNameList();
    }

    @Override
    public List<BaseBean> getProductNameList() {
        return mModel.getProductNameList();
    }

    @Override
    public void getProducerNameFromServer() {
        // Producer names need no argument and are the first step of the product lookup chain.
        mModel.getProducerNameFromServer(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.getProducerNameFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getProductNameFromServer(int produceId) {
        // Product names depend on the chosen producer id, so this follows
        // getProducerNameFromServer.
        mModel.getProductNameFromServer(produceId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.getProductNameFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });

    }

    @Override
    public List<ProductNo> getProductNoList() {
        return mModel.getProductNoList();
    }

    @Override
    public void getProductNoFromServer(int produceId, int productNameId, String productNoName) {
        // The last step of the chain: product numbers are filtered by producer id, product name id
        // and the typed number text, all passed to the model unchanged.
        mModel.getProductNoFromServer(produceId, productNameId, productNoName, new MVPApiListener<List<ProductNo>>() {
            @Override
            public void onSuccess(List<ProductNo> response) {
                mView.getProductNoFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }


}
