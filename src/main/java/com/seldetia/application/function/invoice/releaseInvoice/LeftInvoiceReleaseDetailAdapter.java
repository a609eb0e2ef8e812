/*
 * Renders the left-hand list of invoice release detail rows as check boxes labelled with the
 * product name. The list is held by reference, so every tick is written straight into the caller's
 * row beans, where later code can read it. Rows alternate white and transparent, and any row with
 * a non-zero origin id is painted pale gold instead.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.seldetia.application.R;

import java.util.List;

/**
 * 发布开票明细左侧列表适配器：每行一个勾选框，文字为品名（右侧不显示品名），勾选状态写回行数据
 */
public class LeftInvoiceReleaseDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount treats null as an empty list.
     */
    private List<InvoiceReleaseDetailBean.RowsBean> list;

    public LeftInvoiceReleaseDetailAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
        this.context = context;
        this.list = rows;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left_check, viewGroup, false);
            viewHold.cbLeft = convertView.findViewById(R.id.cb_left);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        InvoiceReleaseDetailBean.RowsBean rowsBean = list.get(position);
        // 与右侧明细行同色：拆分出的行高亮
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Checked after the stripe so that it overrides it: an odd row with a non-zero origin id
        // ends up pale gold, not white.
        if (rowsBean.getOriginId() != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.palegoldenrod));
        }
        viewHold.cbLeft.setText(rowsBean.getProductName());
        // A recycled view still carries the listener of the row it showed before. Clearing it
        // first stops setChecked from writing this row's state into that other row's bean.
        viewHold.cbLeft.setOnCheckedChangeListener(null);
        viewHold.cbLeft.setChecked(rowsBean.isIsChecked());
        // The lambda captures this position's bean, so later ticks update only the row now shown.
        viewHold.cbLeft.setOnCheckedChangeListener((buttonView, isChecked) -> rowsBean.setIsChecked(isChecked));
        return convertView;
    }

    static class ViewHold {
        CheckBox cbLeft;
    }
}
