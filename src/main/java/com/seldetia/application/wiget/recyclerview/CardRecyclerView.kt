/*
 * Shows a list of entity objects as swipeable cards whose text rows are built at bind time from a
 * field list, each value read from the item by reflection on the named property. A CardInitHelper
 * given at construction supplies the fields, the menu label and the click callbacks, and the inner
 * Adapter reads them while binding. Callers replace the list with setData and append pages with
 * addData; a page size of 20 in both decides whether more load-more requests are allowed. Item
 * identity for diffing comes from a reflected "id" field when the item has one.
 */
package com.seldetia.application.wiget.recyclerview

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ReflectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.seldetia.application.R
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

/**
 * 要用这个，<T> 必须是一个实体类
 */
class CardRecyclerView<T> @JvmOverloads constructor(context: Context, private var initHelper: CardInitHelper<T>, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Created on first use in init; being inner, it reads initHelper as it is built.
     */
    private val mAdapter: Adapter by lazy { Adapter() }

    init {
        addItemDecoration(MyDecoration(context, AdaptScreenUtils.pt2Px(15f)))
        layoutManager = LinearLayoutManager(context)
        adapter = mAdapter
        mAdapter.run {
            setEnableLoadMore(true)
            disableLoadMoreIfNotFullPage(this@CardRecyclerView)
            setEmptyView(R.layout.recyclerview_empty_view, this@CardRecyclerView)
            // Both child ids are registered in convert; getItem gives null for a stale position,
            // and then no callback runs.
            setOnItemChildClickListener { adapter, view, position ->
                mAdapter.getItem(position)?.let {
                    when (view.id) {
                        R.id.llItemInfoLayout -> {
                            initHelper.onItemClick(it, position)
                        }
                        R.id.tvMenu -> {
                            initHelper.onItemMenuClick(it, position)
                        }
                    }
                }
            }
        }

    }

    /**
     * Every row uses one layout and fills its info area with views made in code for each field.
     */
    private inner class Adapter : BaseQuickAdapter<T, BaseViewHolder>(R.layout.layout_item_card_list) {

        /**
         * Read once when the adapter is built, so a later change to the helper's list has no
         * effect.
         */
        private val fieldList: List<Field> = initHelper.showFieldList

        /**
         * Implement this method and use the helper to adapt the view to the given item.
         *
         * @param viewHolder A fully initialized helper.
         * @param item   The item that needs to be displayed.
         */
        override fun convert(viewHolder: BaseViewHolder, item: T) {


            val infoLayout: LinearLayoutCompat = viewHolder.getView(R.id.llItemInfoLayout)
            // Bound views are reused, so views from the previous item must go before new ones are
            // added.
            if (infoLayout.childCount > 0) infoLayout.removeAllViews()

            // Each field.reflectKey must name a property of T, or reading it fails.
            val reflectUtils = ReflectUtils.reflect(item)

            // The open row for paired fields; null means the next paired field starts a new row.
            var fieldLayout: LinearLayoutCompat? = null
            for (field in fieldList) {
                if (field.isSingleLine) {
                    val textView = generateFieldTextView()
                    if (field.isBold) textView.typeface = Typeface.DEFAULT_BOLD
                    textView.text = field.title + "：" + reflectUtils.field(field.reflectKey).get()

                    infoLayout.addView(textView)
                    // A single-line field closes the open row, so fields after it never join the
                    // row above it.
                    fieldLayout = null
                    if (field.isAddDivider) infoLayout.addView(generateDividerView())

                } else {
                    // Rows hold at most two fields: paired fields A, B, C give row 1 with A and B
                    // and row 2 with C.
                    if (fieldLayout == null || fieldLayout.childCount == 2) {
                        fieldLayout = generateFieldLayout()
                        infoLayout.addView(fieldLayout)
                    }

                    val textView = generateFieldTextView()
                    textView.text = field.title + "：" + reflectUtils.field(field.reflectKey).get()

                    fieldLayout.addView(textView)

                    if (field.isAddDivider) infoLayout.addView(generateDividerView())
                }
            }

            // Swiping to reveal the menu is allowed only when the helper gives a non-empty menu
            // text.
            viewHolder.getView<SwipeMenuLayout>(R.id.swipeLayout).setSwipeEnable(!initHelper.itemMenuText.isEmpty())
            // Registering both ids is what lets the listener in init receive taps on them.
            viewHolder.setText(R.id.tvMenu, initHelper.itemMenuText).addOnClickListener(R.id.llItemInfoLayout, R.id.tvMenu)
        }

        /**
         * A horizontal row with 5pt of padding above and below, converted to pixels.
         */
        private fun generateFieldLayout(): LinearLayoutCompat {
            val fieldLayout = LinearLayoutCompat(context)
            fieldLayout.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            fieldLayout.orientation = LinearLayoutCompat.HORIZONTAL

            val pt2Px5 =  AdaptScreenUtils.pt2Px(5f)
            fieldLayout.setPadding(0, pt2Px5, 0, pt2Px5)

            return fieldLayout
        }

        /**
         * Weight 1 lets the two views in a paired row share its width.
         */
        private fun generateFieldTextView(): AppCompatTextView {
            val textView = AppCompatTextView(context)
            textView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            // The size is given in raw pixels because pt2Px has already converted it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(42f).toFloat())
            textView.setTextColor(ColorUtils.getColor(R.color.font_202020))

            return textView
        }


        /**
         * A full-width bar 3pt high with 8pt margins above and below.
         */
        private fun generateDividerView(): View {
            val dividerView = View(context)
            val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(3f)).apply {
                val pt2Px8 = AdaptScreenUtils.pt2Px(8f)
                setMargins(0, pt2Px8, 0, pt2Px8)
            }
            dividerView.layoutParams = params
            dividerView.setBackgroundColor(ColorUtils.getColor(R.color.divider_e1e1e1))

            return dividerView
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<T>?) {
        // The diff keeps unchanged rows in place instead of rebinding the whole list.
        mAdapter.setNewDiffData(object : BaseQuickDiffCallback<T>(data) {
            override fun areItemsTheSame(oldItem: T?, newItem: T?): Boolean {
                // Items match when their "id" fields, read as String, are equal; if reading fails,
                // for example when there is no such field, equals is used.
                return try {
                    ReflectUtils.reflect(oldItem).field("id").get<String?>() ==
                            ReflectUtils.reflect(newItem).field("id").get<String?>()
                } catch (e: Exception) {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: T?, newItem: T?): Boolean {
                // For a data class, equals compares every constructor property.
                return oldItem == newItem
            }
        })

        // A first page shorter than 20 (or null) is taken as the whole list: 15 items stop
        // load-more, 20 keep it on.
        if (data == null || data.size < 20) {
            mAdapter.loadMoreEnd(true)
        }
    }

    /**
     * 加载更多数据
     */
    fun addData(newData: List<T>?) {
        if (newData != null) {
            mAdapter.addData(newData)
        }

        // Twenty or more new items let the next page be requested; 7 items, or null, end loading.
        if (newData != null && newData.size >= 20) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd(true)
        }
    }

    /**
     * 移除某条数据
     */
    fun removeData(position: Int) {
        // Positions at or past the end are ignored.
        if (position < mAdapter.data.size) {
            mAdapter.remove(position)
        }
    }

    /**
     * 替换某些数据
     */
    fun replaceData(newData: List<T>?) {
        // Null leaves the current data unchanged.
        newData?.also { mAdapter.replaceData(it) }
    }

    fun getAllData(): MutableList<T> {
        return mAdapter.data
    }

    /**
     * The listener is tied to this view so the adapter can trigger it while scrolling.
     */
    fun setLoadMoreListener(loadMoreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        mAdapter.setOnLoadMoreListener(loadMoreListener, this@CardRecyclerView)
    }

    interface CardInitHelper<T> {
        //需要展示的字段，以及显示内容
        val showFieldList: List<Field>

        //item 菜单文字
        val itemMenuText: String

        /**
         * item 点击监听
         * @param data item 数据实体
         * @param position item 所在下表
         */
        fun onItemClick(data: T, position: Int) {}

        /**
         * 菜单项点击监听
         * @param data item 数据实体
         * @param position item 所在下表
         */
        fun onItemMenuClick(data: T, position: Int) {}
    }

    /**
     * title is shown before "：" and reflectKey names the property read from each item; single-line
     * fields get a full row, and the others pair up two per row.
     */
    data class Field @JvmOverloads constructor(
        @JvmField val title: String, //文字
        @JvmField val reflectKey: String,
        @JvmField val isSingleLine: Boolean = false, //这一项是否单独占一行
        @JvmField val isBold: Boolean = false,
        @JvmField val isAddDivider: Boolean = false
    )
}
