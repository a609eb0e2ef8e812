/*
 * Binds the flat, expandable list of stock nodes, choosing one of four layouts by item type. Rows
 * at levels 0 to 2 toggle expand or collapse when clicked, and a level-2 click also records that
 * node's detail list in mDetail. A level-3 row shows an entire detail list as two side-by-side
 * ListViews: a left one for specifications and a right one for the other columns. When mDetail
 * does not hold the leaf being bound, the leaf's owner is found by searching mRows.
 */
package com.seldetia.application.function.statisticalform.tempstore.newthirdstroe;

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

public class StorageSearchThirdResultNewTreeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;


    /**
     * Detail list of the level-2 item most recently expanded by a click; level-3 rows use it when
     * they belong to it.
     */
    private List<StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean> mDetail;
    /**
     * The same row objects the list was built from. The fallback lookup searches their JSON
     * Details lists by object identity.
     */
    private List<StockInquiryThirdResultNewBean.RowsBean> mRows;

    /**
     * mContext is the base adapter's field, set here for the table adapters created in convert.
     * Each addItemType call ties a TYPE_LEVEL constant to its row layout.
     */
    public StorageSearchThirdResultNewTreeAdapter(Context mContext, List<MultiItemEntity> data, List<StockInquiryThirdResultNewBean.RowsBean> rows) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_store_search_new_tree_level0);
        addItemType(TYPE_LEVEL_1, R.layout.item_store_search_new_tree_level1);
        addItemType(TYPE_LEVEL_2, R.layout.item_store_search_new_tree_level2);
        addItemType(TYPE_LEVEL_3, R.layout.item_store_search_new_tree_level3);
        this.mContext = mContext;
        this.mRows = rows;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                StockInquiryThirdResultNewBean.RowsBean rowsBean = (StockInquiryThirdResultNewBean.RowsBean) item;
                // Quantities are concatenated with an empty string so setText receives text; an
                // int would be taken as a string resource id.
                helper.setText(R.id.txt_StoreLocationName, rowsBean.getStoreRoom()).setText(R.id.txt_StoreLocation_no, rowsBean.getStoreLocationBarCode())
                        .setText(R.id.txt_Quantity, rowsBean.getQuantity() + "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, because
                        // expanding or collapsing rows above shifts it.
                        int pos = helper.getAdapterPosition();
                        // Each click toggles on the node's own expanded flag, so a second click
                        // collapses what the first expanded.
                        if (rowsBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:
                StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX NamedetailBean = (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX) item;
                helper.setText(R.id.txt_product_name, NamedetailBean.getProductName())
                        .setText(R.id.txt_Quantity, NamedetailBean.getQuantity() + "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (NamedetailBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX NodetailBean = (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX) item;
                // The producer name comes from the first detail entry only, so a non-empty detail
                // list is expected. For example, details from two producers still show only the
                // first one's name.
                helper.setText(R.id.txt_product_no, NodetailBean.getProductNo())
                        .setText(R.id.txt_producer_name, NodetailBean.getDetails().get(0).getProducerName())
                        .setText(R.id.txt_Quantity, NodetailBean.getQuantity() + "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (NodetailBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                            // Assigned after expand; the inserted leaf row is bound on the
                            // RecyclerView's later layout pass, by which time mDetail points at
                            // this node's list. Collapsing leaves mDetail unchanged.
                            mDetail = NodetailBean.getDetails();
                        }
                    }
                });
                break;

            case TYPE_LEVEL_3:
                // BaseViewHolder.setGone with false hides the mark-type view in this layout.
                helper.setGone(R.id.txt_MarkType, false);
                StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean LevelNOdetailBean = (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean) item;

                // contains compares by identity because DetailsBean defines no equals, and the
                // leaf here is the same object generateData took from that list. This path needs
                // mDetail to have been set by a level-2 click.
                if (mDetail.size() > 0 && mDetail.contains(LevelNOdetailBean)) {
                    // The title and content scroll views are each handed the other below, pairing
                    // the two strips.
                    MyHorizontalScrollView myHorizontalScrollView1 = helper.getView(R.id.title_horsv);
                    MyHorizontalScrollView myHorizontalScrollView2 = helper.getView(R.id.content_horsv);
                    //添加自定义水平滚动
                    myHorizontalScrollView1.setScrollView(myHorizontalScrollView2);
                    myHorizontalScrollView2.setScrollView(myHorizontalScrollView1);

                    //左列表
                    helper.setAdapter(R.id.left_container_listview, new StorageSearchThirdResultNewTreeLeftAdapter(mContext, mDetail));
                    UtilTools.setListViewHeightBasedOnChildren((ListView) helper.getView(R.id.left_container_listview));
                    //右列表
                    StorageSearchThirdResultNewTreeRightAdapter mRightAdapter = new StorageSearchThirdResultNewTreeRightAdapter(mContext, mDetail);
                    ListView mRightListView = helper.getView(R.id.right_container_listview);
                    helper.setAdapter(R.id.right_container_listview, mRightAdapter);
                    UtilTools.setListViewHeightBasedOnChildren(mRightListView);

                } else {
                    // Fallback when this leaf does not belong to the last clicked parent: search
                    // all rows for the level-2 entry whose detail list holds this leaf, and stop
                    // at the first match.
                    find:
                    for (StockInquiryThirdResultNewBean.RowsBean rowsBean1 : mRows) {
                        // For example, after expanding node A and then node B, mDetail is B's
                        // list. When A's leaf is bound again on scroll, contains fails and this
                        // search locates A's list.
                        for (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX detailsBeanXXX : rowsBean1.getDetails()) {
                            for (StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX detailsBeanX : detailsBeanXXX.getDetails()) {
                                // An empty detail list never holds the leaf and is skipped.
                                if (detailsBeanX.getDetails().contains(LevelNOdetailBean)) {
                                    MyHorizontalScrollView myHorizontalScrollView1 = helper.getView(R.id.title_horsv);
                                    MyHorizontalScrollView myHorizontalScrollView2 = helper.getView(R.id.content_horsv);
                                    //添加自定义水平滚动
                                    myHorizontalScrollView1.setScrollView(myHorizontalScrollView2);
                                    myHorizontalScrollView2.setScrollView(myHorizontalScrollView1);
                                    //左列表
                                    helper.setAdapter(R.id.left_container_listview, new StorageSearchThirdResultNewTreeLeftAdapter(mContext, detailsBeanX.getDetails()));
                                    UtilTools.setListViewHeightBasedOnChildren((ListView) helper.getView(R.id.left_container_listview));
                                    //右列表
                                    StorageSearchThirdResultNewTreeRightAdapter mRightAdapter = new StorageSearchThirdResultNewTreeRightAdapter(mContext, detailsBeanX.getDetails());
                                    ListView mRightListView = helper.getView(R.id.right_container_listview);
                                    helper.setAdapter(R.id.right_container_listview, mRightAdapter);
                                    UtilTools.setListViewHeightBasedOnChildren(mRightListView);
                                    // Leaving the labelled outer loop ends the search at the first
                                    // level-2 node holding this leaf. If no node holds it, no
                                    // table adapter is set during this bind.
                                    break find;
                                }
                            }
                        }

                    }
                }
                break;

        }

    }
}
