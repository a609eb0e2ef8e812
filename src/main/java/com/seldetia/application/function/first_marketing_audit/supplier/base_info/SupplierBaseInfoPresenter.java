/*
 * Relays the model's results to the view. Base info is passed on directly, certificate loading
 * only triggers a callback, and a failure on either request is shown as a toast of the error
 * message.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;

import java.util.List;

/**
 * <Pre>
 *     功能描述: 供货者基本信息
 *
 * </Pre>
 */
public class SupplierBaseInfoPresenter extends SupplierBaseInfoContract.Presenter {

    @Override
    List<CertBean> getCertList() {
        return mModel.getCertList();
    }

    /**
     * 获取证件列表数据
     */
    @Override
    void getCertListByServer(long id, int pageType) {
        mModel.getCertListByServer(id, pageType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> certBeanList) {
                // The rows argument is not forwarded; the view reads the cached list through
                // getCertList, which the model has already updated.
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }


    /**
     * 获取基本信息
     */
    @Override
    void getBaseInfoByServer(long id, int pageType) {
        mModel.getBaseInfoByServer(id, pageType, new MVPApiListener<SupplierBaseInfoBean>() {
            @Override
            public void onSuccess(SupplierBaseInfoBean supplierBaseInfoBean) {
                mView.getBaseInfoSuccess(supplierBaseInfoBean);
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
