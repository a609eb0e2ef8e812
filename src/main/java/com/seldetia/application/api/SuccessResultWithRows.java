/*
 * Success result that adds a message and OperationDetail rows.
 */
package com.seldetia.application.api;

import com.seldetia.application.bean.local.OperationDetail;

import java.util.List;

public class SuccessResultWithRows extends BaseSuccessResult {
    public String okMsg;
    public List<OperationDetail> rows;
}
