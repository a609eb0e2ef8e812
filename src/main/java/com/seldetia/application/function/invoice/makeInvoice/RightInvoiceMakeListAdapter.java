/*
 * Binds each RowsBean to a summary row showing its bill code, amount, credited amount, payer,
 * company, service, credit type and sales apply item code. Row views are recycled through a
 * ViewHold stored in the view tag, so lookups happen once per inflation. A null list yields no
 * rows.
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
public class RightInvoiceMakeListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Package-private reference to the caller's list, read again on every getView call.
     */
    List<InvoiceMakeListBean.RowsBean> list;

    public RightInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            // Passing parent with attachToRoot false gives the row the list's LayoutParams without
            // attaching it, since the list view adds returned rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_invoice_make_list, parent, false);

            hold.txt_bill_code = (TextView) convertView.findViewById(R.id.txt_bill_code);
            hold.txt_value = (TextView) convertView.findViewById(R.id.txt_value);//金额
            hold.txt_credit_value = (TextView) convertView.findViewById(R.id.txt_credit_value);//入账金额
            hold.txt_payer_name = (TextView) convertView.findViewById(R.id.txt_payer_name);//付款方
            hold.txt_company_name = (TextView) convertView.findViewById(R.id.txt_company_name);//公司名称
            hold.txt_service_name =(TextView) convertView.findViewById(R.id.txt_service_name);//服务名称
            hold.txt_credit_type_name = (TextView) convertView.findViewById(R.id.txt_credit_type_name);//入账类型
            hold.txt_sales_apply_item_code =(TextView) convertView.findViewById(R.id.txt_sales_apply_item_code);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        InvoiceMakeListBean.RowsBean rowsBean = (InvoiceMakeListBean.RowsBean) getItem(position);

        // Odd positions, for example 1 and 3, get a white background to alternate with even rows.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        // Each field is set on every call so a recycled row drops the text of its previous bean.
        hold.txt_bill_code.setText(list.get(position).getBillCode());
        // String concatenation turns the value into text so setText gets a CharSequence; an int
        // passed alone would be looked up as a string resource id.
        hold.txt_value.setText(list.get(position).getValue() + "");//金额
        hold.txt_credit_value.setText(list.get(position).getCreditValue() + "");//入账金额
        hold.txt_payer_name.setText(list.get(position).getPayerName());//付款方
        hold.txt_company_name.setText(list.get(position).getCompanyName());//公司名称
        hold.txt_service_name.setText(list.get(position).getServiceName());
        hold.txt_credit_type_name.setText(list.get(position).getCreditTypeName());
        hold.txt_sales_apply_item_code.setText(list.get(position).getSalesApplyItemCode());


        return convertView;
    }


    /**
     * Holds the eight TextViews of a row so rebinding does not search the view tree again.
     */
    static class ViewHold {
        TextView txt_bill_code;
        TextView txt_value;
        TextView txt_credit_value;
        TextView txt_payer_name;
        TextView txt_company_name;
        TextView txt_service_name;
        TextView txt_credit_type_name;
        TextView txt_sales_apply_item_code;
    }
}
