package com.seldetia.application.function.tempstorage.transfer.verify;

/**
 * 暂存转调业务处理层
 */
public class TransferVerifyPresenter extends TransferVerifyContract.Presenter {


}
