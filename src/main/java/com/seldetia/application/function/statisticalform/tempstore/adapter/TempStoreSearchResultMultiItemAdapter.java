/*
 * Shows temp-store search results as an expandable four-level list. Levels 0 to 2 show a producer,
 * a part name and an article number, each with a quantity. Level 3 holds a detail table. convert
 * picks the entity cast from the holder's view type. The first three levels share one layout and
 * toggle expand or collapse when clicked. The level-3 row inflates a header row, fills a
 * MyListView with detail beans and links two horizontal scroll views. Each entity in the data list
 * must report the type constant that matches its class, or the cast fails.
 */
package com.seldetia.application.function.statisticalform.tempstore.adapter;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.bean.TempStoreSearchResultBean;
import com.seldetia.application.bean.tempstoresearchresult.TempStoreSearchResultLevel0;
import com.seldetia.application.bean.tempstoresearchresult.TempStoreSearchResultLevel1;
import com.seldetia.application.bean.tempstoresearchresult.TempStoreSearchResultLevel2;
import com.seldetia.application.bean.tempstoresearchresult.TempStoreSearchResultLevel3;
import com.seldetia.application.wiget.listview.MyListView;
import com.seldetia.application.wiget.listview.SyncHorizontalScrollView;

import java.util.List;

/**
 * 类描述：暂存统计查询——查找结果，多级列表
 */

public class TempStoreSearchResultMultiItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * 一级item
     */
    public static final int LEVEL_0_ITEM_TYPE = 0;
    /**
     * 二级item
     */
    public static final int LEVEL_1_ITEM_TYPE = 1;
    /**
     * 三级item
     */
    public static final int LEVEL_2_ITEM_TYPE = 2;

    /**
     * 详细内容，四级
     */
    public static final int LEVEL_3_ITEM_TYPE = 3;


    /**
     * Types 0 to 2 reuse the level-0 layout, which has a left text cell and a right text cell;
     * type 3 uses the table layout.
     */
    public TempStoreSearchResultMultiItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(LEVEL_0_ITEM_TYPE, R.layout.item_layout_tempstoresearchresult_level0);
        addItemType(LEVEL_1_ITEM_TYPE, R.layout.item_layout_tempstoresearchresult_level0);
        addItemType(LEVEL_2_ITEM_TYPE, R.layout.item_layout_tempstoresearchresult_level0);
        addItemType(LEVEL_3_ITEM_TYPE, R.layout.item_layout_tempstoresearchresult_level3);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

        // The view type comes from the item's getItemType, so the casts below depend on each
        // entity class returning the matching constant.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case LEVEL_0_ITEM_TYPE://一级item
                final TempStoreSearchResultLevel0 level0 = (TempStoreSearchResultLevel0) item;
                // Quantity is turned into text by concatenating it with an empty string.
                holder.setText(R.id.tv_left_content, level0.producerName)
                        .setText(R.id.tv_right_content, level0.quantity + "");
                // The position is read when the click happens, not when the row is bound, because
                // expanding or collapsing rows above shifts positions after binding. The listener
                // is replaced on each bind, so a recycled holder always refers to its current
                // item.
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (level0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case LEVEL_1_ITEM_TYPE://二级item
                final TempStoreSearchResultLevel1 level1 = (TempStoreSearchResultLevel1) item;

                holder.setText(R.id.tv_left_content, level1.nameOfPart)
                        .setText(R.id.tv_right_content, level1.quantity + "");
                // Same expand and collapse toggle as level 0, keyed on this level's own expanded
                // state.
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (level1.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case LEVEL_2_ITEM_TYPE://三级item
                final TempStoreSearchResultLevel2 level2 = (TempStoreSearchResultLevel2) item;

                holder.setText(R.id.tv_left_content, level2.articleNumber)
                        .setText(R.id.tv_right_content, level2.quantity + "");
                // Same toggle for level 2, whose expansion reveals the level-3 detail table.
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (level2.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;

            case LEVEL_3_ITEM_TYPE://四级
                TempStoreSearchResultLevel3 level3 = (TempStoreSearchResultLevel3) item;
                final SyncHorizontalScrollView headHsv = (SyncHorizontalScrollView) holder.getView(R.id.title_horsv_item_layout_tempstoresearchresult_level_3);
                LinearLayout llTitleTable = (LinearLayout) holder.getView(R.id.ll_title_container_item_layout_tempstoresearchresult_level_3);
                SyncHorizontalScrollView horizontalSv = (SyncHorizontalScrollView) holder.getView(R.id.content_horsv_item_layout_tempstoresearchresult_level_3);
                MyListView listView = (MyListView) holder.getView(R.id.content_container_listview_item_layout_tempstoresearchresult_level_3);

                // Holders are recycled, so the header row from an earlier bind is removed first;
                // without this, each rebind would stack another title row.
                if (llTitleTable.getChildCount() > 0) {
                    llTitleTable.removeAllViews();
                }
                //添加标题布局
                LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_layout_title_tempstoresearchresult, llTitleTable);

                //同步横向ScrollView滑动
                headHsv.setScrollView(horizontalSv);
                // Each scroll view is linked to the other, so scrolling either the header or the
                // content moves both; a single call would sync only one direction.
                horizontalSv.setScrollView(headHsv);

                //初始化adapter
                AbsCommonAdapter<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean
                        .ProductNoGroupBean.DetailBean> adapter =
                        new AbsCommonAdapter<TempStoreSearchResultBean.RowsBean.ProductNameGroupBean
                                .ProductNoGroupBean.DetailBean>(holder.itemView.getContext(), R.layout.item_layout_content_tempstoresearchresult) {
                            // Maps ten fields to cells 0 to 9 in order: ValidDate, LotNo, BarCode,
                            // Status, HospitalName, HospitalDeptName, HospitalPersonName, Quantity
                            // (as text), ServiceName and InDate.
                            @Override
                            public void convert(AbsCommonAdapter.AbsViewHolder holder, TempStoreSearchResultBean.RowsBean.ProductNameGroupBean
                                    .ProductNoGroupBean.DetailBean item, int postion) {
                                holder.setText(R.id.tv_table_content_0_item_layout_content, item.ValidDate)
                                        .setText(R.id.tv_table_content_1_item_layout_content, item.LotNo)
                                        .setText(R.id.tv_table_content_2_item_layout_content, item.BarCode)
                                        .setText(R.id.tv_table_content_3_item_layout_content, item.Status)
                                        .setText(R.id.tv_table_content_4_item_layout_content, item.HospitalName)
                                        .setText(R.id.tv_table_content_5_item_layout_content, item.HospitalDeptName)
                                        .setText(R.id.tv_table_content_6_item_layout_content, item.HospitalPersonName)
                                        .setText(R.id.tv_table_content_7_item_layout_content, item.Quantity + "")
                                        .setText(R.id.tv_table_content_8_item_layout_content, item.ServiceName)
                                        .setText(R.id.tv_table_content_9_item_layout_content, item.InDate);
                            }
                        };

                //绑定数据
                listView.setAdapter(adapter);
                // A new adapter is created on every bind, so the list shows only this level-3
                // item's detail beans and none from a previous binding.
                adapter.addData(level3.getDetailsBeans(), false);
                break;
        }
    }


}
