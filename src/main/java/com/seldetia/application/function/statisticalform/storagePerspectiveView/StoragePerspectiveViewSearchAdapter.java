/*
 * Binds each matched group to the search-result row layout, showing only its GroupName in
 * tvRightTitle; the search activity builds a new one over its filtered list on every non-empty
 * keystroke.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.VerificationSearchResult;

import java.util.List;

/**
 * 库存透视Adapter
 */

class StoragePerspectiveViewSearchAdapter extends BaseQuickAdapter<VerificationSearchResult, BaseViewHolder> {

    public StoragePerspectiveViewSearchAdapter(List<VerificationSearchResult> data) {
        super(R.layout.item_storage_perspective_view_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerificationSearchResult item) {
        helper.setText(R.id.tvRightTitle, item.GroupName);
    }
}
