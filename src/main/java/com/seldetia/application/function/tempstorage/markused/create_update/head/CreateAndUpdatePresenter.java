/*
 * Links the create screen to its model. Each update*FromServer asks the model to refresh one
 * cached lookup list and, on success, tells the view to redraw that list from the getters here,
 * which simply return the model's lists. Every failure path shows the server's error message
 * through showTosat. Creating a record first notifies the view, then posts a MARKUSEDMAINLIST
 * UpdateListAction on RxBus so any subscriber can reload. The current record is stored in, and
 * read from, the model.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.List;

public class CreateAndUpdatePresenter extends CreateAndUpdateContract.Presenter {
    @Override
    List<BaseBean> getCompanyList() {
        return mModel.getCompanyList();
    }

    @Override
    List<BaseBean> getServiceList() {
        return mModel.getServiceList();
    }

    @Override
    List<BaseBean> getHospitalList() {
        return mModel.getHospitalList();
    }

    @Override List<BaseBean> getDepartment() {
        return mModel.getDepartment();
    }

    @Override
    void updateCompanyListFromServer() {
        mModel.getCompanyListFromServer(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                // The response is not used here, because the model has already copied it into the
                // list the view reads.
                mView.updateCompanyList();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showTosat(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void updateServiceListFromServer(int companyId) {
        mModel.getServiceListFromServer(companyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.updateServiceList();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showTosat(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void updateHospitalFromServer(int companyId, int areaId) {
        mModel.getHospitalFromServer(companyId, areaId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.updateHospitalList();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showTosat(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void updateDepartmentFromServer(int hospitalId) {
        mModel.getDepartmentFromServer(hospitalId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> response) {
                mView.updateDepartmentList();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showTosat(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void createTempStoreRecordItem(String billDate, int companyId, int hospitalId, int serviceId,int hospitalDepartId, String note) {
        mModel.createTempStoreRecordItem(billDate, companyId, hospitalId, serviceId, hospitalDepartId,note, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // The view is notified before the bus event is posted. By this point the model has
                // already run its follow-up query, so any record it found is already current.
                mView.createTempStoreRecordItemSuccess();
                // Posted with only the list id. The activity's createSuccess posts the same action
                // type with true and an item count as well.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.MARKUSEDMAINLIST));
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showTosat(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void saveTempStoreRecord(TempStoreRecord tempStoreRecord) {
        mModel.saveTempStoreRecord(tempStoreRecord);
    }

    @Override
    TempStoreRecord getTempStoreRecord() {
        // Never returns null. When nothing is stored, a new empty TempStoreRecord is built on
        // every call and not kept, so edits to it are lost unless they are passed to
        // saveTempStoreRecord.
        if (mModel.getTempStoreRecord() != null) {
            return mModel.getTempStoreRecord();
        }
        return new TempStoreRecord();
    }

    @Override
    void delLocalTempStoreRecord(int mTempStoreRecordId, int mTempStoreRecordItemId) {
    }
}
