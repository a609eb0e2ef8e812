/*
 * Relays the view's load request to the model and turns the result into view calls. A success
 * triggers the view's refresh, and a failure shows the server's error message as a toast.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;

import java.util.List;

public class ProducerAndCustomerPresenter extends ProducerAndCustomerContract.Presenter {

    @Override
    List<ProducerAndCustomerBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(long id, int type) {
        mModel.getItemListByServer(id, type, new MVPApiListener<List<ProducerAndCustomerBean>>() {
            @Override
            public void onSuccess(List<ProducerAndCustomerBean> data) {
                // The received list is ignored; the view reads the model's cached copy through
                // getItemList instead.
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
