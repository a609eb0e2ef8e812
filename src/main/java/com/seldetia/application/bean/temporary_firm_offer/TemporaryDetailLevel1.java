/*
 * Middle node of the temporary-offer expandable list: it holds a product number, a specification
 * and a quantity. Its children are TemporaryDetailLevel2 leaves.
 */
package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TemporaryDetailLevel1 extends AbstractExpandableItem<TemporaryDetailLevel2> implements MultiItemEntity {
    public String productNo;
    public String specification;
    public int quantity;

    public TemporaryDetailLevel1(String productNo, String specification, int quantity) {
        this.productNo = productNo;
        this.specification = specification;
        this.quantity = quantity;
    }

    /**
     * The item type 1 equals the level so the adapter can map depth directly to a layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
