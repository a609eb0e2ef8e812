/*
 * Turns raw scans into counted products. The view passes each scan to getBarCode, which hands it
 * to a BarCodeChecker created in onStart, and the checker answers through the three callbacks. A
 * complete code is looked up on the server and, on success, added to the model before the view
 * redraws the list and the totals. Failures and correction requests are shown as toasts.
 */
package com.seldetia.application.function.index.countstore;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.StorageEntity;
import com.seldetia.application.function.scan.BarCodeChecker;
import com.seldetia.application.util.JumpUtil;

import java.util.List;

public class CountStorePresenter extends CountStoreContract.Presenter implements BarCodeChecker.CheckedResultListener {
    private BarCodeChecker barCodeChecker;
    private String storeLocationBarCode;

    @Override
    public void onStart() {
        super.onStart();
        barCodeChecker = new BarCodeChecker(this);
    }

    @Override
    void startCount(JumpUtil.JumpInterface jumpInterface) {
    }

    @Override
    void endCount() {
        // Clears the list and totals first, so the view then shows an empty list and zero counts.
        mModel.clearTempStorageList();
        mView.updateStorageList();
        mView.updateTotalInfo(mModel.getTotalStorageNum(),mModel.getInvalidStorageNum());
    }

    @Override
    void getBarCode(String barCode) {
        // After onNeedCorrectCode asks for a second code, only the next scan goes to
        // setSecondCode. The flag then drops back, so later scans start over with putCode.
        if (needSecondBarCode) {
            barCodeChecker.setSecondCode(barCode);
            needSecondBarCode = false;
        } else {
            barCodeChecker.putCode(barCode);
        }

    }

    @Override
    List<StorageEntity> getTempStorageList() {
        return mModel.getTempStorageList();
    }

    @Override
    public void onGetStoreLocationCode(String code) {
        this.storeLocationBarCode = code;
    }

    @Override
    public void onGetFullfilCode(String code) {
        getBarCodeFromServer (code);
    }

    private boolean needSecondBarCode = false;

    @Override
    public void onNeedCorrectCode(String msg, boolean needSecond) {
        this.needSecondBarCode = needSecond;
        mView.showToast(msg);
    }



    private void getBarCodeFromServer(String barCode) {
        mModel.getStorageByBarCode(barCode, new MVPApiListener<StorageEntity>() {


            @Override
            public void onSuccess(StorageEntity storageEntity) {
                    // Adds the entry before redrawing, so the list and totals both include it.
                    mModel.addTempStorage(storageEntity);
                    mView.updateStorageList();

                    mView.updateTotalInfo(mModel.getTotalStorageNum(),mModel.getInvalidStorageNum());

            }

            @Override
            public void onFail(ErrorResult errorResult) {

                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }



}
