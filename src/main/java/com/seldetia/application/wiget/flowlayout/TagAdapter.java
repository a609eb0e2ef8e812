/*
 * Supplies the data and tag views for a TagFlowLayout and tells it when the data changes. The
 * subclass builds one view per item in getView. notifyDataChanged calls the single listener that
 * the layout registers, and that listener rebuilds every tag.
 */
package com.seldetia.application.wiget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的数据适配器，每条数据创建一个标签view
 *
 * @param <T> 数据类型
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDataList;
    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private OnDataChangedListener mOnDataChangedListener;

    /**
     * The list is kept by reference: change it, then call notifyDataChanged.
     */
    public TagAdapter(List<T> dataList) {
        mTagDataList = dataList;
    }

    public int getCount() {
        // A null list counts as empty, though getItem would then throw.
        return mTagDataList == null ? 0 : mTagDataList.size();
    }

    public T getItem(int position) {
        return mTagDataList.get(position);
    }

    /**
     * 创建第position个标签的view
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 数据改变后调用，重新创建全部标签
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Package-private, so only classes in this package, such as TagFlowLayout, can register.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
