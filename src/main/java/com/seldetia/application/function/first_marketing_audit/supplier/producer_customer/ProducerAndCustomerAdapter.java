/*
 * Binds each manufacturer/customer pair into the two text columns of the shared row layout and
 * alternates the row background between two colors.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;

import java.util.List;

public class ProducerAndCustomerAdapter extends BaseQuickAdapter<ProducerAndCustomerBean, BaseViewHolder> {


    public ProducerAndCustomerAdapter(List<ProducerAndCustomerBean> data) {
        super(R.layout.item_layout_production_management_range, data);
    }

    /**
     * Both colors are resolved once from the application context when the adapter is built, so
     * binding a row does no resource lookup.
     */
    private final int white = ContextCompat.getColor(Utils.getApp(), R.color.white);
    private final int f4f4f4 = ContextCompat.getColor(Utils.getApp(), R.color.transparent);

    @Override
    protected void convert(BaseViewHolder holder, ProducerAndCustomerBean item) {
        holder.setText(R.id.tvLeft, item.CompanyNames).setText(R.id.tvRightTitle, item.HospitalNames);
        //隔一行换背景
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundColor(white);
        } else {
            holder.itemView.setBackgroundColor(f4f4f4);
        }
    }
}
