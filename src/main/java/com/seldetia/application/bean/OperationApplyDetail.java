/*
 * Declares no fields; its only member binds RowsListContainer to this type for row-list results.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

public class OperationApplyDetail {

	public static class OperationApplyDetailContainer extends RowsListContainer<OperationApplyDetail> {
	}
}
