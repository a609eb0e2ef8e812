/*
 * Supplies the right-hand columns of a leaf row's table, one row per detail entry showing valid
 * date, lot number, bar code, status, quantity and service name. Rows reuse views through a holder
 * stored in the view tag, so lookups by id happen only when a row is first inflated. It is built
 * on the same list as the left adapter, so row i on both sides describes the same entry.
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
class StorageSearchThirdResultNewTreeRightAdapter extends BaseAdapter {


    private List<StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean> mDetail;
    private Context context;


    public StorageSearchThirdResultNewTreeRightAdapter(Context context, List<StockInquiryThirdResultNewBean.RowsBean.DetailsBeanXX.DetailsBeanX.DetailsBean> mDetail) {
        this.mDetail = mDetail;
        this.context = context;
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

        // The position doubles as the id, so ids change if the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_storage_search, null);
            viewHold.tvValidDate =  convertView.findViewById(R.id.tvValidDate);
            viewHold.txt_LotNo =  convertView.findViewById(R.id.txt_LotNo);
            viewHold.txt_BarCode =  convertView.findViewById(R.id.txt_BarCode);
            viewHold.txt_Status =  convertView.findViewById(R.id.txt_Status);
            viewHold.txt_Quantity = convertView.findViewById(R.id.txt_Quantity);
            viewHold.txt_ServiceName = convertView.findViewById(R.id.txt_ServiceName);
            viewHold.txt_MarkType = convertView.findViewById(R.id.txt_MarkType);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.tvValidDate.setText(mDetail.get(position).getValidDate());
        viewHold.txt_LotNo.setText(mDetail.get(position).getLotNo());
        viewHold.txt_BarCode.setText(mDetail.get(position).getBarCode());
        viewHold.txt_Status.setText(mDetail.get(position).getStatus());
        // Concatenating with an empty string makes setText take text; passing the int itself would
        // be read as a string resource id.
        viewHold.txt_Quantity.setText(mDetail.get(position).getQuantity()+"");
        viewHold.txt_ServiceName.setText(mDetail.get(position).getServiceName());
        // The mark type is hidden on every bind, including on reused rows.
        viewHold.txt_MarkType.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHold {
        TextView tvValidDate;//有效日期
        TextView txt_LotNo;//批号
        TextView txt_BarCode;//条码
        TextView txt_Status;//状态
        TextView txt_Quantity;//数量
        TextView txt_ServiceName;//供应商
        TextView txt_MarkType;
    }

}
