/*
 * Binds an ArrayList of invoice rows to checkbox rows through BaseAdapter, reusing each row view
 * through a ViewHold tag. The list is held by reference, so adding or removing rows changes what
 * the adapter shows once it is told to refresh.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.seldetia.application.R;

import java.util.ArrayList;

/**
 * 制作发票明细左侧列表适配器：每行一个勾选框，文字为销售明细号，勾选状态写回行数据（合并时只发勾选的行）
 */
public class LeftInvoiceMakeDetailAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<InvoiceMakeListBean.RowsBean> list;

    public LeftInvoiceMakeDetailAdapter(Context context, ArrayList<InvoiceMakeListBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // Inflates and caches the checkbox only for new views; recycled views get their holder
        // back from the tag.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left_check, parent, false);
            hold.cbLeft = convertView.findViewById(R.id.cb_left);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // 与右侧明细行同色
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        InvoiceMakeListBean.RowsBean rowsBean = list.get(position);
        hold.cbLeft.setText(rowsBean.getSaleItemCode());
        // 先去掉旧监听再显示勾选状态（全选后重建列表时要显示出来），复用的行不会改到别的行
        hold.cbLeft.setOnCheckedChangeListener(null);
        hold.cbLeft.setChecked(rowsBean.isChecked());
        // Captures this position's row object, so toggling writes straight into the list data.
        hold.cbLeft.setOnCheckedChangeListener((buttonView, isChecked) -> rowsBean.setChecked(isChecked));
        return convertView;
    }

    static class ViewHold {
        CheckBox cbLeft;
    }
}
