/*
 * Top node of a four-level expandable search result, keyed by producer name with a quantity. Item
 * type and level are both 0.
 */
package com.seldetia.application.bean.tempstoresearchresult;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TempStoreSearchResultLevel0 extends AbstractExpandableItem<TempStoreSearchResultLevel1> implements MultiItemEntity {

    public String producerName;
    public int quantity;

    public TempStoreSearchResultLevel0(String producerName, int quantity) {
        this.producerName = producerName;
        this.quantity = quantity;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
