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
 * Presenter for the operation apply screens. Every server call follows one pattern: the model
 * fetches and stores the data, and then the view is told through a no-argument success callback to
 * re-read it via the matching getter. Any failure is shown as a toast of the error message.
 */
public class OperationApplyPresenter extends OperationApplyContract.Presenter {

    @Override
    CreateOperationApplyParameter getCreateOperationApplyParameter() {
        // Reads through the base model type with no cast, so this works with any model the base
        // presenter holds, not only OperationApplyContract.Model.
        return mModel.getCreateOperationApplyParameter();
    }

    @Override
    public CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter() {
        return mModel.getCreateOperationApplyDetailParameter();
    }

    @Override
    public List<OperationApply> getOperationApplyList() {
        // Returns the model's own list, not a copy. The list fragment clears and refills this same
        // list, and the adapters read from it.
        return ((OperationApplyContract.Model) mModel).getOperationApplyList();
    }

    @Override
    List<OperationAtStageTemplateDetail> getOperationApplyDetailList() {
        return ((OperationApplyContract.Model) mModel).getOperationApplyDetailList();
    }

    @Override
    public void initOperationApply(OperationApply operationApply) {
        mModel.initOperationApply(operationApply);
    }

    @Override
    void getOperationApplyListFromServer() {
        ((OperationApplyContract.Model) mModel).getOperationApplyListFromServer(new MVPApiListener<List<OperationApply>>() {
            @Override
            public void onSuccess(List<OperationApply> response) {
                ((OperationApplyContract.View) mView).getOperationApplyListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationApplyDetailListFromServer() {
        ((OperationApplyContract.Model) mModel).getOperationApplyDetailListFromServer(new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                ((OperationApplyContract.View) mView).getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationAddDetail(int billid) {
        ((OperationApplyContract.Model) mModel).getOperationAddDetail(billid, new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                ((OperationApplyContract.View) mView).getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void getOperationAddDetailList() {
        ((OperationApplyContract.Model) mModel).getOperationAddDetailList(new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                ((OperationApplyContract.View) mView).getOperationApplyDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    public void delOperationApply(int id) {
        ((OperationApplyContract.Model) mModel).delOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                ((OperationApplyContract.View) mView).delOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void delOperationApplyDetail(int id) {
        ((OperationApplyContract.Model) mModel).delOperationApplyDetail(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {

                ((OperationApplyContract.View) mView).showToast(response.getOkMsg());
                ((OperationApplyContract.View) mView).delOperationApplyDetailSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void updateOperationApplyDetail(int id) {
        ((OperationApplyContract.Model) mModel).updateOperationApplyDetail(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void createOperationApply() {
        ((OperationApplyContract.Model) mModel).createOperationApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                ((OperationApplyContract.View) mView).createOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void createOperationApplyDeatil() {
        ((OperationApplyContract.Model) mModel).createOperationApplyDeatil(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                ((OperationApplyContract.View) mView).showToast(response.getOkMsg());
                ((OperationApplyContract.View) mView).createOperationApplyDeatilSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void commitOperationApply(int id) {
        ((OperationApplyContract.Model) mModel).commitOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                ((OperationApplyContract.View) mView).showToast(response.getOkMsg());
                ((OperationApplyContract.View) mView).commitOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());

            }
        });
    }

    @Override
    void revokeOperationApply(int id) {
        ((OperationApplyContract.Model) mModel).revokeOperationApply(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult response) {
                ((OperationApplyContract.View) mView).showToast(response.getOkMsg());
                ((OperationApplyContract.View) mView).revokeOperationApplySuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());

            }
        });
    }

    @Override
    List<BaseBean> getCompanyList() {
        return ((OperationApplyContract.Model) mModel).getCompanyList();
    }

    @Override
    List<BaseBean> getServiceList() {
        return ((OperationApplyContract.Model) mModel).getServiceList();
    }

    @Override
    List<CommonApi.ServiceUser> getServiceUserList() {
        return ((OperationApplyContract.Model) mModel).getServiceUserList();
    }

    @Override
    public List<OperationAtStageTemplateDetail> getTemplateDetailList() {
        return ((OperationApplyContract.Model) mModel).getTemplateDetailList();
    }

    @Override
    void getCompanyListFromServer() {
        ((OperationApplyContract.Model) mModel).getCompanyListFromServer(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                ((OperationApplyContract.View) mView).getCompanyListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getServiceListFromServer(int companyId) {
        ((OperationApplyContract.Model) mModel).getServiceListFromServer(companyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                ((OperationApplyContract.View) mView).getServiceListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getServiceUserListFromServer(int companyId) {
        ((OperationApplyContract.Model) mModel).getServiceUserListFromServer(companyId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> response) {
                ((OperationApplyContract.View) mView).getServiceUserListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getTemplateDetailListFromServer(int id) {
        ((OperationApplyContract.Model) mModel).getTemplateDetailListFromServer(id, new MVPApiListener<List<OperationAtStageTemplateDetail>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplateDetail> response) {
                ((OperationApplyContract.View) mView).getTemplateDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    List<OperationAtStageTemplate> getTemplateList() {
        return ((OperationApplyContract.Model) mModel).getTemplateList();
    }

    @Override
    void getTempListFromServer() {
        ((OperationApplyContract.Model) mModel).getTempListFromServer(new MVPApiListener<List<OperationAtStageTemplate>>() {
            @Override
            public void onSuccess(List<OperationAtStageTemplate> response) {
                ((OperationApplyContract.View) mView).getTemplateListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    OperationApply getOperationApply() {
        // Read through the base model type, like getCreateOperationApplyParameter.
        return mModel.getOperationApply();
    }

    @Override
    List<BaseBean> getProducerNameList() {
        return ((OperationApplyContract.Model) mModel).getProducerNameList();
    }

    @Override
    public List<BaseBean> getProductNameList() {
        return ((OperationApplyContract.Model) mModel).getProductNameList();
    }

    @Override
    public void getProducerNameFromServer() {
        ((OperationApplyContract.Model) mModel).getProducerNameFromServer(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                ((OperationApplyContract.View) mView).getProducerNameFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getProductNameFromServer(int produceId) {
        ((OperationApplyContract.Model) mModel).getProductNameFromServer(produceId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                ((OperationApplyContract.View) mView).getProductNameFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });

    }

    @Override
    public List<ProductNo> getProductNoList() {
        return ((OperationApplyContract.Model) mModel).getProductNoList();
    }

    @Override
    public void getProductNoFromServer(int produceId, int productNameId, String productNoName) {
        ((OperationApplyContract.Model) mModel).getProductNoFromServer(produceId, productNameId, productNoName, new MVPApiListener<List<ProductNo>>() {
            @Override
            public void onSuccess(List<ProductNo> response) {
                ((OperationApplyContract.View) mView).getProductNoFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ((OperationApplyContract.View) mView).showToast(errorResult.getErrorMsg());
            }
        });
    }


}
