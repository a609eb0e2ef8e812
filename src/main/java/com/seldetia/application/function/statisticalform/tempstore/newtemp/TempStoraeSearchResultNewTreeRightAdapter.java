/*
 * Supplies the right-hand column of a level-3 detail row: one row per detail showing its dates,
 * lot, barcode, status, hospital fields, quantity, service name and mark type. It is built from
 * the same list as the left column, so the two columns match row by row.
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

/**
 * Package-private, so only classes in this package can create it.
 */
class TempStoraeSearchResultNewTreeRightAdapter extends BaseAdapter {
    private Context context;
    private List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean>  mDetail;

    public TempStoraeSearchResultNewTreeRightAdapter(Context context, List<TempStoreSearchResultNewTreeBeanLV0.RowsBean.ProductNameGroupBean.ProductNoGroupBean.DetailBean> detail) {

        // The list is kept by reference; the tree adapter passes a group's detail list to it
        // directly.
        this.mDetail=detail;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, and getItem then returns null instead of indexing.
        return mDetail!=null? mDetail.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDetail!=null? mDetail.get(position):null;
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
            // Inflated only for a fresh view; the eleven lookups below run once, and their results
            // are kept in the holder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_temp_temp_search, null);
            viewhold.tvValidDate= convertView.findViewById(R.id.tvValidDate);
            viewhold.txt_LotNo= convertView.findViewById(R.id.txt_LotNo);
            viewhold.txt_BarCode= convertView.findViewById(R.id.txt_BarCode);
            viewhold.txt_Status= convertView.findViewById(R.id.txt_Status);
            viewhold.txt_HospitalName= convertView.findViewById(R.id.txt_HospitalName);
            viewhold.txt_HospitalDeptName= convertView.findViewById(R.id.txt_HospitalDeptName);
            viewhold.txt_HospitalPersonName= convertView.findViewById(R.id.txt_HospitalPersonName);
            viewhold.txt_Quantity= convertView.findViewById(R.id.txt_Quantity);
            viewhold.txt_ServiceName= convertView.findViewById(R.id.txt_ServiceName);
            viewhold.txt_InDate= convertView.findViewById(R.id.txt_InDate);
            viewhold.txt_MarkType=convertView.findViewById(R.id.txt_MarkType);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }
        // Every field is set on every bind, because a recycled view still shows the previous row's
        // values.
        viewhold.tvValidDate.setText(mDetail.get(position).getValidDate());
        viewhold.txt_LotNo.setText(mDetail.get(position).getLotNo());
        viewhold.txt_BarCode.setText(mDetail.get(position).getBarCode());
        viewhold.txt_Status.setText(mDetail.get(position).getStatus());
        viewhold.txt_HospitalName.setText(mDetail.get(position).getHospitalName());
        viewhold.txt_HospitalDeptName.setText(mDetail.get(position).getHospitalDeptName());
        viewhold.txt_HospitalPersonName.setText(mDetail.get(position).getHospitalPersonName());

        // Quantity is an int, so it is made a string before setText.
        viewhold.txt_Quantity.setText(mDetail.get(position).getQuantity()+"");
        viewhold.txt_ServiceName.setText(mDetail.get(position).getServiceName());
        viewhold.txt_InDate.setText(mDetail.get(position).getInDate());
        viewhold.txt_MarkType.setText(mDetail.get(position).getMarkType());


        return convertView;
    }

    /**
     * Caches the row's text views so recycled rows skip findViewById.
     */
    static class ViewHold {

        TextView tvValidDate;
        TextView txt_LotNo;
        TextView txt_BarCode;
        TextView txt_Status;
        TextView txt_HospitalName;
        TextView txt_HospitalDeptName;
        TextView txt_HospitalPersonName;
        TextView txt_Quantity;
        TextView txt_ServiceName;
        TextView txt_InDate;
        TextView txt_MarkType;

    }

}
