/*
 * ListView adapter that renders the rows of one OperationLoseDetailBean, one item_operation_lose
 * view per row with a background colour chosen from the row's status. getCount and getItem fall
 * back to 0 when the bean is null or has no rows. getView recycles convertViews through a
 * tag-stored holder, so each row view is inflated once and then refilled.
 */
package com.seldetia.application.function.operation.operationlose;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.operationlose.OperationLoseDetailBean;

public class OperationLoseDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so getRows() is read again on every call.
     */
    private OperationLoseDetailBean mOperationLoseDetailBean;

    public OperationLoseDetailAdapter(Context context,OperationLoseDetailBean operationLoseDetailBean){
        this.mContext = context;
        this.mOperationLoseDetailBean = operationLoseDetailBean;
    }

    @Override
    public int getCount() {
        // A null bean or an empty row list gives a count of 0, so the list asks getView for no
        // positions.
        if(mOperationLoseDetailBean != null && mOperationLoseDetailBean.getRows().size() > 0){
            return mOperationLoseDetailBean.getRows().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(mOperationLoseDetailBean != null && mOperationLoseDetailBean.getRows().size() > 0){
            return mOperationLoseDetailBean.getRows().get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is read before the view is prepared; position stays below getCount, so the list
        // is non-empty here.
        OperationLoseDetailBean.RowsBean rowsBean = mOperationLoseDetailBean.getRows().get(position);
        // A view is inflated only when no recycled one is offered; otherwise the cached holder
        // avoids repeated findViewById lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_operation_lose,null);
            holder.tv_salesman = (TextView) convertView.findViewById(R.id.tv_salesman);
            holder.tv_valideDate = (TextView) convertView.findViewById(R.id.tv_valideDate);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_conductor = (TextView) convertView.findViewById(R.id.tv_conductor);
            holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(rowsBean != null){
            // row background colour depends on the status code
            String status = rowsBean.getStatus() + "";
            if("1".equals(status) ||
                "2".equals(status)){
                holder.ll_background.setBackgroundColor(ContextCompat.getColor(mContext,R.color.red));
            }else if("0".equals(status) ||
                "-1".equals(status) ||
                "-2".equals(status)){
                holder.ll_background.setBackgroundColor(ContextCompat.getColor(mContext,R.color.md_material_blue_600));
            }else{
                holder.ll_background.setBackgroundColor(ContextCompat.getColor(mContext,R.color.green_radio));
            }
            holder.tv_salesman.setText(rowsBean.getServeiceUserTrueName());
            holder.tv_valideDate.setText(rowsBean.getHandleTime());
            holder.tv_status.setText(rowsBean.getStatusValue());
            // Clearing the text when the name is null keeps a recycled view from still showing the
            // previous row's conductor.
            if(rowsBean.getHandleUserTrueName()!=null){
                holder.tv_conductor.setText(rowsBean.getHandleUserTrueName().toString());
            }else{
                holder.tv_conductor.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the five child views of one inflated row and travels with that row view as its tag.
     */
    static class ViewHolder{
        TextView tv_salesman;
        TextView tv_valideDate;
        TextView tv_status;
        TextView tv_conductor;
        LinearLayout ll_background;
    }
}
