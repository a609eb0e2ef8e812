/*
 * Binds each early-warning stock row into item_earlywarning_stock: the item name plus three counts
 * (overdue, within three months, three to six months). Any count above zero is drawn in blue_radio
 * and the rest in dark text. Rows are striped by adapter position. The three count cells are
 * registered as child click targets so the hosting screen can respond to them.
 */
package com.seldetia.application.function.statisticalform.tempstore.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.tempstore.retrofit.EarlyWarningStockBean;

import java.util.List;

public class EarlyWarningStockResultAdapter extends BaseQuickAdapter<EarlyWarningStockBean.RowsBean, BaseViewHolder> {
    public EarlyWarningStockResultAdapter(List<EarlyWarningStockBean.RowsBean> data) {
        super(R.layout.item_earlywarning_stock, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarlyWarningStockBean.RowsBean item) {
        // Both colours are resolved on every bind from the item view's context.
        int blueRadio = ContextCompat.getColor(helper.itemView.getContext(), R.color.blue_radio);
        int black = ContextCompat.getColor(helper.itemView.getContext(), R.color.font_202020);
        helper.setText(R.id.tvProject, item.Item)
                .setText(R.id.tvOverdue, String.valueOf(item.Over))
                .setTextColor(R.id.tvOverdue, item.Over > 0 ? blueRadio : black)
                .setText(R.id.tvInThreeMonth, String.valueOf(item.Three))
                .setTextColor(R.id.tvInThreeMonth, item.Three > 0 ? blueRadio : black)
                .setText(R.id.tvThreeAndSixMonth, String.valueOf(item.PassThree))
                .setTextColor(R.id.tvThreeAndSixMonth, item.PassThree > 0 ? blueRadio : black)
                .setBackgroundColor(R.id.llItemLayout, ContextCompat.getColor(helper.itemView.getContext(), helper.getAdapterPosition() % 2 == 0 ? R.color.bg_f4f4f4 : R.color.white))
                .addOnClickListener(R.id.tvOverdue, R.id.tvInThreeMonth, R.id.tvThreeAndSixMonth);
    }
}
