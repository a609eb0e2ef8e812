/*
 * Top row of a two-level expandable list built on the BaseRecyclerViewAdapterHelper library. It
 * shows a store location name and a quantity, and it holds ShowLocationLevel1Bean children through
 * AbstractExpandableItem. It reports level 0 and item type 0 so the adapter can tell it apart from
 * the child rows.
 */
package com.seldetia.application.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShowLocationLevel0Bean extends AbstractExpandableItem<ShowLocationLevel1Bean>
        implements MultiItemEntity {
    private String StoreLocationName;
    private int Quantity;

    public ShowLocationLevel0Bean(String locationName, int quantity) {
        StoreLocationName = locationName;
        Quantity = quantity;
    }

    public String getStoreLocationName() {
        return StoreLocationName;
    }

    public void setStoreLocationName(String storeLocationName) {
        StoreLocationName = storeLocationName;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
