/*
 * Leaf of the temporary-offer list. It holds a list of TempStoreStocktakeParent entries and has
 * item type 2. It is not expandable, so it declares no level.
 */
package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;

import java.util.ArrayList;
import java.util.List;

public class TemporaryDetailLevel2 implements MultiItemEntity {
    private List<TempStoreStocktakeParent> mDetailsBeans;

    public TemporaryDetailLevel2(List<TempStoreStocktakeParent> mDetailsBeans) {
        this.mDetailsBeans = mDetailsBeans;
    }

    /**
     * A null list is replaced once by an empty ArrayList and stored, so callers never get null.
     * Items added to the returned list stay in this node.
     */
    public List<TempStoreStocktakeParent> getDetailsBeans() {
        if (mDetailsBeans == null) {
            mDetailsBeans = new ArrayList<TempStoreStocktakeParent>();
        }
        return mDetailsBeans;
    }


    @Override
    public int getItemType() {
        return 2;
    }
}
