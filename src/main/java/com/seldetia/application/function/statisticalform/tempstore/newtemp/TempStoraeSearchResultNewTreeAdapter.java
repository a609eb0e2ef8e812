/*
 * Binds the four-level tree of temp-store results to a RecyclerView. Levels 0 to 2 show a name and
 * a quantity and toggle their children on click, and level 3 shows a whole detail list in two
 * side-by-side ListViews. Only the first detail of each product number group exists as a level-3
 * item, so the adapter has to find the full list itself. It first tries the list saved when a
 * level-2 row was last expanded, then searches the parsed tree by identity of the first detail.
 * The mDetail field is shared between the level-2 click handler and level-3 binding, so its value
 * depends on click order.
 */
package com.seldetia.application.function.statisticalform.tempstore.newtemp;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.util.statistics.MyHorizontalScrollView;
import com.seldetia.application.util.statistics.UtilTools;

import java.util.List;

public class TempStoraeSearchResultNewTreeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item types double as tree levels: each bean's getItemType returns one of these, and the
     * constructor maps each one to its row layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;

    /**
     * Full detail list of the product number group expanded most recently; the level-3 fast path
     * reads it.
     */
    private List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> mDetail;
    /**
     * The whole parsed tree, searched when a level-3 item does not belong to the group held in
     * mDetail.
     */
    private List<TempStoreSearchResultNewTreeBeanLV0.RowsBean> mRows;

    /**
     * data is the flat starting list built by the activity, holding the top-level rows, and Rows
     * is the same tree kept for the level-3 lookup.
     */
    public TempStoraeSearchResultNewTreeAdapter(Context mContext,List<MultiItemEntity> data,List<TempStoreSearchResultNewTreeBeanLV0.RowsBean> Rows) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_temp_store_search_new_tree_level0);
        addItemType(TYPE_LEVEL_1, R.layout.item_temp_store_search_new_tree_level1);
        addItemType(TYPE_LEVEL_2, R.layout.item_temp_store_search_new_tree_level2);
        addItemType(TYPE_LEVEL_3,R.layout.item_temp_store_search_new_tree_level3);
        // Sets the inherited mContext field, which level-3 binding passes to both list adapters.
        this.mContext=mContext;
        this.mRows=Rows;
    }

    @Override
    protected void convert(final BaseViewHolder holder,MultiItemEntity item) {
        // Rows are told apart by view type, so each case casts item to the bean class whose
        // getItemType returns that type.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final TempStoreSearchResultNewTreeBeanLV0.RowsBean rowsBean = (TempStoreSearchResultNewTreeBeanLV0.RowsBean) item;
                // Quantity is an int, so it is appended to an empty string to pass text.
                holder.setText(R.id.txt_produce_name, rowsBean.getName())
                        .setText(R.id.txt_Quantity, rowsBean.getQuantity() + "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing rows above this one shifts it.
                        int pos = holder.getAdapterPosition();
                        // The bean's isExpanded flag decides the toggle, so a second click on the
                        // same row collapses what the first click expanded.
                        if (rowsBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });


                break;
            case TYPE_LEVEL_1:
                final TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean productNameGroupbean = (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean) item;
                holder.setText(R.id.txt_product_name, productNameGroupbean.getName())
                        .setText(R.id.txt_Quantity, productNameGroupbean.getQuantity() + "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (productNameGroupbean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                final TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean ProductNoGroupBean = (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean) item;
                holder.setText(R.id.txt_product_no, ProductNoGroupBean.getName())
                        .setText(R.id.txt_Quantity, ProductNoGroupBean.getQuantity() + "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (ProductNoGroupBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                            // This is saved after expand(pos) because the inserted level-3 row is
                            // bound on a later layout pass, and by then mDetail holds this group's
                            // full list. Example: expanding a group with details d1, d2 and d3
                            // inserts only d1, and mDetail becomes [d1, d2, d3].
                            mDetail = ProductNoGroupBean.getDetail();
                        }

                    }
                });

                break;
            case TYPE_LEVEL_3:

                final TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean detailBean = (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean) item;
                // Fast path: the detail belongs to the group expanded last. The item is
                // compared by identity with that group's first detail.
                if (mDetail.size() > 0 && mDetail.get(0) == detailBean) {
                    // The title and content scroll views each receive the other through
                    // setScrollView, and both are wired on every bind because the holder may be
                    // recycled from another row.
                    MyHorizontalScrollView  mHsvTitle = (MyHorizontalScrollView) holder.getView(R.id.title_horsv);
                    MyHorizontalScrollView  mHsvContent = (MyHorizontalScrollView) holder.getView(R.id.content_horsv);

                    mHsvTitle.setScrollView(mHsvContent);
                    mHsvContent.setScrollView(mHsvTitle);
                    // Both columns get the same list, so the left specification and the right-hand
                    // fields of one detail share a row position.
                    ALeftAdapter aLeftAdapter = new ALeftAdapter(mContext, mDetail);
                    holder.setAdapter(R.id.left_container_listview, aLeftAdapter);
                    UtilTools.setListViewHeightBasedOnChildren((ListView) holder.getView(R.id.left_container_listview)); //listview 嵌套滑动 调用此方法 刷新控件高度 动态改变加载条数
                    TempStoraeSearchResultNewTreeRightAdapter aRightAdapter = new TempStoraeSearchResultNewTreeRightAdapter(mContext, mDetail);
                    ListView rListView = holder.getView(R.id.right_container_listview);
                    holder.setAdapter(R.id.right_container_listview, aRightAdapter);
                    UtilTools.setListViewHeightBasedOnChildren(rListView); //listview 嵌套滑动 调用此方法 刷新控件高度 动态改变加载条数

                } else {

                    // Fallback when the bound detail is not from the last expanded group: find its
                    // group by its first detail and use that group's full detail list.
                    for (TempStoreSearchResultNewTreeBeanLV0.RowsBean row : mRows) {
                        // The search walks rows, then product name groups, then product number
                        // groups, in the same order generateData used.
                        for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean productNameGroupBean : row.getProductNameGroup()) {
                            for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean noGroupBean : productNameGroupBean.getProductNoGroup()) {
                                // only the first detail of each product number group is compared
                                for (TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean tempBean : noGroupBean.getDetail()) {

                                    // The group whose first detail is this item owns it, so two
                                    // groups with the same name each show their own details.
                                    if (tempBean == detailBean) {

                                        // Same wiring as the fast path, but using the matched
                                        // group's own detail list instead of mDetail.
                                        MyHorizontalScrollView mHsvTitle = (MyHorizontalScrollView) holder.getView(R.id.title_horsv);
                                        MyHorizontalScrollView mHsvContent =  (MyHorizontalScrollView) holder.getView(R.id.content_horsv);
                                        mHsvTitle.setScrollView(mHsvContent);
                                        mHsvContent.setScrollView(mHsvTitle);

                                        ALeftAdapter aLeftAdapter = new ALeftAdapter(mContext, noGroupBean.getDetail());
                                        holder.setAdapter(R.id.left_container_listview, aLeftAdapter);
                                        UtilTools.setListViewHeightBasedOnChildren((ListView) holder.getView(R.id.left_container_listview)); //listview 嵌套滑动 调用此方法 刷新控件高度 动态改变加载条数


                                        TempStoraeSearchResultNewTreeRightAdapter aRightAdapter = new TempStoraeSearchResultNewTreeRightAdapter(mContext, noGroupBean.getDetail());
                                        ListView rListView = holder.getView(R.id.right_container_listview);
                                        holder.setAdapter(R.id.right_container_listview, aRightAdapter);
                                        UtilTools.setListViewHeightBasedOnChildren(rListView); //listview 嵌套滑动 调用此方法 刷新控件高度 动态改变加载条数

                                        // Ends convert as soon as the owning group is found. If no
                                        // group matches, the loops run out and the row's lists are
                                        // not set.
                                        return;

                                    }
                                    // Only the first detail of each group is compared, since
                                    // generateData made only first details sub items.
                                    break;

                                }

                            }

                        }

                    }

                }

                break;
        }
    }


}
