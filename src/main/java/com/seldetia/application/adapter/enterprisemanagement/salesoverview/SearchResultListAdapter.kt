/*
 * Shows each search-result string in the row's tvText view. A null item is skipped, which leaves
 * the recycled view's previous text unchanged.
 */
package com.seldetia.application.adapter.enterprisemanagement.salesoverview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R

class SearchResultListAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_sales_search_result, list) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        item?.let {
            holder.setText(R.id.tvText, item)
        }
    }
}
