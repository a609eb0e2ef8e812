/*
 * Supplies the left-hand column of a level-3 detail row, with one text row per detail showing its
 * specification. It keeps the caller's list by reference, and its rows line up by position with
 * the right-hand adapter built from the same list.
 */
package com.seldetia.application.function.statisticalform.tempstore.newtemp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

public class ALeftAdapter extends BaseAdapter  {
    private List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> list;
    private Context context;


    public ALeftAdapter(Context mContext, List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> detail) {
        this.context = mContext;
        this.list = detail;

    }

    @Override
    public int getCount() {
        // A null list gives an empty column rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewhold = null;

        if (convertView == null) {
            viewhold = new ViewHold();
            // The view is inflated only when there is no recycled view, and the holder stored as
            // its tag saves the lookup on later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, null);
            viewhold.textView = convertView.findViewById(R.id.left_container_textview0);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }
        viewhold.textView.setText(list.get(position).getSpecification());
        // The tooltip repeats the same specification text.
        viewhold.textView.setTooltipText(list.get(position).getSpecification());
        return convertView;
    }

    static class ViewHold {
        TextView textView;

    }
}
