/*
 * Binds range rows to a two-column item, with type name on the left and parent type name on the
 * right, and alternates row backgrounds.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductionManagementRangeAdapter extends BaseQuickAdapter<ProductionManagementRangeBean, BaseViewHolder>{
    /**
     * Both colors are resolved once per adapter from the application context, not per bind.
     */
    private final int white = ContextCompat.getColor(Utils.getApp(), R.color.white);
    private final int transparentColor = ContextCompat.getColor(Utils.getApp(), R.color.transparent);
    public ProductionManagementRangeAdapter(List<ProductionManagementRangeBean> data) {
        super(R.layout.item_layout_production_management_range, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductionManagementRangeBean item) {
        helper.setText(R.id.tvLeft, item.ProductTypeName)
                .setText(R.id.tvRightTitle, item.ParentProductTypeName);

        // The adapter position counts the header set by the activity, so the header sits at 0. The
        // first data row is at 1 and gets the transparent background, the second at 2 gets white,
        // and so on.
        if (helper.getAdapterPosition() % 2 == 0){
            helper.itemView.setBackgroundColor(white);
        }else{
            helper.itemView.setBackgroundColor(transparentColor);
        }
    }
}
