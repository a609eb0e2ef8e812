/*
 * Binds invoice release detail rows to ListView item views, one row per list entry, and reuses
 * inflated views through a holder kept in each view's tag. getCount and getItem treat a null list
 * as empty, while getView reads every field straight from the list. Rows alternate between white
 * and the layout's own background, and any row with a non-zero origin id is tinted palegoldenrod
 * over that. Comma-separated code fields are shown one code per line.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

public class RightInvoiceReleaseDetailtAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows supplied by the caller, held by reference rather than copied, so every read below sees
     * the caller's current list.
     */
    List<InvoiceReleaseDetailBean.RowsBean> list;

    public RightInvoiceReleaseDetailtAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
        this.context = context;
        this.list = rows;
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the slot, not the row, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_invoice_release_detail, viewGroup, false);
            // The inflated background is kept as a ConstantState because odd rows replace it with
            // a plain colour; when a recycled view later lands on an even position, it is rebuilt
            // from this state.
            viewHold.background = convertView.getBackground() == null ? null : convertView.getBackground().getConstantState();
            viewHold.txt_pack_unit = (TextView) convertView.findViewById(R.id.txt_pack_unit);
            viewHold.txt_specification = (TextView) convertView.findViewById(R.id.txt_specification);
            viewHold.txt_quantity = (TextView) convertView.findViewById(R.id.txt_quantity);

            viewHold.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHold.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
            viewHold.txt_tax_class_no = (TextView) convertView.findViewById(R.id.txt_tax_class_no);
            viewHold.txt_tax_amount = (TextView) convertView.findViewById(R.id.txt_tax_amount);
            viewHold.txt_credit_bill_code = (TextView) convertView.findViewById(R.id.txt_credit_bill_code);
            viewHold.txt_sale_item_code = (TextView) convertView.findViewById(R.id.txt_sale_item_code);

            viewHold.txt_tax = (TextView) convertView.findViewById(R.id.txt_tax);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // later calls.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        //根据position获取分类的实体
        InvoiceReleaseDetailBean.RowsBean item = (InvoiceReleaseDetailBean.RowsBean) getItem(position);//获取当前item的实体

        // Odd rows get white, and even rows get back the background the row was inflated with.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));//颜色值
        } else {
            // newDrawable gives this view its own drawable instead of sharing one instance among
            // rows.
            convertView.setBackgroundDrawable(viewHold.background == null ? null : viewHold.background.newDrawable());
        }
        // Runs after the alternating colour so a non-zero origin id overrides it; position 3 with
        // origin id 5 ends up palegoldenrod, not white.
        if (list.get(position).getOriginId() != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.palegoldenrod));//颜色值
        }
        viewHold.txt_pack_unit.setText(list.get(position).getPackUnit());
        viewHold.txt_specification.setText(list.get(position).getSpecification());
        // The empty-string prefix turns the value into text before it reaches setText.
        viewHold.txt_quantity.setText("" + list.get(position).getQuantity());

        viewHold.txt_price.setText("" + list.get(position).getPrice());
        viewHold.txt_amount.setText("" + list.get(position).getAmount());
        // A null tax class number shows as blank instead of reaching toString.
        if (list.get(position).getTaxClassNo() == null) {
            viewHold.txt_tax_class_no.setText("");
        } else {
            viewHold.txt_tax_class_no.setText(list.get(position).getTaxClassNo().toString());
        }
        viewHold.txt_tax_amount.setText("" + list.get(position).getTaxAmount());
        // Each comma gets a line break after it, so "A,B" displays as "A," on one line and "B" on
        // the next.
        String s= list.get(position).getCreditBillCode().replace(",", ",\n");
        viewHold.txt_credit_bill_code.setText(s);
        s=  list.get(position).getSaleItemCode().replace(",", ",\n");
        viewHold.txt_sale_item_code.setText(s);
        viewHold.txt_tax.setText("" + list.get(position).getTaxRate());
        return convertView;
    }


    static class ViewHold {
        TextView txt_pack_unit;
        TextView txt_specification;
        TextView txt_quantity;
        TextView txt_price;
        TextView txt_amount;
        TextView txt_tax_class_no;
        TextView txt_tax_amount;
        TextView txt_credit_bill_code;
        TextView txt_sale_item_code;
        TextView txt_tax;
        Drawable.ConstantState background;
    }
}
