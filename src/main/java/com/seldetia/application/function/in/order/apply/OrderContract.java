/*
 * Groups the MVP View, Model and Presenter types for the order apply screens. The Model pairs most
 * FromServer fetches with local getters that return what the last fetch stored, so a fetch has to
 * finish before its getter is read. The fetch parameters form a chain: companies come first,
 * services need a companyId, producers need a serviceId and companyId, and product names need the
 * apply id, order type, service and producer. Other Model calls cover the bill itself (create,
 * commit, revoke, delete) and its detail lines (fetch, create, delete). Results come back through
 * MVPApiListener callbacks.
 */
package com.seldetia.application.function.in.order.apply;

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

import java.util.List;

/**
 * 订货申请
 */

public class OrderContract {
    /**
     * Adds only toast display to what BaseView already declares.
     */
    public interface View extends BaseView {
        void showToast(String message);
    }

    /**
     * Package-private, so only classes in this package can implement it. getAgentList and
     * getStaffList have no FromServer counterpart in this interface. createOrderApply,
     * createOrderApplyDetail and commitOrderApply take only a listener, so the data they send
     * comes from state the model already holds rather than from an argument. The delete and revoke
     * calls instead take the target id directly.
     */
    interface Model extends BaseModel {
        /**
         * 数据初始化
         */
        void initOrderApply(OrderApply parameterBean);

        /**
         * 获取订货申请参数
         */
        OrderApply getOrderApplyParameter();

        /**
         * 获取展示RecyclerView需要的订货申请编辑后的数据
         */
        OrderApply getOrderApply();

        /**
         * 获取展示RecyclerView需要的订货申请数据列表数据
         */
        List<OrderApply> getOrderApplyList();

        /**
         * 获取展示RecyclerView需要的订货申请明细数据列表数据
         */
        List<OrderApplyDetail> getOrderApplyDetailList();

        /**
         * 获取部门列表数据,本地数据,非网络数据，请先调用getCompanyListFromServer方法
         *
         * @link #getCompanyListFromServer(MVPApiListener)
         */
        List<BaseBean> getCompanyList();

        /**
         * 获取服务管理者列表数据,本地数据,非网络数据，请先调用getServiceListFromServer方法
         *
         * @link #getServiceListFromServer(int companyId,MVPApiListener)
         */
        List<BaseBean> getServiceList();

        /**
         * 获取生产商列表数据,本地数据,非网络数据，请先调用getProducerListFromServer方法
         *
         * @link #getProducerListFromServer(int serviceId,int companyId,MVPApiListener)
         */
        List<BaseBean> getProducerList();

        /**
         * 获取订单类型列表数据,本地数据,非网络数据，请先调用getOrderTypeListFromServer方法
         *
         * @link #getOrderTypeListFromServer(MVPApiListener)
         */
        List<BaseBean> getOrderTypeList();

        /**
         * 获取名称规格列表数据,本地数据,非网络数据，请先调用getProductNameListFromServer方法
         *
         * @link #getProductNameListFromServer(int storeInApplyId,int orderTypeId,int serviceId,int producerId,MVPApiListener)
         */
        List<BaseBean> getProductNameList();

        /**
         * 获取代理商列表数据
         */
        List<BaseBean> getAgentList();

        /**
         * 获取物品列表数据,本地数据,非网络数据，请先调用getProductNameListFromServer方法
         *
         * @link #getProductNameListFromServer(int storeInApplyId,int orderTypeId,int serviceId,int producerId,MVPApiListener)
         */
        List<ProductNo> getProductNoList();

        /**
         * 获取员工列表数据
         */
        List<BaseBean> getStaffList();

        /**
         * 获取申领人列表数据,本地数据,非网络数据，请先调用getServiceUserListFromServer方法
         *
         * @link #getServiceUserListFromServer(int serviceId,MVPApiListener)
         */
        List<CommonApi.ServiceUser> getServiceUserList();

        /**
         * 获取申请列表
         */
        void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> mvpApiListener);

        /**
         * 删除草稿页
         */
        void delOrderApply(int storeInApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 创建订货申请
         */
        void createOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 获取申请明细列表
         */
        void getOrderApplyDetailListFromServer(int storeInApplyId, MVPApiListener<List<OrderApplyDetail>> mvpApiListener);

        /**
         * 创建申请明细
         */
        void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 删除申请明细
         */
        void delOrderApplyDetail(int storeInApplyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 获取部门列表信息
         */
        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> inquireCompanyListListener);

        /**
         * 获取服务管理者列表信息
         */
        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> inquireServiceListListener);

        /**
         * 获取生产商列表信息
         */
        void getProducerListFromServer(int serviceId, int companyId, MVPApiListener<List<BaseBean>> inquireProducerListListener);

        /**
         * 获取订单类型列表信息
         */
        void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> inquireOrderTypeListListener);

        /**
         * 获取名称规格列表信息
         */
        void getProductNameListFromServer(int storeInApplyId, int orderTypeId, int serviceId, int producerId, MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * 获取员工列表信息
         */
        void getServiceUserListFromServer(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> inquireServiceUserListListener);

        /**
         * 撤销
         */
        void revokeOrderApply(int storeInApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 提交申请单, 将暂存提交
         */
        void commitOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener);

    }

    /**
     * Binds the presenter to this contract's Model and View types; it is abstract, so a concrete
     * subclass supplies the behaviour.
     */
    static abstract class Presenter extends BasePresenter<OrderContract.Model, OrderContract.View> {
        /**
         * Empty, so starting the presenter triggers no loading by itself.
         */
        @Override
        public void onStart() {
        }
    }

}
