/*
 * Second level of the search-result tree: a part name with its quantity, expanding into
 * TempStoreSearchResultLevel2 nodes. Item type and level are 1.
 */
package com.seldetia.application.bean.tempstoresearchresult;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TempStoreSearchResultLevel1 extends AbstractExpandableItem<TempStoreSearchResultLevel2> implements MultiItemEntity {
    public String nameOfPart;
    public int quantity;

    public TempStoreSearchResultLevel1(String nameOfPart, int quantity) {
        this.nameOfPart = nameOfPart;
        this.quantity = quantity;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
