/*
 * Expandable group header entity holding a title and an icon resource id; its children are level-1
 * rows, and it reports view type 0 and depth 0.
 */
package com.seldetia.application.function.index.myfunctions;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyFunctionLevel0Item extends AbstractExpandableItem<MyFunctionLevel1Item> implements MultiItemEntity {

	public String title;
	public int resId;

	public MyFunctionLevel0Item(String title, int resId) {
		this.title = title;
		this.resId = resId;
	}

	@Override
	public int getItemType() {
		return MyFunctionAdapter.LEVEL_0_ITEM_TYPE;
	}

	@Override
	public int getLevel() {
		return 0;
	}
}
