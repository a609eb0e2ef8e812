/*
 * Third level of the search-result tree: an article number with its quantity, expanding into
 * TempStoreSearchResultLevel3 leaves. Item type and level are 2.
 */
package com.seldetia.application.bean.tempstoresearchresult;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TempStoreSearchResultLevel2 extends AbstractExpandableItem<TempStoreSearchResultLevel3> implements MultiItemEntity {

    public String articleNumber;
    public int quantity;

    public TempStoreSearchResultLevel2(String articleNumber, int quantity) {
        this.articleNumber = articleNumber;
        this.quantity = quantity;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
