/*
 * Feeds a ListView of check boxes, one per OperationDetail, each labelled with its product number.
 * Checking or unchecking a box writes isChecked straight back into that element of the caller's
 * list. Rebinding reads isChecked to show the state, so the list alone holds the selection.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;

import java.util.List;

/**
 * 修改税率左侧列：每行一个以货号为文字的勾选框，勾选状态写回明细的 isChecked
 */
public class LeftOperationChangeTaxRateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so isChecked changes made here are seen by whoever owns the list.
     */
    private List<OperationDetail> list;

    public LeftOperationChangeTaxRateAdapter(Context context, List<OperationDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left_operation_change_taxrate, parent, false);
            hold.cbLeft = convertView.findViewById(R.id.cb_left);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // 与右侧列表一样，奇数行白底
        if (position % 2 != 0) {
            // Rows at odd positions, such as 1 and 3, get a white background; even rows keep
            // whatever background the view already has.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        hold.cbLeft.setText(list.get(position).ProductNo);
        // 先去掉旧监听再显示行的勾选状态（标题全选后重建列表时由此显示）
        hold.cbLeft.setOnCheckedChangeListener(null);
        hold.cbLeft.setChecked(list.get(position).isChecked);
        // The lambda captures this call's position, so it must replace the previous row's listener
        // on every bind, or a recycled box would write to the wrong element.
        hold.cbLeft.setOnCheckedChangeListener((buttonView, isChecked) -> list.get(position).isChecked = isChecked);
        return convertView;
    }

    static class ViewHold {
        CheckBox cbLeft;
    }
}
