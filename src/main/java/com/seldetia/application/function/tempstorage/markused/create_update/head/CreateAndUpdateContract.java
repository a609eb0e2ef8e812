/*
 * Declares the three roles of the create-and-update screen for a temp-store record: a View that
 * receives callbacks, an abstract Presenter that the view calls, and a Model that caches lookup
 * lists and talks to the server. Lookup data flows from the server into the Model's cache, out
 * through the Presenter's getters, and into the View. The View's list-update callbacks carry no
 * data, so they only signal that the view should pull the fresh lists. Server work reports back
 * through MVPApiListener callbacks instead of return values.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.ServerTime;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.util.DBUtil;

import java.util.List;

public class CreateAndUpdateContract {
    /**
     * Callbacks the presenter invokes once work finishes. Each update*List method takes no
     * arguments, so the view must re-read the matching list through the presenter's getters when
     * it fires.
     */
    interface View extends BaseView {
        void updateCompanyList();
        void updateServiceList();
        void updateHospitalList();
        void updateDepartmentList();
        /**
         * In the shown presenter, this receives the server's error message on every failed
         * request.
         */
        void showTosat(String msg);
        void createTempStoreRecordItemSuccess();
        void delLocalTempStoreRecordSuccess(int recordId);
        void getServerTimeSuccess(ServerTime serverTime);
        void updateMarkedUsedSuccess();
    }

    /**
     * Binds Model and View through BasePresenter. onStart is empty, so nothing is fetched until
     * the view calls one of the methods below.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override public void onStart() { }
        /**
         * These four getters expose the model's cached lists. The lists stay empty until the
         * matching update...FromServer call succeeds.
         */
        abstract List<BaseBean> getCompanyList();
        abstract List<BaseBean> getServiceList();
        abstract List<BaseBean> getHospitalList();
        abstract List<BaseBean> getDepartment();
        abstract void updateCompanyListFromServer();
        abstract void updateServiceListFromServer(int companyId);
        /**
         * Hospitals need both a company and an area, while departments need only a hospital, so
         * those ids have to be chosen before these calls are made.
         */
        abstract void updateHospitalFromServer(int companyId,int areaId);
        abstract void updateDepartmentFromServer(int hospitalId);
        abstract void createTempStoreRecordItem(String billDate, int companyId, int hospitalId, int serviceId,int hospitalDepartId, String note);
        abstract void saveTempStoreRecord(TempStoreRecord tempStoreRecord);
        abstract TempStoreRecord getTempStoreRecord();
        abstract void delLocalTempStoreRecord(int mTempStoreRecordId, int mTempStoreRecordItemId);
    }

    /**
     * In the shown implementation, each *FromServer method replaces its cache before it calls the
     * listener. createTempStoreRecordItem also sets the record that getTempStoreRecord returns.
     */
    interface Model extends BaseModel {
        List<BaseBean> getCompanyList();
        List<BaseBean> getServiceList();
        List<BaseBean> getHospitalList();
        List<BaseBean> getDepartment();
        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> listener);
        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> listener);
        void getHospitalFromServer(int companyId, int areaId, MVPApiListener<List<BaseBean>> listener);
        void getDepartmentFromServer(int hospitalId, MVPApiListener<List<BaseBean>> listener);
        void createTempStoreRecordItem(String billDate, int companyId, int hospitalId, int serviceId,int hospitalDepartId, String note, MVPApiListener<BaseSuccessResult> listener);
        void saveTempStoreRecord(TempStoreRecord tempStoreRecord);
        TempStoreRecord getTempStoreRecord();
        void delLocalTempStoreRecord(int mTempStoreRecordId, int mTempStoreRecordItemId, DBUtil.DBResultListener<BaseSuccessResult> dbResultListener);
    }
}
