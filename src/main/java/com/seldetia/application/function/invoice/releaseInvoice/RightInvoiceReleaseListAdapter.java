/*
 * Binds invoice rows from the make-invoice list model to ListView items that show the payer, total
 * amount, publish and download flags, user name and creation time. Inflated views are reused
 * through a holder kept in the view's tag, so the lookups happen once per inflated view. getCount
 * and getItem treat a null list as empty. Odd positions are painted white.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.makeInvoice.InvoiceMakeListBean;

import java.util.List;

public class RightInvoiceReleaseListAdapter  extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, held by reference, so later changes to it show on the next redraw.
     */
    List<InvoiceMakeListBean.RowsBean> list;

    public RightInvoiceReleaseListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> rows) {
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
        // The position doubles as the id, so ids follow slots rather than rows.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_invoice_release_list, viewGroup, false);
            viewHold.txt_payer_name = (TextView) convertView.findViewById(R.id.txt_payer_name);
            viewHold.txt_total_amount = (TextView) convertView.findViewById(R.id.txt_total_amount);
            viewHold.txt_is_publish = (TextView) convertView.findViewById(R.id.txt_is_publish);
            viewHold.txt_is_download = (TextView) convertView.findViewById(R.id.txt_is_download);
            viewHold.txt_username = (TextView) convertView.findViewById(R.id.txt_username);
            viewHold.txt_create_time = (TextView) convertView.findViewById(R.id.txt_create_time);
            // The holder saved here is what the else branch reads back for recycled views.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        //根据position获取分类的实体
        InvoiceMakeListBean.RowsBean item = (InvoiceMakeListBean.RowsBean) getItem(position);//获取当前item的实体

        // Only odd positions set a background in this method; positions 1 and 3 get white, while 0
        // and 2 keep whatever background the view already carries.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));//颜色值
        }
        // Each getter's value is passed straight to setText, so what the row shows depends on the
        // type the bean returns.
        viewHold.txt_payer_name.setText(list.get(position).getPayerName()   );

        viewHold.txt_total_amount.setText(list.get(position).getTotalAmount());

            viewHold.txt_is_publish.setText(list.get(position).getIsPublish());

            viewHold.txt_is_download.setText(list.get(position).getIsDownload());
        viewHold.txt_username.setText(list.get(position).getUserName());

        viewHold.txt_create_time.setText(list.get(position).getCreateTime());

        return convertView;
    }


    static class ViewHold {
        TextView txt_payer_name;
        TextView txt_total_amount;
        TextView txt_is_publish;
        TextView txt_is_download;
        TextView txt_username;
        TextView txt_create_time;
    }
}
