/*
 * Defines the MVP contract for the temp-sales verification screens. The Model fetches audit and
 * approval lists and their detail rows and posts audit decisions, each reporting back through an
 * MVPApiListener callback. The View receives loaded lists and shows toasts, and the Presenter is
 * typed on both through BasePresenter.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;

import java.util.List;

public class VerificationVerifyContract {

    /**
     * The detail fetches take the screen mode as type (0 or 1), and the audit calls take 0 to send
     * back or 99 to approve; the implementing model maps these codes to endpoints.
     */
    interface Model extends BaseModel {
        // 获取待审核数据
        void getVerifyListFromServer(int page, MVPApiListener<List<TempSales>> mvpApiListener);

        // 获取审批数据
        void getApprovalListFromServer(int page, MVPApiListener<List<TempSales>> mvpApiListener);

        // 获取待审核数据项的明细
        void getVerifyDetailListFromServer(int id, int type, MVPApiListener<List<TempSalesDetail>> mvpApiListener);

        // 获取审批数据项的明细
        void getApprovalDetailListFromServer(int id, int type, MVPApiListener<List<TempSalesDetail>> mvpApiListener);

        // 获取审核项明细列表
        List<TempSalesDetail> getVerifyDetailList();

        // 审核待审核数据项
        void auditVerifyItem(int id, int auditType, String note, boolean isCheck, MVPApiListener<BaseSuccessResult> mvpApiListener);

        // 审批数据项
        void auditApprovalItem(int id, int auditType, String note, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    public interface View extends BaseView {
        /**
         * Both list callbacks default to no-ops, so a View that shows only detail rows, like the
         * detail activity, implements nothing but showToast.
         */
        default void getVerifyListFromServerSuccess(boolean isLoadMore, List<TempSales> list) {
        }
        default void getApprovalListFromServerSuccess(boolean isLoadMore, List<TempSales> list) {
        }
        void showToast(String msg);
    }

    /**
     * onStart is left empty; the two list loaders take no page number, although the Model calls
     * they correspond to do.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract void getVerifyListFromServer();
        abstract void getApprovalListFromServer();

        @Override
        public void onStart() {
        }
    }
}
