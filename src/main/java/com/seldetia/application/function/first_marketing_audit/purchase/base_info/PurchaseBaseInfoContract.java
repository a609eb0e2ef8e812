/*
 * Declares the MVP pieces of the purchaser detail screen. The Model loads and caches certificate
 * types and sends approval and filing/sync requests, each reporting to a listener. The View
 * receives the success results and error messages, and the Presenter mirrors the model calls
 * without listeners.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class PurchaseBaseInfoContract {
    /**
     * Each request method reports through the listener it is given; getCertList returns whatever
     * the last successful load stored.
     */
    interface Model extends BaseModel {
        /**
         * 获取证件列表
         */
        List<CertBean> getCertList();

        /**
         * 根据服务器的接口获取证件列表
         *
         * @param pageType           页面类型[首营审核、首营备案]
         */
        void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> mMVPApiListener);

        /**
         * 审批接口
         *
         * @param id                购货者id
         * @param isApprove         是否批准
         * @param approvelRemark    原因
         */
        void approval(int pageType, long id, boolean isApprove, String approvelRemark, MVPApiListener<BaseSuccessResult> mMVPApiListener);

        /**
         * 备案并同步接口
         *
         * @param pageType                 页面类型[首营审核、首营备案]
         * @param id                购货者id
         * @param isRecord          是否提交
         * @param isAgreedToKeepRec 是否同意备案
         */
        void recordAndSync(int pageType, long id, boolean isRecord, boolean isAgreedToKeepRec, MVPApiListener<BaseSuccessResult> mMVPApiListener);
    }

    /**
     * The success callbacks carry no data; the view reads the certificates back through the
     * presenter.
     */
    interface View extends BaseView {

        /**
         * 获取证件列表成功
         */
        void getCertListSuccess();

        /**
         * 审批结果
         */
        void approvalSuccess();

        /**
         * 备案并同步成功
         */
        void recordAndSyncSuccess();

        /**
         * Toast消息提示
         */
        void showToast(String errorMessage);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * There is nothing to start here; work begins when the view calls getCertListByServer.
         */
        @Override
        public void onStart() {

        }

        /**
         * The activity calls these; each mirrors the Model method of the same name, minus the
         * listener.
         */
        abstract List<CertBean> getCertList();

        abstract void getCertListByServer(long id, int pageType);

        abstract void approval(int pageType, long id, boolean isApprove, String approvelRemark);

        abstract void recordAndSync(int pageType, long id, boolean isRecord, boolean isAgreedToKeepRec);
    }
}
