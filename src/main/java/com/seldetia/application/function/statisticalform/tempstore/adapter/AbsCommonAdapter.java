/*
 * Base ListView adapter that inflates one layout for every row and leaves binding to the
 * subclass's convert. It keeps its own row list, filled through addData, and stores each row's
 * holder in the view's tag. The holder caches child views by id, so repeated binds skip
 * findViewById.
 */
package com.seldetia.application.function.statisticalform.tempstore.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：ListView通用适配器，每行使用同一布局，子类在convert中绑定数据
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    private int mLayoutId;
    /**
     * Owned by the adapter: addData copies elements in, so later changes to the caller's list are
     * not seen.
     */
    private List<T> mData = new ArrayList<>();

    public AbsCommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(AbsViewHolder holder, T item, int position);

    /**
     * 添加数据
     *
     * @param isClear 是否先清空已有数据
     */
    public void addData(List<T> data, boolean isClear) {
        // Example: addData(null, true) just empties the list and refreshes, while addData(list,
        // false) appends after the existing rows.
        if (isClear) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new AbsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already has its holder in the tag, so its cached views are reused.
            holder = (AbsViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public static class AbsViewHolder {
        private View mConvertView;
        /**
         * Maps a view id to its view; each id is filled on its first lookup.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        AbsViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        /**
         * Looks up the view once per id, caches it and casts it to TextView, so the id must name a
         * TextView in the row layout. It returns the holder so calls can be chained.
         */
        public AbsViewHolder setText(int viewId, String text) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            ((TextView) view).setText(text);
            return this;
        }
    }
}
