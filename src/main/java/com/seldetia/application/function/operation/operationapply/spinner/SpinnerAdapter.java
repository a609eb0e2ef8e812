/*
 * A spinner adapter that shows each item as its toString() text in a single TextView row. It
 * reuses rows through a ViewHolder stored in each view's tag. refreshData swaps in a new list and
 * stores a selection index clamped to that list's bounds. getItem and getCount read whatever list
 * was last set, which is an empty ArrayList until the first refresh.
 */
package com.seldetia.application.function.operation.operationapply.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter {

    private List<T> mObjects = new ArrayList<>();
    private LayoutInflater mInflater;

    private int mSelectItem = 0;

    public static class ViewHolder {
        public TextView mTextView;
    }

    public SpinnerAdapter(Context context) {
        init(context);
    }

    /**
     * Clamps selectItem into range. With 3 objects, 5 becomes 2 and -1 becomes 0. A null list
     * keeps the previous objects and only resets the index to 0. With an empty list, an index of 0
     * hits the upper clamp and becomes -1.
     */
    public void refreshData(List<T> objects, int selectItem) {
        if (objects == null) {
            mSelectItem = 0;
            return;
        }

        mObjects = objects;
        mSelectItem = selectItem < 0 ? 0 : selectItem;
        mSelectItem = mSelectItem >= objects.size() ? mObjects.size() - 1 : mSelectItem;
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        final View mainView;

        // A new row is inflated only when there is no recycled view. Its holder is stored as the
        // tag so later reuse skips findViewById.
        if (convertView == null) {
            mainView = mInflater.inflate(R.layout.spiner_item_layout, null);
            mHolder = new ViewHolder();
            mHolder.mTextView = (TextView) mainView.findViewById(R.id.textView);
            mainView.setTag(mHolder);
        } else {
            mainView = convertView;
            mHolder = (ViewHolder) mainView.getTag();
        }

        T obj = getItem(position);
        // The display text is the item's toString(), so a null item at this position would throw
        // here.
        mHolder.mTextView.setText(obj.toString());
        return mainView;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
