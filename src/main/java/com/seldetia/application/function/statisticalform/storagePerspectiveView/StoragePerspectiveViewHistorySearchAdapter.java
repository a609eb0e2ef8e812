/*
 * Adapter for the saved-search history list: one row per StoragePerspectiveSearchResultHistory
 * entry, using the history item layout.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.versionlog.StoragePerspectiveSearchResultHistory;

import java.util.List;

class StoragePerspectiveViewHistorySearchAdapter extends BaseQuickAdapter<StoragePerspectiveSearchResultHistory, BaseViewHolder> {


    public StoragePerspectiveViewHistorySearchAdapter(List<StoragePerspectiveSearchResultHistory> data) {
        super(R.layout.item_storage_perspective_view_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoragePerspectiveSearchResultHistory item) {
        // Only the entry's GroupName is shown in the row.
        helper.setText(R.id.txt_history_search, item.GroupName);
    }
}
