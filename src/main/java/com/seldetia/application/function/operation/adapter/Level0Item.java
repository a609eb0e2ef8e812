/*
 * Top-level row of the expandable list: a product number with its summed planned and scanned
 * quantities. Through AbstractExpandableItem it also holds the Level1Item children that appear
 * when the row is expanded.
 */
package com.seldetia.application.function.operation.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 货号归类的一组：货号及该货号的跟台数量、扫码数量合计；子项为该货号的明细（Level1Item）
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {

    public int TotalQuantity;
    public int TotalScanQuantity;
    public String ProductNo;

    public Level0Item(int totalQuantity, int totalScanQuantity, String productNo) {
        this.TotalQuantity = totalQuantity;
        this.TotalScanQuantity = totalScanQuantity;
        this.ProductNo = productNo;
    }

    @Override
    public int getItemType() {
        // TYPE_LEVEL_0 makes ExpandableItemAdapter bind this row with the group layout and the
        // expand-toggle branch.
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this row as the outermost level for the library's expand and collapse
        // handling.
        return 0;
    }
}
