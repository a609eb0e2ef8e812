/*
 * Binds a three-level expandable list. A level-0 item is a product card, and a level-1 item shows
 * product number, quantity and specification. A level-2 item lists detail records as rows built by
 * hand. The constructor registers each item type with its layout, and that type picks which branch
 * of convert fills the view. Tapping a level-0 or level-1 row toggles it through the base
 * adapter's expand and collapse, which insert or remove the rows below it; level-2 items set no
 * click handling.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.seldetia.application.R
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel0
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel1
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel2

/**
 * 查看批次底部拉伸详情Adapter
 */
class ShowGroupDetailAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the item type codes; an item's type must be one of them for convert to pick a
     * branch and cast.
     */
    companion object {
        const val Level0 = 0
        const val Level1 = 1
        const val Level2 = 2
    }

    /**
     * The list starts empty; data is supplied later through the base adapter.
     */
    constructor() : super(mutableListOf()) {
        addItemType(Level0, R.layout.item_layout_show_group_detail_level0)
        addItemType(Level1, R.layout.item_layout_show_group_detail_level1)
        addItemType(Level2, R.layout.item_layout_show_group_detail_level2)
    }

    //布局填充器
    private val layoutInflate by lazy {
        // Lazy, so mContext is read on first use while binding a level-2 item, not when the
        // adapter is constructed.
        LayoutInflater.from(mContext)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {

        // A null item leaves the recycled view showing whatever it held before.
        if (item == null) {
            return
        }

        when (helper.itemViewType) {

            Level0 -> {
                // The cast throws ClassCastException if a Level0 item is not a
                // TemporaryDetailLevel0; the same holds for the other two levels.
                item as TemporaryDetailLevel0

                //设置背景
                val color = when (item.type) {
                    1 -> Color.YELLOW
                    2 -> Color.GREEN
                    else -> ContextCompat.getColor(Utils.getApp(), R.color.red_ff1819)
                }
                helper.getView<CardView>(R.id.level0Container)
                        .setCardBackgroundColor(color)

                var productName = item.productName

                // Breaks the name before its first half-width parenthesis, or before its first
                // full-width one if there is none. For example, "Widget(Large)" becomes "Widget"
                // over "(Large)". A name starting with a parenthesis gets a leading empty line,
                // and a name without either is unchanged.
                val index = productName.indexOf("(")
                if(index != -1){
                    productName = productName.substring(0, index) + "\n" + productName.substring(index)
                }else{
                    val _index = productName.indexOf("（")
                    if(_index != -1){
                        productName = productName.substring(0, _index) + "\n" + productName.substring(_index)
                    }
                }

                //设置数据
                helper.setText(R.id.tvProductName, productName)
                        .setText(R.id.tvQuantity, String.format(Utils.getApp().getString(R.string.count_how),
                                item.quantity.toString()))
                        .setText(R.id.tvType, String.format(Utils.getApp().getString(R.string.status_how), item.getType()))

                // The listener is replaced on every bind, so it captures the current item. The
                // position is read at tap time because expanding or collapsing rows above can
                // shift it.
                helper.itemView.setOnClickListener {

                    val pos = helper.adapterPosition

                    //判断是否展开
                    if (item.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }

            Level1 -> {

                item as TemporaryDetailLevel1

                //设置数据
                helper.setText(R.id.tvProductNo, String.format(Utils.getApp().getString(R.string.productNo_how), item.productNo))
                        .setText(R.id.tvQuantity, String.format(Utils.getApp().getString(R.string.count_how),
                                item.quantity.toString()))
                        .setText(R.id.tvSpecification, String.format(Utils.getApp().getString(R.string.specification_how), item.specification))

                // Same toggle as level 0, opening or closing this row's children below it.
                helper.itemView.setOnClickListener {

                    val pos = helper.adapterPosition

                    //判断是否展开
                    if (item.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }

            Level2 -> {

                item as TemporaryDetailLevel2

                if (item.detailsBeans.isNotEmpty()) {

                    val level2Container = helper.getView<LinearLayout>(R.id.level2Container)

                    // The holder may be recycled from another level-2 item, so rows left from that
                    // earlier bind are removed first.
                    if (level2Container.childCount > 0) {
                        level2Container.removeAllViews()
                    }

                    val divider0 = View(helper.itemView.context)
                    // Dividers are 2 pixels high and match the container's width.
                    divider0.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2)
                    level2Container.addView(divider0)

                    // Children end up as divider, row, divider, ..., row. With 3 details that is 6
                    // views: the top divider plus one divider between each pair of rows, and none
                    // after the last.
                    for ((index, detailsBean) in item.detailsBeans.withIndex()) {

                        // Inflated with the container as parent so its layout params resolve, but
                        // not attached, because addView below adds it explicitly.
                        val view = layoutInflate.inflate(R.layout.item_show_last_child, level2Container, false)

                        //设置数据
                        view.findViewById<TextView>(R.id.barcode).text = detailsBean.BarCode
                        view.findViewById<TextView>(R.id.ValidDate).text = detailsBean.ValidDate
                        view.findViewById<TextView>(R.id.lotNo).text = detailsBean.LotNo
                        view.findViewById<TextView>(R.id.quantity).text = detailsBean.Quantity.toString()

                        level2Container.addView(view)

                        if (index != item.detailsBeans.lastIndex) {
                            val divider = View(helper.itemView.context)
                            divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2)
                            level2Container.addView(divider)
                        }
                    }
                }
            }
        }
    }
}
