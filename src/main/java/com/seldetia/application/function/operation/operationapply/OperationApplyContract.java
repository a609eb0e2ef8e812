/*
 * Declares the view, model and presenter roles of the operation-apply feature as one MVP contract.
 * Most model operations come in pairs: an asynchronous call that reports through an
 * MVPApiListener, and a getter with the same element type that returns a list the model holds. The
 * view's success callbacks carry no data, so after one fires the view reads the results through
 * the presenter's matching getter. The presenter mirrors the model without listeners, so it must
 * supply a listener on each call itself.
 */
package com.seldetia.application.function.operation.operationapply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;

import java.util.List;

public class OperationApplyContract {

    /**
     * 视图层接口
     */
    public interface View extends BaseView {

        /**
         * showToast is the only view callback that carries text. Every Success callback has no
         * parameters.
         */
        void showToast(String s);

        void getOperationApplyListFromServerSuccess();

        void setLoadStatus(int loadStatus);

        void revokeOperationApplySuccess();

        void getCompanyListFromServerSuccess();

        void getProductNameFromServerSuccess();

        void getProducerNameFromServerSuccess();

        void getServiceListFromServerSuccess();

        void getServiceUserListFromServerSuccess();

        void createOperationApplySuccess();

        void getOperationApplyDetailListFromServerSuccess();

        void createOperationApplyDeatilSuccess();

        void commitOperationApplySuccess();

        void delOperationApplyDetailSuccess();

        void updateOperationApplyDetailSuccess();

        void getProductNoFromServerSuccess();

        void delOperationApplySuccess();

        void getTemplateListFromServerSuccess();

        void getTemplateDetailListFromServerSuccess();
    }

    /**
     * 模型层接口
     */
    interface Model extends BaseModel {

        /**
         * Model, unlike View, is package-private, so only types in this package can implement or
         * call it. This fetch pairs with getOperationApplyList, which returns the list of apply
         * records the model holds.
         */
        void getOperationApplyListFromServer(MVPApiListener<List<OperationApply>> listener);

        List<OperationApply> getOperationApplyList();

        /**
         * Pairs with getOperationApply. Detail calls such as getOperationApplyDetailListFromServer
         * take no apply id, so their target can only come from state the model holds, such as the
         * apply given here.
         */
        void initOperationApply(OperationApply operationApply);

        OperationApply getOperationApply();

        void revokeOperationApply(int id, MVPApiListener<BaseSuccessResult> listener);

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> listener);

        List<BaseBean> getCompanyList();

        /**
         * Product names are requested per producer id, unlike getProducerNameFromServer, which
         * takes no argument.
         */
        void getProductNameFromServer(int producerId, MVPApiListener<List<BaseBean>> listener);

        void getProducerNameFromServer(MVPApiListener<List<BaseBean>> listener);

        List<BaseBean> getProductNameList();

        List<BaseBean> getProducerNameList();

         void getServiceListFromServer(int id, MVPApiListener<List<BaseBean>> listener);

        List<BaseBean> getServiceList();

        void getServiceUserListFromServer(int companyId, MVPApiListener<List<CommonApi.ServiceUser>> listener);

        List<CommonApi.ServiceUser> getServiceUserList();

        CreateOperationApplyParameter getCreateOperationApplyParameter();

        /**
         * Takes nothing but the listener, so the request can only be built from state the model
         * holds, such as the object getCreateOperationApplyParameter returns. That object has to
         * be filled before this call.
         */
        void createOperationApply(MVPApiListener<BaseSuccessResult> listener);

        void getOperationApplyDetailListFromServer(MVPApiListener<List<OperationAtStageTemplateDetail>> listener);

        List<OperationAtStageTemplateDetail> getOperationApplyDetailList();

        CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter();

        /**
         * Follows the same pattern for a detail line, using the object from
         * getCreateOperationApplyDetailParameter.
         */
        void createOperationApplyDeatil(MVPApiListener<BaseSuccessResult> listener);

        void commitOperationApply(int id, MVPApiListener<BaseSuccessResult> listener);

        void delOperationApplyDetail(int id, MVPApiListener<BaseSuccessResult> listener);

        /**
         * Only the new quantity is passed, so which detail line changes must already be known to
         * the model.
         */
        void updateOperationApplyDetail(int quantity, MVPApiListener<BaseSuccessResult> listener);

        /**
         * quantity is passed here as a String, unlike the int quantity of
         * updateOperationApplyDetail.
         */
        void getProductNoFromServer(int productId, int page, String quantity, MVPApiListener<List<ProductNo>> listener);

        List<ProductNo> getProductNoList();

        void delOperationApply(int id, MVPApiListener<BaseSuccessResult> listener);

        void getTempListFromServer(MVPApiListener<List<OperationAtStageTemplate>> listener);

        List<OperationAtStageTemplate> getTemplateList();

        void getTemplateDetailListFromServer(int id, MVPApiListener<List<OperationAtStageTemplateDetail>> listener);

        List<OperationAtStageTemplateDetail> getTemplateDetailList();

        void getOperationAddDetail(int applyDetailId, MVPApiListener<List<OperationAtStageTemplateDetail>> listener);

        void getOperationAddDetailList(MVPApiListener<List<OperationAtStageTemplateDetail>> listener);
    }

    /**
     * 主持层接口
     */
    abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * Presenter and its abstract methods are package-private, so concrete presenters must live
         * in this package. Each abstract method has the same name as a Model method but takes no
         * listener.
         */
        abstract void getOperationApplyListFromServer();

        abstract List<OperationApply> getOperationApplyList();

        abstract void initOperationApply(OperationApply operationApply);

        abstract void revokeOperationApply(int id);

        abstract OperationApply getOperationApply();

        abstract void getCompanyListFromServer();

        abstract List<BaseBean> getCompanyList();

        abstract void getProductNameFromServer(int producerId);

        abstract void getProducerNameFromServer();

        abstract List<BaseBean> getProductNameList();

        abstract List<BaseBean> getProducerNameList();

        abstract void getServiceListFromServer(int id);

        abstract List<BaseBean> getServiceList();

        abstract void getServiceUserListFromServer(int companyId);

        abstract List<CommonApi.ServiceUser> getServiceUserList();

        abstract CreateOperationApplyParameter getCreateOperationApplyParameter();

        abstract void createOperationApply();

        abstract void getOperationApplyDetailListFromServer();

        abstract List<OperationAtStageTemplateDetail> getOperationApplyDetailList();

        abstract CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter();

        abstract void createOperationApplyDeatil();

        abstract void commitOperationApply(int id);

        abstract void delOperationApplyDetail(int id);

        abstract void updateOperationApplyDetail(int quantity);

        abstract void getProductNoFromServer(int productId, int page, String quantity);

        abstract List<ProductNo> getProductNoList();

        abstract void delOperationApply(int id);

        abstract void getTempListFromServer();

        abstract List<OperationAtStageTemplate> getTemplateList();

        abstract void getTemplateDetailListFromServer(int id);

        abstract List<OperationAtStageTemplateDetail> getTemplateDetailList();

        abstract void getOperationAddDetailList();

        abstract void getOperationAddDetail(int operationOutItemId);

        /**
         * Gives every presenter an empty onStart, so subclasses need no start logic unless they
         * override it.
         */
        @Override
        public void onStart() {
        }
    }
}
