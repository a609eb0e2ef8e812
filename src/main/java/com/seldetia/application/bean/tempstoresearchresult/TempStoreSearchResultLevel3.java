/*
 * Leaf of the search-result tree. It wraps the DetailBean list nested inside
 * TempStoreSearchResultBean and uses item type 3. It declares no level because it does not expand.
 */
package com.seldetia.application.bean.tempstoresearchresult;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.bean.TempStoreSearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class TempStoreSearchResultLevel3 implements MultiItemEntity {
    private List<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> mDetailsBeans;

    public TempStoreSearchResultLevel3(List<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> mDetailsBeans) {
        this.mDetailsBeans = mDetailsBeans;
    }

    /**
     * When the list is null, a new empty ArrayList is created and kept, so every later call
     * returns that same list rather than null or a fresh copy.
     */
    public List<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> getDetailsBeans() {
        if (mDetailsBeans == null) {
            mDetailsBeans = new ArrayList<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean>();
        }
        return mDetailsBeans;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
