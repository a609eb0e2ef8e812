// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
// written from the app's callers: one layout per item type, and IExpandable items whose visible
// sub-items are inserted after them on expand and taken out on collapse.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, removing a row goes through the inherited remove, which drops only that one row.
 * The library's multi-item adapter also takes out an expandable row's shown sub-items and removes
 * the item from its parent's sub-item list.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        // A null item in the data throws here in this stub; the library returns a default view
        // type for it.
        return mData.get(index).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /**
     * 展开 position（含头部的 adapter 位置）处的 item：插入它的子项，以及其中已展开子项的子项
     *
     * @return 插入的行数
     */
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        if (!expandable.isExpanded()) {
            List<T> shown = new ArrayList<>();
            collectShownSubItems(expandable, shown);
            mData.addAll(index + 1, shown);
            count = shown.size();
            expandable.setExpanded(true);
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    /**
     * 收起 position 处的 item：去掉它下面显示着的所有子孙项（子项自己的展开状态不变）
     *
     * @return 去掉的行数
     */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        if (expandable.isExpanded()) {
            List<T> shown = new ArrayList<>();
            collectShownSubItems(expandable, shown);
            count = shown.size();
            mData.subList(index + 1, index + 1 + count).clear();
            expandable.setExpanded(false);
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    /**
     * 逐级展开全部 item
     */
    public void expandAll() {
        for (int i = 0; i < mData.size(); i++) {
            IExpandable expandable = getExpandableItem(i);
            if (expandable != null && !expandable.isExpanded()) {
                List<T> shown = new ArrayList<>();
                collectShownSubItems(expandable, shown);
                mData.addAll(i + 1, shown);
                expandable.setExpanded(true);
            }
        }
        notifyDataSetChanged();
    }

    private IExpandable getExpandableItem(int index) {
        T item = getItem(index);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    @SuppressWarnings("unchecked")
    private void collectShownSubItems(IExpandable expandable, List<T> out) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (T subItem : subItems) {
            out.add(subItem);
            if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                collectShownSubItems((IExpandable) subItem, out);
            }
        }
    }
}
