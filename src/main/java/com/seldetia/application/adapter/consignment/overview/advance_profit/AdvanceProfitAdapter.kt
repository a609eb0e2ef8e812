/*
 * Binds each AdvanceProfitBean into an item_layout_advance_profit row. The bean's formatted
 * amounts fill the RMB placeholder string, and the right title is shown only when the constructor
 * flag is set. The total-income line is built as a span: a black caption, a gap, then the currency
 * symbol and the amount in the important color.
 */
package com.seldetia.application.adapter.consignment.overview.advance_profit

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean

class AdvanceProfitAdapter @JvmOverloads constructor(
    data: List<AdvanceProfitBean>,
    private val isShowRightTitle: Boolean = false
) : BaseQuickAdapter<AdvanceProfitBean, BaseViewHolder>(R.layout.item_layout_advance_profit, data) {

    /**
     * Both colors are resolved once from the application context and reused for every bound row
     * instead of on each convert call.
     */
    private val blackColor = ContextCompat.getColor(Utils.getApp(), R.color.font_202020)
    private val importantColor = ContextCompat.getColor(Utils.getApp(), R.color.important_color)
    override fun convert(viewHolder: BaseViewHolder, item: AdvanceProfitBean) {
        // addOnClickListener routes taps on advanceProfitContainer to the adapter's item-child
        // click listener, not the plain item click listener.
        viewHolder.setText(R.id.tvLeftTitle, item.typeTitle)
            .setText(
                R.id.tvBasicGrossProfitValue,
                StringUtils.getString(R.string.rmb_symbol_placeholder, item.getBasicGrossProfit())
            )
            .setText(
                R.id.tvAdvanceInterestValue,
                StringUtils.getString(R.string.rmb_symbol_placeholder, item.getAdvanceInterest())
            )
            .setText(
                R.id.tvPrepaymentInterestValue,
                StringUtils.getString(R.string.rmb_symbol_placeholder, item.getPrepaymentInterest())
            )
            .setText(
                R.id.tvOverdueInterestValue,
                StringUtils.getString(R.string.rmb_symbol_placeholder, item.getOverdueInterest())
            )
            .setText(
                R.id.tvTotalRiskIncomeValue,
                "合计风险收益 ${StringUtils.getString(
                    R.string.rmb_symbol_placeholder,
                    item.getTotalRiskIncome()
                )}"
            )
            .setVisible(R.id.tvRightTitle, isShowRightTitle)
            .addOnClickListener(R.id.advanceProfitContainer)

        // In this SpanUtils chain, each setter styles the text appended just before it. The
        // caption is 44pt and the amount 60pt, while the symbol and the amount share
        // importantColor.
        SpanUtils.with(viewHolder.getView<AppCompatTextView>(R.id.tvTotalIncomeValue))
            .append("合计收益").setFontSize(AdaptScreenUtils.pt2Px(44F))
            .setForegroundColor(blackColor)
            .appendSpace(AdaptScreenUtils.pt2Px(25F))
            .append(StringUtils.getString(R.string.rmb_symbol)).setForegroundColor(importantColor)
            .append(item.getTotalIncome()).setForegroundColor(importantColor)
            .setFontSize(AdaptScreenUtils.pt2Px(60F))
            .create()


    }
}
