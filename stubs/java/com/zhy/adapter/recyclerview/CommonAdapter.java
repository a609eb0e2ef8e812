// Stand-in for baseAdapter's recyclerview module (com.zhy.adapter.recyclerview.CommonAdapter),
// written from the app's callers: every row is the one layout, bound by convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    void bindItem(ViewHolder holder, T t, int position) {
        convert(holder, t, position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
