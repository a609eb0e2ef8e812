/*
 * Wraps a single template item id, set once through the constructor.
 */
package com.seldetia.application.bean;

public class OperationTempItem {
    public int operationTempItemId;

    public OperationTempItem(int operationTempItemId) {
        this.operationTempItemId = operationTempItemId;
    }
}
