/*
 * Child row entity that wraps one group's function list for the nested grid; it keeps the given
 * list itself, not a copy, and reports view type 1.
 */
package com.seldetia.application.function.index.myfunctions;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.bean.MyFunction;

import java.util.List;

public class MyFunctionLevel1Item implements MultiItemEntity {
	private List<MyFunction> mFunctions;

	public MyFunctionLevel1Item(List<MyFunction> functionList) {
		mFunctions = functionList;
	}

	public List<MyFunction> getFunctions() {
		return mFunctions;
	}

	@Override
	public int getItemType() {
		return MyFunctionAdapter.LEVEL_1_ITEM_TYPE;
	}
}
