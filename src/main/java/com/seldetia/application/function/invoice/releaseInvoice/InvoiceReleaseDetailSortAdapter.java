/*
 * Binds each detail row to a list item for the sort screen, showing the product name, a sequence
 * number starting at 1 that comes from the row's layout position, the specification and the price.
 * It extends the library's draggable adapter, so the activity can attach an ItemTouchHelper to
 * reorder rows.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;

import java.util.List;

public class InvoiceReleaseDetailSortAdapter extends BaseItemDraggableAdapter<InvoiceReleaseDetailBean.RowsBean, BaseViewHolder> {

    private Context mContext;

    public InvoiceReleaseDetailSortAdapter(List<InvoiceReleaseDetailBean.RowsBean> data, Context context) {
        super(R.layout.item_invoice_release_detail_sort, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceReleaseDetailBean.RowsBean mInvoiceReleaseDetailBean) {

        // The sequence number is the layout position plus one, so the third row shows 3. A null
        // specification shows nothing after its label.
        helper
                .setText(R.id.tvTitle, mInvoiceReleaseDetailBean.getProductName())
                .setText(R.id.tv_sort, (helper.getLayoutPosition() + 1) + "")
                .setText(R.id.tv_specification, "规格：" + (mInvoiceReleaseDetailBean.getSpecification() != null ? mInvoiceReleaseDetailBean.getSpecification() : ""))
                .setText(R.id.tv_price, "价格：" + mInvoiceReleaseDetailBean.getPrice());


        int pos = helper.getLayoutPosition() % 2;
    }
}
