/*
 * Sets out the roles for the increase-business audit screens. Both activities implement View,
 * IncreaseBusinessModel implements Model, and IncreaseBusinessPresenter extends Presenter. The
 * view calls the presenter, the presenter calls the model with a listener, and results come back
 * through the View callbacks.
 */
package com.seldetia.application.function.increase.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.increasebusiness.IncreaseBusinessBean;

import java.util.List;

public class IncreaseBusinessContract {

    interface View extends BaseView {

        void showToast(String msg);

        void getAuditListSuccess();

        /**
         * The presenter passes 1 when the fetched list is empty and 0 otherwise.
         */
        void setLoadStatus(int status);

        void auditFinish();
    }

    interface Model extends BaseModel {

        /**
         * Returns the list the model caches and refills on each successful getAuditList.
         */
        List<IncreaseBusinessBean> getIncreaseBusinessList();

        void getAuditList(MVPApiListener<List<IncreaseBusinessBean>> listener);

        void audit(String url, int id, String WfOpinion, MVPApiListener<BaseSuccessResult> listener);

    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract List<IncreaseBusinessBean> getIncreaseBusinessList();

        abstract void getAuditList();

        /**
         * True selects the approve endpoint and false selects the cancel endpoint.
         */
        abstract void audit(boolean isAudit, int id, String WfOpinion);
    }
}
