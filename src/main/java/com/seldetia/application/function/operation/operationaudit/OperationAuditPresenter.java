/*
 * Empty presenter; all behaviour comes from OperationAuditContract.Presenter.
 */
package com.seldetia.application.function.operation.operationaudit;

public class OperationAuditPresenter extends OperationAuditContract.Presenter {
}
