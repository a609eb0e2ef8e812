/*
 * Orders functions by use count, highest first: counts 5 and 2 give 2 - 5 = -3, so 5 sorts first.
 */
package com.seldetia.application.function.index.myfunctions;

import com.seldetia.application.bean.MyFunction;

import java.util.Comparator;

public class MyFunctionComparator implements Comparator<MyFunction> {

	@Override
	public int compare(MyFunction o1, MyFunction o2) {
		return (o2.getUseCount() - o1.getUseCount());
	}
}
