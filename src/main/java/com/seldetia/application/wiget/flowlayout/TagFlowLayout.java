/*
 * A FlowLayout whose children are tag views made by a TagAdapter. setAdapter registers
 * changeAdapter with the adapter and builds the tags at once, so each later notifyDataChanged
 * rebuilds them all. Each tag's click is forwarded to the listener with that tag's position.
 */
package com.seldetia.application.wiget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：标签由TagAdapter创建，点击标签回调OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // The adapter must not be null, because it is dereferenced at once.
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // A rebuild drops every old tag view, together with its click handler.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // A per-iteration final copy, so each lambda captures its own index rather than the
            // loop counter.
            final int position = i;
            tagView.setOnClickListener(v -> {
                // The listener is read when the click happens, so one set after setAdapter still
                // gets the clicks; the boolean it returns is not used here.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        /**
         * @return 是否已处理
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
