/*
 * Supplies the left column of a leaf row's table: one text row per detail entry, showing its
 * specification as both text and tooltip. Views are reused through a holder stored in the view
 * tag.
 */
package com.seldetia.application.function.statisticalform.tempstore.newthirdstroe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

/**
 * 临时库存查询
 */
class StorageSearchThirdResultNewTreeLeftAdapter extends BaseAdapter {


    private Context context;
    private List<StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean> mDetail;

    public StorageSearchThirdResultNewTreeLeftAdapter(Context context, List<StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean> mDetail) {
        this.context = context;
        this.mDetail = mDetail;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return mDetail != null ? mDetail.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDetail != null) {
            return mDetail.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflated without a parent, so the inflater does not apply layout params from
            // item_left's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, null);
            viewHold.textView = convertView.findViewById(R.id.left_container_textview0);
            convertView.setTag(viewHold);
        } else {
            // A recycled row already carries its holder, so only the text is rebound below.
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.textView.setText(mDetail.get(position).getSpecification());
        viewHold.textView.setTooltipText(mDetail.get(position).getSpecification());
        return convertView;
    }

    static class ViewHold {
        TextView textView;
    }

}
