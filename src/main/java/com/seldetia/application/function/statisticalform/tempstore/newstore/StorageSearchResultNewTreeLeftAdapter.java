/*
 * ListView adapter for the left column of a level-3 row. It shows one detail's specification per
 * line, in list order, so each line lines up with the same position in the right-hand adapter. It
 * reuses rows through a tagged view holder.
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
 * 树形列表的左边ListView的适配器
 *
 */
class StorageSearchResultNewTreeLeftAdapter extends BaseAdapter {
    private List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> mDetail;
    private Context context;

    //构造方法（上下文，数据源）
    public StorageSearchResultNewTreeLeftAdapter(Context context, List<StockInquiryResultNewBean.RowsBean.NamedetailBean.NodetailBean.DetailBean> detail) {
        this.context = context;
        this.mDetail = detail;
    }

    //返回listView的item条数
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mDetail != null ? mDetail.size() : 0;
    }

    //获取item对象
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
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflated with a null parent, so the inflater does not apply layout parameters from
            // the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, null);//获取布局
            viewHold.textView = (TextView) convertView.findViewById(R.id.left_container_textview0);//获取条目的布局组件
            convertView.setTag(viewHold);//保存视图控件
        } else {
            viewHold = (ViewHold) convertView.getTag();//从getTag（）方法中提取出来
        }
        viewHold.textView.setText(mDetail.get(position).getSpecification());//设置条目的内容
        // The same text is set as a tooltip, so the full specification can be read on long press
        // or hover.
        viewHold.textView.setTooltipText(mDetail.get(position).getSpecification());

        return convertView;
    }

    static class ViewHold {
        TextView textView;
    }
}
