/*
 * ListView adapter for the right column of a level-3 row. It fills seven text views per detail
 * from the same list, in the same order, that the left adapter uses, so rows line up across both
 * sides. New rows inflate their layout and look up the views once; reused rows take them back from
 * the tag.
 */
package com.seldetia.application.function.statisticalform.tempstore.newstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

/**
 * 树形列表的右边的ListView的适配器
 *
 */

class StorageSearchResultNewTreeRightAdapter extends BaseAdapter {

    private List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> mDetail;
    private Context context;

    //构造方法（上下文，数据源）
    public StorageSearchResultNewTreeRightAdapter(Context context, List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> detail) {
        mDetail = detail;
        this.context = context;
    }

    //返回listView的item条数
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mDetail != null ? mDetail.size() : 0;
    }

    //获取item
    @Override
    public Object getItem(int position) {
        return mDetail != null ? mDetail.get(position) : null;
    }

    //获取item的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //返回每条item的布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //缓存式的获取ListView的条目视图
        ViewHold viewHold;
        // The seven text views are looked up only when a row is first inflated. After that, the
        // tagged holder serves every reuse of that row.
        if (convertView == null) {
            viewHold = new ViewHold();
            //获取布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_storage_search, null);
            //获取条目的布局组件
            viewHold.tvValidDate = (TextView) convertView.findViewById(R.id.tvValidDate);
            viewHold.txt_LotNo = (TextView) convertView.findViewById(R.id.txt_LotNo);
            viewHold.txt_BarCode = (TextView) convertView.findViewById(R.id.txt_BarCode);
            viewHold.txt_Status = (TextView) convertView.findViewById(R.id.txt_Status);
            viewHold.txt_Quantity = (TextView) convertView.findViewById(R.id.txt_Quantity);
            viewHold.txt_ServiceName = (TextView) convertView.findViewById(R.id.txt_ServiceName);
            viewHold.txt_MarkType = (TextView) convertView.findViewById(R.id.txt_MarkType);
            convertView.setTag(viewHold);//保存视图控件
        } else {
            viewHold = (ViewHold) convertView.getTag();//从getTag（）方法中提取出来
        }

        //设置条目的内容
        viewHold.tvValidDate.setText(mDetail.get(position).getValidDate());
        viewHold.txt_LotNo.setText(mDetail.get(position).getLotNo());
        viewHold.txt_BarCode.setText(mDetail.get(position).getBarCode());
        viewHold.txt_Status.setText(mDetail.get(position).getStatus());
        // Quantity is an int, so + "" makes it text; passed as an int it would be taken as a
        // string resource id.
        viewHold.txt_Quantity.setText(mDetail.get(position).getQuantity() + "");
        viewHold.txt_ServiceName.setText(mDetail.get(position).getServiceName());
        viewHold.txt_MarkType.setText(mDetail.get(position).getMarkType());

        return convertView;
    }

    static class ViewHold {
        TextView tvValidDate;    // 有效日期
        TextView txt_LotNo;    // 批次号
        TextView txt_BarCode;    // 条码
        TextView txt_Status;    // 状态
        TextView txt_Quantity;    // 数量
        TextView txt_ServiceName;
        TextView txt_MarkType;    // 标识

    }
}
