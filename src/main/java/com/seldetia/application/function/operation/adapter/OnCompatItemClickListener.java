/*
 * Callback for a click on a list cell, receiving the clicked view and its position.
 */
package com.seldetia.application.function.operation.adapter;

import android.view.View;

/**
 * 列表条目点击回调，position 为条目在列表中的位置
 */
public interface OnCompatItemClickListener {

    void onItemClick(View view, int position);
}
