/*
 * Declares the contract for reviewing sales out applications: listing them, loading the detail
 * lines of one application by id, and sending a decision. Decisions come as an initial review and
 * a re-review, each with an opinion and a numeric agree flag, plus plain agree and refuse calls.
 * Agree takes a force flag, which the detail screen sets to true only when it retries after the
 * user confirms a server warning.
 */
package com.seldetia.application.function.out.sales.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class ShowSalesOutVerifyContract {
    public interface View extends BaseView {
    }

    interface Model extends BaseModel {
        /**
         * Returns the model's cached application list synchronously; the list fragment uses it as
         * the backing list for both panes.
         */
        List<OutApplyItem> getVerifyList();
        /**
         * Despite its name this overload takes no listener and returns the detail lines
         * synchronously; the detail activity uses the result as the backing list for both panes.
         */
        List<OutApplyDetail>getVerifyListFromServer();
        /**
         * Asynchronous overload that delivers the application list to the listener; the list
         * fragment calls it on every reload.
         */
        void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void getSelfPurchaseListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void getSelfPurchaseListApproveFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);
        void getSelfPurchaseDetaiFromServer(int purchaseId, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        void getSelfPurchaseDetaiApproveFromServer(int purchaseId, MVPApiListener<List<OutApplyDetail>> mvpApiListener);
        /**
         * The detail activity passes the Id of the application it was opened with.
         */
        void getVerifyDetailLIstFromServer(int i ,MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        /**
         * 初审
         * @param id            申请单id
         * @param opinion       初审意见
         * @param isAgree       是否同意
         */
        void agreeAuditor(int id, String opinion, int isAgree, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 复审
         */
        void agreeApprove(int id, String opinion, int isAgree, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 同意
         */
        void agree(int id, String opinion, boolean force, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * 拒绝
         */
        void disAgree(int id, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    /**
     * onStart is empty, so binding this presenter starts no loading by itself; the screens start
     * their own loads after binding.
     */
    static abstract class Presenter extends BasePresenter<Model,View>{
        @Override
        public void onStart() {

        }
    }
}
