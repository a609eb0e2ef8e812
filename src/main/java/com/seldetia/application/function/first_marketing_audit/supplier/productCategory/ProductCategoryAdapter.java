/*
 * Binds each product category row into the two text columns of the shared row layout, with the
 * type name on the left and the parent type name on the right, and alternates the row backgrounds.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductCategoryAdapter extends BaseQuickAdapter<ProductionManagementRangeBean, BaseViewHolder> {


    public ProductCategoryAdapter(List<ProductionManagementRangeBean> data) {
        super(R.layout.item_layout_production_management_range, data);
    }

    private final int white = ContextCompat.getColor(Utils.getApp(), R.color.white);
    private final int f4f4f4 = ContextCompat.getColor(Utils.getApp(), R.color.transparent);

    @Override
    protected void convert(BaseViewHolder holder, ProductionManagementRangeBean item) {
        holder.setText(R.id.tvLeft, item.ProductTypeName)
                .setText(R.id.tvRightTitle, item.ParentProductTypeName);
        //隔一行换背景
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundColor(white);
        } else {
            holder.itemView.setBackgroundColor(f4f4f4);
        }
    }
}
