/*
 * A BaseAdapter over a filtered list that picks the row builder by search text. setShowList
 * replaces the rows and the text together and refreshes the list. getView then calls getNormalView
 * while the text is empty and getSearchView, which gets the text, otherwise.
 */
package com.seldetia.application.wiget.spinner.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchSpinner的列表适配器：没有搜索文字时用getNormalView创建行，有搜索文字时用getSearchView
 *
 * @param <T> 数据类型
 */
public abstract class BaseSpinnerAdapter<T> extends BaseAdapter {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * setShowList is called again.
     */
    private final List<T> mShowList = new ArrayList<>();
    /**
     * Starts empty, so rows use getNormalView until a search text is set.
     */
    private String mSearchText = "";

    /**
     * 设置要显示的数据（已按搜索文字筛选）和搜索文字
     */
    public void setShowList(List<T> showList, String searchText) {
        mShowList.clear();
        if (showList != null) {
            mShowList.addAll(showList);
        }
        // A null search text is stored as empty, which means normal rows.
        mSearchText = searchText == null ? "" : searchText;
        // The copy and the text are both set before the refresh, so redrawn rows see a matching
        // pair.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public T getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(mSearchText)) {
            return getNormalView(position, convertView, parent);
        }
        return getSearchView(position, convertView, parent, mSearchText);
    }

    /**
     * 没有搜索文字时的行
     */
    public abstract View getNormalView(int position, View convertView, ViewGroup parent);

    /**
     * 有搜索文字时的行，可以标出匹配的部分
     */
    public abstract View getSearchView(int position, View convertView, ViewGroup parent, String searchText);
}
