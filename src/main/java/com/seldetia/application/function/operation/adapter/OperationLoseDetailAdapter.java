/*
 * Binds a list of loss-operation detail rows to ListView rows, showing product, code, lot,
 * validity, mark and service fields, and an editable quantity control. The adapter keeps the
 * caller's list by reference and writes each quantity edit back into that row's exist quantity, so
 * the caller reads the chosen amounts from the same list. An edit larger than the row's quantity
 * is refused and clamped to it. The type given at construction decides whether the quantity
 * control is shown at all.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.bean.operationlose.OperationLoseDetailResult;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import java.util.ArrayList;
import java.util.List;

public class OperationLoseDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<OperationLoseDetailResult.RowsBean> rowsBeen;
    private OperationLoseDetailResult.RowsBean bean;
    private List<OperationLoseDetailResult.RowsBean> ResultBeen;
    /**
     * Type 0 shows the quantity control and type 1 hides it. Any other value leaves the layout's
     * default visibility.
     */
    private int mType;

    /**
     * The list is not copied. Quantity edits change its elements in place.
     */
    public OperationLoseDetailAdapter(Context context, int type, List<OperationLoseDetailResult.RowsBean> beans) {
        mContext = context;
        rowsBeen = beans;
        mType = type;
    }

    @Override
    public int getCount() {
        if (rowsBeen != null && rowsBeen.size() > 0) {
            return rowsBeen.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (rowsBeen != null && rowsBeen.size() > 0) {
            return rowsBeen.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_operation_lose_detail, null);
            holder = new ViewHolder();
            holder.tv_pname = convertView.findViewById(R.id.tv_pname);
            holder.tv_pno = convertView.findViewById(R.id.tv_pno);
            holder.tv_code = convertView.findViewById(R.id.tv_code);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_provider = convertView.findViewById(R.id.tv_provider);
            holder.tv_sn = convertView.findViewById(R.id.tv_sn);
            holder.tv_batch_number = convertView.findViewById(R.id.tv_batch_number);
            holder.tv_valideDate = convertView.findViewById(R.id.tv_valideDate);
            holder.tv_MarkType = convertView.findViewById(R.id.tv_MarkType);
            holder.tv_ServiceName = convertView.findViewById(R.id.tv_ServiceName);
            holder.cv_qty = convertView.findViewById(R.id.cv_qty);
            // Visibility is set only when a row is first inflated. Recycled views stay correct
            // because mType is fixed for the adapter's lifetime.
            if (mType == 0) {
                holder.cv_qty.setVisibility(View.VISIBLE);
            } else if (mType == 1) {
                holder.cv_qty.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values come from the bean rather than the view, so a chosen quantity survives scrolling
        // and recycling.
        bean = rowsBeen.get(position);
        ResultBeen = new ArrayList<>();
        holder.tv_pname.setText(bean.getProductName());
        holder.tv_pno.setText(bean.getProductNo());
        holder.tv_code.setText(bean.getBarCode());
        holder.tv_content.setText("" + bean.getQuantity());
        holder.tv_provider.setText(bean.getAgentName());
        holder.tv_sn.setText(bean.getSpecification());
        holder.tv_batch_number.setText(bean.getLotNo());
        holder.tv_MarkType.setText(bean.getMarkType());
        holder.tv_valideDate.setText(bean.getValidDate());
        holder.tv_ServiceName.setText(bean.getServiceName());
        // A new listener is attached on every bind, so a recycled view writes to its current
        // position and not to the one it was built for. The limit is the text in tv_content, which
        // holds the bean's quantity. For example, with quantity 5, entering 7 shows the toast,
        // resets the control to "5" and stores 5, while entering 3 stores 3. Both values go
        // through Integer.parseInt, so non-numeric text throws NumberFormatException.
        holder.cv_qty.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                String numStr = holder.tv_content.getText().toString();
                if (Integer.parseInt(numStr) < Integer.parseInt(quantity)) {
                    ToastUtils.showShort("超过需处理的数量");
                    holder.cv_qty.setText("" + numStr);
                    rowsBeen.get(position).setExistQuantity(Integer.parseInt(numStr));
                } else {
                    rowsBeen.get(position).setExistQuantity(Integer.parseInt(quantity));
                }
            }
        });
        // The control shows the stored exist quantity, not the row's total quantity.
        holder.cv_qty.setText("" + bean.getExistQuantity());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pname;
        TextView tv_pno;
        TextView tv_code;
        TextView tv_content;
        TextView tv_provider;
        TextView tv_sn;
        TextView tv_batch_number;
        TextView tv_valideDate;
        TextView tv_MarkType;
        TextView tv_ServiceName;
        ClickChangeQuantityView cv_qty;
    }
}
