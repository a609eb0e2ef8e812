/*
 * Renders each RowsBean as one row of detail text covering product, packing, quantity, pricing,
 * tax and billing fields. Row views are recycled through a ViewHold kept in the view tag, so the
 * TextView lookups run only when a row is first inflated. A null list is shown as an empty list.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

/**
 * 开票右侧列表适配器
 */
public class RightInvoiceMakeDetailAdapter extends BaseAdapter {
    private Context context;

    /**
     * Package-private field holding the caller's list; getView reads it on every call, so list
     * edits show up once the adapter is notified and the list redraws.
     */
    List<InvoiceMakeListBean.RowsBean> list;

    public RightInvoiceMakeDetailAdapter(Context context, List<InvoiceMakeListBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A null list gives zero rows, so the list view never asks getView for a position in that
     * case.
     */
    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the bean when rows are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            // Inflating against parent with attachToRoot false gives the row LayoutParams suited
            // to the list while leaving the list view to attach it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_invoice_make_detail, parent, false);

            hold.txt_ProductName = (TextView) convertView.findViewById(R.id.txt_ProductName);
            hold.txt_PackUnit = (TextView) convertView.findViewById(R.id.txt_PackUnit);
            hold.txt_Specification = (TextView) convertView.findViewById(R.id.txt_Specification);
            hold.txt_Quantity = (TextView) convertView.findViewById(R.id.txt_Quantity);
            hold.txt_Price = (TextView) convertView.findViewById(R.id.txt_Price);
            hold.txt_Amount = (TextView) convertView.findViewById(R.id.txt_Amount);
            hold.txt_TaxRate = (TextView) convertView.findViewById(R.id.txt_TaxRate);
            hold.txt_TaxClassNo = (TextView) convertView.findViewById(R.id.txt_TaxClassNo);
            hold.txt_TaxAmount = (TextView) convertView.findViewById(R.id.txt_TaxAmount);
            hold.txt_CreditBillCode = (TextView) convertView.findViewById(R.id.txt_CreditBillCode);
            hold.txt_SaleItemCode = (TextView) convertView.findViewById(R.id.txt_SaleItemCode);
            hold.txt_PayerName = (TextView) convertView.findViewById(R.id.txt_PayerName);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        InvoiceMakeListBean.RowsBean rowsBean = (InvoiceMakeListBean.RowsBean) getItem(position);

        // Odd positions such as 1 and 3 are painted white to set them apart from even rows.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Every TextView is rewritten on each call, so a recycled row never keeps text from the
        // row it showed before.
        hold.txt_ProductName.setText(list.get(position).getProductName());
        hold.txt_PackUnit.setText(list.get(position).getPackUnit());
        hold.txt_Specification.setText(list.get(position).getSpecification());
        hold.txt_Quantity.setText(list.get(position).getQuantity());
        hold.txt_Price.setText(list.get(position).getPrice());
        hold.txt_Amount.setText(list.get(position).getAmount());
        hold.txt_TaxRate.setText(list.get(position).getTaxRate());
        hold.txt_TaxClassNo.setText(list.get(position).getTaxClassNo());
        hold.txt_TaxAmount.setText(list.get(position).getTaxAmount());
        hold.txt_CreditBillCode.setText(list.get(position).getCreditBillCode());
        hold.txt_SaleItemCode.setText(list.get(position).getSaleItemCode());
        hold.txt_PayerName.setText(list.get(position).getPayerName());


        return convertView;
    }


    /**
     * Caches the twelve TextViews of one row so that re-binding a recycled row needs no view
     * searches.
     */
    static class ViewHold {
        TextView txt_ProductName;
        TextView txt_PackUnit;
        TextView txt_Specification;
        TextView txt_Quantity;
        TextView txt_Price;
        TextView txt_Amount;
        TextView txt_TaxRate;
        TextView txt_TaxClassNo;
        TextView txt_TaxAmount;
        TextView txt_CreditBillCode;
        TextView txt_SaleItemCode;
        TextView txt_PayerName;
    }
}
