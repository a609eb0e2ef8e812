package com.seldetia.application.function.send;

/**
 * 送货管理
 */
public class SendPresenter extends SendContract.Presenter {
}
