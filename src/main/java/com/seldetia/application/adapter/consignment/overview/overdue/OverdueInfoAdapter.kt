/*
 * Binds each OverdueInterestWithNameBean to a row whose inner LinearLayoutCompat is refilled with
 * one inflated sub-row per qualifying detail. Each sub-row shows the item name, the occupied
 * balance and the overdue interest in RMB. Because holders are recycled, the container is emptied
 * on every bind before new children are added.
 */
package com.seldetia.application.adapter.consignment.overview.overdue

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean

class OverdueInfoAdapter @JvmOverloads constructor(
    data: List<OverdueInterestWithNameBean>,
    private val isShowRightTitle: Boolean = false
) :
    BaseQuickAdapter<OverdueInterestWithNameBean, BaseViewHolder>(
        R.layout.item_layout_overdue_info,
        data
    ) {

    override fun convert(viewHolder: BaseViewHolder, item: OverdueInterestWithNameBean) {
        viewHolder.setText(R.id.tvLeftTitle, item.name)
            .setVisible(R.id.tvRightTitle, isShowRightTitle)
            .addOnClickListener(R.id.overdueInfoContainer)
        val container: LinearLayoutCompat =
            viewHolder.getView(R.id.llOverdueInfoContainer)
        // A recycled holder still carries the sub-rows of the item it showed before. Without this
        // clearing, rows from earlier items would pile up.
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        val itemList = item.details
        // Returning here happens after clearing, so a bean with null or empty details shows only
        // its title, with no stale sub-rows.
        if (itemList == null || itemList.isEmpty()) {
            return
        }
        itemList.forEach {
            // A row is shown only when both the occupied balance and the overdue interest differ
            // from "0.00". The getters format the amounts (a bare "0" also becomes "0.00"); the
            // public fields of the same names hold the unformatted values.
            if (!StringUtils.equals(it.getOccupyFundBalance(), "0.00") && !StringUtils.equals(
                    it.getOverdueInterest(),
                    "0.00"
                )
            ) {
                // attachToRoot is false, so inflate returns the child itself and uses the
                // container's layout params. The child is filled and then added explicitly with
                // addView.
                val childContainer = LayoutInflater.from(viewHolder.itemView.context)
                    .inflate(
                        R.layout.layout_consignment_overview_overdue_info,
                        container,
                        false
                    )
                val overdueDayRangeTV =
                    childContainer.findViewById<AppCompatTextView>(R.id.tvOverdueDayRange)
                val overdueMoneyTV =
                    childContainer.findViewById<AppCompatTextView>(R.id.tvOverdueMoney)
                val overdueInterestTV =
                    childContainer.findViewById<AppCompatTextView>(R.id.tvOverdueInterest)
                overdueDayRangeTV.text = it.getItemName()
                overdueMoneyTV.text =
                    StringUtils.getString(R.string.rmb_symbol_placeholder, it.getOccupyFundBalance())
                overdueInterestTV.text =
                    StringUtils.getString(R.string.rmb_symbol_placeholder, it.getOverdueInterest())
                // Only details that pass the filter above are added, so a bean whose details all
                // fail it ends up with an empty container.
                container.addView(childContainer)
            }
        }

    }
}
