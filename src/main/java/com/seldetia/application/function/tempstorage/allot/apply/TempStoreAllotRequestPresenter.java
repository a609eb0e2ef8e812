package com.seldetia.application.function.tempstorage.allot.apply;

/**
 * 暂存调拨申请Presenter
 */
public class TempStoreAllotRequestPresenter extends TempStoreAllotRequestContract.Presenter {

}
