/*
 * Draws the rows of the column-ordering list and tells headers from columns by an empty tag.
 * Header rows get a bold, centred title and no drag handle; column rows get a normal,
 * start-aligned title with the toggleView handle shown.
 */
package com.seldetia.application.function.listitem;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.List;

public class ColumnOrderDragAdapter extends BaseItemDraggableAdapter<NestedRecyclerView.ItemColumnView, BaseViewHolder> {

    ColumnOrderDragAdapter(List<NestedRecyclerView.ItemColumnView> data) {
        super(R.layout.item_column_order_drag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NestedRecyclerView.ItemColumnView item) {
        helper.setText(R.id.tvTitle, item.getText())
                .setGone(R.id.toggleView, !TextUtils.isEmpty(item.getTag()))
        ;
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // Both branches set typeface and gravity because rows are recycled, and a column row could
        // otherwise keep a header's bold centred style.
        if (TextUtils.isEmpty(item.getTag())) { // 标题
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTitle.setGravity(Gravity.CENTER);
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

}
