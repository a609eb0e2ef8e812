/*
 * Groups the view, model and presenter interfaces for the order application screens. Most lookups
 * in Model come in pairs: an asynchronous ...FromServer call that reports through an
 * MVPApiListener, and a synchronous getter that returns a list. The detail screen calls
 * getOrderApplyDetailListFromServer and, after success, reads getOrderApplyDetailList.
 * createOrderApply, createOrderApplyDetail and commitOrderApply take no order id. Whatever order
 * they act on must therefore come from state the model already holds, which the detail screen
 * supplies through initOrderApply before its first load. The filter calls cascade: each narrower
 * list takes the ids chosen in the wider ones.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.ServerTime;

import java.util.List;

public class OrderContract {

    /**
     * Adds only a message display to BaseView. The detail activity implements it by closing the
     * progress dialog before toasting.
     */
    public interface View extends BaseView {
        void showToast(String msg);
    }

    /**
     * Package-private, so only classes in this package can name the model type directly.
     */
    interface Model extends BaseModel {

        List<ProductNo> getProductNoList();

        /**
         * Filters product numbers by company, service, producer, hospital and agent. The agent id
         * is passed as a String, although the other ids are ints.
         */
        void getProductNoListFromServer(int companyId, int serviceId, int producerId, int hospitalId,
                                        String agentId, MVPApiListener<List<ProductNo>>
                                                baseActivityMvpApiListener);

        List<CommonApi.ServiceUser> getServiceUserList();

        void getServiceUserListFromServer(int companyId,
                                          MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener);

        List<OrderApplyDetail> getOrderApplyDetailList();

        /**
         * Loads the detail lines for one order application id. The result reaches the listener,
         * and the detail screen then reads the lines through getOrderApplyDetailList.
         */
        void getOrderApplyDetailListFromServer(int orderApplyId, MVPApiListener<List<OrderApplyDetail>>
                baseMvpApiListener);

        List<OrderApply> getOrderApplyList();

        void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> baseMvpApiListener);

        OrderApply getOrderApplyParameter();

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getCompanyList();

        List<BaseBean> getOrderTypeList();

        void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getServiceList();

        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * Producers are narrowed by both company and service, so callers need the service chosen
         * first.
         */
        void getProducerListFromServer(int companyId, int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getProducerList();

        /**
         * Product names need all four ids, the widest filter of the name lookups.
         */
        void getProductNameListFromServer(int companyId, int serviceId, int producerId, int hospitalId,
                                          MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getProductNameList();

        void getAgentListFromServer(int companyId, int producerId, int hospitalId,
                                    MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getAgentList();

        void getStaffListFromServer(int companyId,MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getStaffList();

        /**
         * Deletes one detail line by its own Id, not by the order's id.
         */
        void delOrderApplyDetail(int Id, MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        void getServerDateTime(MVPApiListener<ServerTime> baseMvpApiListener);

        void createOrderApply(MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        /**
         * Hands the model the order header. The detail screen calls this after MVP binding and
         * before its first reload.
         */
        void initOrderApply(OrderApply orderApply);

        void delOrderApply(int id, MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        /**
         * The detail screen refuses to call this while the loaded detail list is empty.
         */
        void commitOrderApply(MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        void revokeOrderApply(int id, MVPApiListener<BaseSuccessResult> baseMvpApiListener);

        /**
         * Records an audit decision as a workflow status plus approver name and remark for the
         * given order id.
         */
        void auditOrderApply(int Id, int wfStatus, String approveName, String remark,
                             MVPApiListener<BaseSuccessResult> baseMvpApiListener);
    }

    /**
     * onStart is an empty override, so concrete presenters need not supply one.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
    }
}
