/*
 * Renders invoice circulation rows as a vertical timeline, with department, doctor and prize
 * amount per row, falling back to a placeholder when the doctor or amount is missing. Which
 * decorations show depends on the row's position and the total count.
 */
package com.seldetia.application.function.invoice.circulation;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.InvoiceCirculationDetail;

import java.util.List;

public class TraceListAdapter extends BaseQuickAdapter<InvoiceCirculationDetail.RowsBean,BaseViewHolder> {

    TraceListAdapter(List<InvoiceCirculationDetail.RowsBean> data) {
        super(R.layout.item_trace, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceCirculationDetail.RowsBean item) {
        helper.setText(R.id.tvDeptName,item.getDeptName())
                .setText(R.id.tvDoctor,"医生："+(TextUtils.isEmpty(item.getHospitalPersonName())?"暂无":item.getHospitalPersonName()));

        // A null amount, or one whose text is empty, shows the placeholder; otherwise the amount
        // gets a yuan suffix.
        helper.setText(R.id.tvMoney,"中奖金额："+(item.getMoney()==null||TextUtils.isEmpty(item.getMoney().toString())?"暂无":item.getMoney().toString()+"元"));

        // Each branch sets both views, since a recycled holder keeps the visibility from its last
        // row; setGone(id, true) shows. One row: title shown, line hidden. Several: the first row
        // shows both, middle rows only the line, the last row neither; the visibility checks only
        // skip redundant calls.
        if (getItemCount()==1){
            if (helper.getView(R.id.tvDeptTitle).getVisibility()!=View.VISIBLE)
                helper.setGone(R.id.tvDeptTitle,true);
            if (helper.getView(R.id.verticalLine).getVisibility()!=View.GONE)
                helper.setGone(R.id.verticalLine,false);
        }else {
            if (helper.getAdapterPosition()==0){
                if (helper.getView(R.id.tvDeptTitle).getVisibility()!=View.VISIBLE)
                    helper.setGone(R.id.tvDeptTitle,true);
                if (helper.getView(R.id.verticalLine).getVisibility()!=View.VISIBLE)
                    helper.setGone(R.id.verticalLine,true);
            }else if (helper.getAdapterPosition()==getItemCount()-1){
                if (helper.getView(R.id.tvDeptTitle).getVisibility()!=View.GONE)
                    helper.setGone(R.id.tvDeptTitle,false);
                if (helper.getView(R.id.verticalLine).getVisibility()!=View.GONE)
                    helper.setGone(R.id.verticalLine,false);
            }else{
                if (helper.getView(R.id.tvDeptTitle).getVisibility()!=View.GONE)
                    helper.setGone(R.id.tvDeptTitle,false);
                if (helper.getView(R.id.verticalLine).getVisibility()!=View.VISIBLE)
                    helper.setGone(R.id.verticalLine,true);
            }
        }
    }
}
