/*
 * Top node of a three-level expandable list for a temporary firm offer, with TemporaryDetailLevel1
 * nodes as its children. Both the item type and the level are 0.
 */
package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;

public class TemporaryDetailLevel0 extends AbstractExpandableItem<TemporaryDetailLevel1> implements MultiItemEntity {

    public String productName;
    public int quantity;
    public int type;

    public TemporaryDetailLevel0(String productName, int quantity, int type) {
        this.productName = productName;
        this.quantity = quantity;
        this.type = type;
    }

    /**
     * Returns a display name looked up by TempStoreStocktakeParent.getTypeName from the int type
     * code. The list's view type comes from getItemType, not from this method.
     */
    public String getType(){
        return TempStoreStocktakeParent.getTypeName(type);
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
