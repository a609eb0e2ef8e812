/*
 * Groups the View, Model and Presenter types of the self-purchase apply feature in one holder
 * class. The View only adds showToast on top of BaseView. The Model pairs each cached list getter
 * with a FromServer loader, keyed by the ids chosen in earlier lookups: company, then service,
 * producer, agent and product. It also declares the order actions. The Presenter binds Model and
 * View through BasePresenter and leaves onStart empty.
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

public class SelfOrderContract {
    public interface View extends BaseView {
        void showToast(String string);
    }

    /**
     * Package-private, so only types in this package can implement or call it. OrderModel is the
     * implementation shown here.
     */
    interface Model extends BaseModel {

        /**
         * Each getter returns the cache that the matching FromServer method fills. Before the
         * first successful load it returns an empty list.
         */
        List<OrderApply> getOrderApplyList();

        void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> mvpApiListener);

        OrderApply getOrderApplyParameter();

        void createOrderApply(final MVPApiListener<BaseSuccessResult> mvpApiListener);

        List<OrderApplyDetail> getOrderApplyDetailList();

        void getOrderApplyDetailListFromServer(int orderApplyId, MVPApiListener<List<OrderApplyDetail>> mvpApiListener);

        List<BaseBean> getCompanyList();

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getStaffList();

        void getStaffListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getServiceList();

        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<CommonApi.ServiceUser> getServiceUserList();

        void getServiceUserListFromServer(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener);

        List<BaseBean> getProducerList();

        void getProducerListFromServer(int companyId, int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getAgentList();

        void getAgentListFromServer(int companyId, int serviceId, int producerId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getProductNameList();

        void getProductNameListFromServer(
                int companyId,
                int serviceId,
                int producerId,
                int agentId,
                MVPApiListener<List<BaseBean>> mvpApiListener
        );

        List<ProductNo> getProductNoList();

        void getProductNoListFromServer(
                int companyId,
                int serviceId,
                int producerId,
                int productNameId,
                String productNo,
                MVPApiListener<List<ProductNo>> mvpApiListener
        );

        List<BaseBean> getOrderTypeList();

        void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * Sets the application that createOrderApplyDetail and commitOrderApply act on. It must be
         * called before either of them.
         */
        void initOrderApply(OrderApply orderApply);

        OrderApply getOrderApply();

        void delOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delOrderApplyDetail(int orderApplyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void revokeOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Sends rows only for products marked checked in getProductNoList, linked to the
         * application set by initOrderApply.
         */
        void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> mvpApiListener);

        void commitOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener);

        void auditOrderApply(
                int id,
                int wfStatus,
                String wfOpinion,
                String menuArea,
                MVPApiListener<BaseSuccessResult> mvpApiListener
        );
        void getServerDateTime(MVPApiListener<ServerTime> mvpApiListener);
    }

    /**
     * Package-private and abstract. onStart is an empty hook, so starting a presenter loads
     * nothing by itself.
     */
    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }
}
