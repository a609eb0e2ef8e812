/*
 * Binds the four-level stock tree to a RecyclerView, with one registered layout per level. Levels
 * 0 to 2 show summary text and toggle expand or collapse when clicked. Expanding a level-2 node
 * also records its detail list in mDetail. The single level-3 row under a node shows that node's
 * whole detail list as two ListViews, specifications on the left and the other columns on the
 * right. The row's data is taken from mDetail when it matches; otherwise it is found by walking
 * mRows.
 */
package com.seldetia.application.function.statisticalform.tempstore.newstore;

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

/**
 *
 * 树形列表的适配器
 *
 */
public class StorageSearchResultNewTreeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 每个层级一个类型值
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;

    /**
     * Detail list of the level-2 node expanded most recently. It is null until the first such
     * expand, and collapsing does not clear it.
     */
    private List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> mDetail;
    /**
     * All parsed rows, kept so a level-3 row that does not match mDetail can find its own list.
     */
    private List<StockInquiryResultNewBean.RowsBean> mRows;

    public StorageSearchResultNewTreeAdapter(Context context, List<MultiItemEntity> data, List<StockInquiryResultNewBean.RowsBean> rows) {
        super(data);

        // 最里层也要addItemType
        addItemType(TYPE_LEVEL_0, R.layout.item_store_search_new_tree_level0);
        addItemType(TYPE_LEVEL_1, R.layout.item_store_search_new_tree_level1);
        addItemType(TYPE_LEVEL_2, R.layout.item_store_search_new_tree_level2);
        addItemType(TYPE_LEVEL_3, R.layout.item_store_search_new_tree_level3);

        // mContext is the inherited adapter field. It is set here because both side ListView
        // adapters inflate their rows with it.
        mContext = context;
        mRows = rows;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {

        // 根据类型设置每一个Item的数据
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final StockInquiryResultNewBean.RowsBean rowsBean = (StockInquiryResultNewBean.RowsBean) multiItemEntity;

                // Quantities are turned into strings with + "" because an int passed to setText
                // would be read as a string resource id.
                baseViewHolder.setText(R.id.txt_StoreLocationName, rowsBean.getStoreRoomName())
                        .setText(R.id.txt_StoreLocation_no, rowsBean.getStoreLocationName())
                        .setText(R.id.txt_Quantity, rowsBean.getQuantity() + "");

                // The listener is set again on every bind because item views are recycled. The
                // position is read at click time because expanding or collapsing other groups
                // shifts positions after binding.
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = baseViewHolder.getAdapterPosition();
                        // The expanded flag lives on the bean, so it survives view recycling and
                        // decides which way the click goes.
                        if (rowsBean.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final StockInquiryResultNewBean.RowsBean.NamedetailBean namedetailBean = (StockInquiryResultNewBean.RowsBean.NamedetailBean) multiItemEntity;

                baseViewHolder.setText(R.id.txt_product_name, namedetailBean.getProductName())
                        .setText(R.id.txt_Quantity, namedetailBean.getQuantity() + "");

                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = baseViewHolder.getAdapterPosition();
                        if (namedetailBean.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                final StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean nodetailBean = (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean) multiItemEntity;

                baseViewHolder.setText(R.id.txt_product_no, nodetailBean.getProductNo())
                        .setText(R.id.txt_producer_name, nodetailBean.getProducerName())
                        .setText(R.id.txt_Quantity, nodetailBean.getQuantity() + "");


                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = baseViewHolder.getAdapterPosition();
                        if (nodetailBean.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                            // Recorded in the same click as expand, so the level-3 row that expand
                            // inserts matches mDetail when it is bound and takes the fast path.
                            mDetail = nodetailBean.getDetail();

                        }
                    }
                });

                break;

            case TYPE_LEVEL_3:
                StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean detailBean = (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean) multiItemEntity;

                // Uses the cached list only when this item is its first entry, which stands for
                // the whole list.
                if (mDetail.size() > 0 && mDetail.get(0) == detailBean) {
                    // Each scroll view is handed the other, pairing the header with the content of
                    // this row.
                    MyHorizontalScrollView titleHorsv = baseViewHolder.getView(R.id.title_horsv);
                    MyHorizontalScrollView contentHorsv = baseViewHolder.getView(R.id.content_horsv);
                    titleHorsv.setScrollView(contentHorsv);
                    contentHorsv.setScrollView(titleHorsv);
                    //左边的ListView的适配器
                    baseViewHolder.setAdapter(R.id.left_container_listview, new StorageSearchResultNewTreeLeftAdapter(mContext, mDetail));
                    UtilTools.setListViewHeightBasedOnChildren((ListView) baseViewHolder.getView(R.id.left_container_listview));

                    //右边的ListView的适配器
                    StorageSearchResultNewTreeRightAdapter rightAdapter = new StorageSearchResultNewTreeRightAdapter(mContext, mDetail);
                    ListView rightListView = baseViewHolder.getView(R.id.right_container_listview);
                    baseViewHolder.setAdapter(R.id.right_container_listview, rightAdapter);
                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                } else {

                    // Otherwise the whole tree is searched for the node whose first detail is
                    // this item, so two nodes sharing a number each show their own list.
                    // If none matches, the row's lists are left as they were.
                    search:for (StockInquiryResultNewBean.RowsBean rows : mRows) {
                        // Example: node A is expanded, so mDetail is A's list; then node B is
                        // expanded, so mDetail becomes B's list. When A's level-3 row is bound
                        // again, for instance after scrolling, mDetail.get(0) is B's first detail,
                        // and this walk finds A's list by its first entry. mDetail itself is not
                        // changed.
                        List<StockInquiryResultNewBean.RowsBean.NamedetailBean> namedetail = rows.getNamedetail();

                        for (StockInquiryResultNewBean.RowsBean.NamedetailBean namedetailBean1 : namedetail) {
                            List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean> nodetail = namedetailBean1.getNodetail();

                            for (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean nodetailBean1 : nodetail) {
                                List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> detail = nodetailBean1.getDetail();

                                for (StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean detailBean1 : detail) {
                                    if (detailBean1 == detailBean){
                                        MyHorizontalScrollView titleHorsv = baseViewHolder.getView(R.id.title_horsv);
                                        MyHorizontalScrollView contentHorsv = baseViewHolder.getView(R.id.content_horsv);
                                        titleHorsv.setScrollView(contentHorsv);
                                        contentHorsv.setScrollView(titleHorsv);
                                        //左边的ListView的适配器
                                        baseViewHolder.setAdapter(R.id.left_container_listview, new StorageSearchResultNewTreeLeftAdapter(mContext, detail));
                                        UtilTools.setListViewHeightBasedOnChildren((ListView) baseViewHolder.getView(R.id.left_container_listview));

                                        //右边的ListView的适配器
                                        StorageSearchResultNewTreeRightAdapter rightAdapter = new StorageSearchResultNewTreeRightAdapter(mContext, detail);
                                        ListView rightListView = baseViewHolder.getView(R.id.right_container_listview);
                                        baseViewHolder.setAdapter(R.id.right_container_listview, rightAdapter);
                                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                        // The labeled break leaves all four loops at once after
                                        // the first match.
                                        break search;
                                    }

                                    // 只比较第一条明细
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
