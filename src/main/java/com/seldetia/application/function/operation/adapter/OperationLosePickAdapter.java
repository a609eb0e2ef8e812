/*
 * Shows loss-operation records in an expandable list. Each group is a record key of the map passed
 * in, and its children are that key's detail lines. Group order follows the LinkedHashMap's
 * insertion order, which is copied once into titleList by the constructor. After that, added or
 * removed keys are not seen, but child lists are read from the map on each call. Group headers are
 * inflated from one of three layouts chosen by the record's status name, and children all use one
 * layout that shows product number, name and quantity.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.operationlose.OperationLoseForApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OperationLosePickAdapter implements ExpandableListAdapter {

    private Context context;
    /**
     * Child lists are looked up by the RowsBean key, so lookups rely on that class's equals and
     * hashCode.
     */
    LinkedHashMap<OperationLoseForApp.RowsBean, List<OperationLoseForApp.RowsBean.DetailsBean>> map;
    //用于存储父标题
    private List<OperationLoseForApp.RowsBean> titleList = new ArrayList<>();


    public OperationLosePickAdapter(Context context, LinkedHashMap<OperationLoseForApp.RowsBean, List<OperationLoseForApp.RowsBean.DetailsBean>> map) {
        this.context = context;
        this.map = map;
        getTitleList();
    }

    /**
     * Keys are copied in iteration order, and a key's index in titleList is its group position.
     * Only the constructor calls this.
     */
    private void getTitleList() {
        for (OperationLoseForApp.RowsBean title : map.keySet()) {
            Log.i("test", "title:" + title);
            titleList.add(title);
        }
    }

    /**
     * Observers are not stored, so the adapter never sends change notifications. Showing new data
     * means building a new adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getGroupCount() {
        return titleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key mapped to null counts as a group with zero children.
        if (map.get(titleList.get(groupPosition)) == null) {
            return 0;
        }
        return map.get(titleList.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return titleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here. The list only asks for children below getChildrenCount,
        // which is 0 for a null list.
        return map.get(titleList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, and hasStableIds reports true for them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 显示父标题
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Besides the view references, the tag records the status name the header was inflated
        // for.
        ChildHolder holder = convertView == null ? null : (ChildHolder) convertView.getTag();
        OperationLoseForApp.RowsBean rowsBean = (OperationLoseForApp.RowsBean) getGroup(groupPosition);
        String statusName = rowsBean == null ? null : rowsBean.getStatusName();
        // A header is rebuilt when there is no holder or when its recorded status differs from the
        // row's. TextUtils.equals treats two nulls as equal. For example, a recycled header built
        // for one status that is now bound to a row with a different status is inflated again with
        // the matching layout.
        if (holder == null || !TextUtils.equals(holder.statusName, statusName)) {
            // The layout is chosen by status name at inflation. A recycled header built for a
            // different status is inflated again.
            if ("待处理".equals(rowsBean.getStatusName())) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_lose, null);
            } else if ("临时草稿".equals(rowsBean.getStatusName())) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_lose1, null);
            } else if ("已完成".equals(rowsBean.getStatusName())) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_lose2, null);
            }
            holder = new ChildHolder();
            holder.statusName = statusName;
            // Each of the three header layouts must define these four ids.
            holder.tv_salesman = (TextView) convertView.findViewById(R.id.tv_salesman);
            holder.tv_valideDate = (TextView) convertView.findViewById(R.id.tv_valideDate);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_conductor = (TextView) convertView.findViewById(R.id.tv_conductor);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        if (rowsBean != null) {
            holder.tv_salesman.setText(rowsBean.getServeiceUserTrueName());
            holder.tv_valideDate.setText(rowsBean.getHandleTime());
            holder.tv_status.setText(rowsBean.getStatusName());
            holder.tv_conductor.setText(rowsBean.getHandleUserTrueName());
        }


        return convertView;
    }

    /**
     * Divides pixels by screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest dp. For example, 100 px at density 3.0 gives 33.33 + 0.5, which
     * truncates to 33.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 显示子标题
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        //使用holder容器优化listview
        GroupHolder goodHolder;
        // The detail bean is fetched before any view work, through the same map lookup as
        // getChild.
        OperationLoseForApp.RowsBean.DetailsBean detailsBean = (OperationLoseForApp.RowsBean.DetailsBean) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_withtai_out_child, null);
            goodHolder = new GroupHolder();
            goodHolder.tv_pname = (TextView) convertView.findViewById(R.id.tv_pname);
            goodHolder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            goodHolder.tv_productno = (TextView) convertView.findViewById(R.id.nsProductNo);
            convertView.setTag(goodHolder);
        } else {
            goodHolder = (GroupHolder) convertView.getTag();
        }

        goodHolder.tv_productno.setText(detailsBean.getProductNo());
        goodHolder.tv_pname.setText(detailsBean.getProductName());
        // Concatenating with "" turns the number into text for setText.
        goodHolder.tv_quantity.setText("" + detailsBean.getQuantity());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Despite its name, this holder is used by getChildView for detail rows.
     */
    private static class GroupHolder {
        TextView tv_pname;
        TextView tv_quantity;
        TextView tv_productno;
    }

    /**
     * Despite its name, this holder is used by getGroupView for headers. statusName lets a
     * recycled header be reused only for the same status.
     */
    private static class ChildHolder {
        String statusName;
        TextView tv_salesman;
        TextView tv_valideDate;
        TextView tv_status;
        TextView tv_conductor;
    }
}
