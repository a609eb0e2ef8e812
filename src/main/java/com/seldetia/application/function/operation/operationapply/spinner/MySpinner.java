/*
 * Acts as a drop-down selector: a single-line text view with a down arrow that, when clicked,
 * opens a ListPopupWindow anchored to itself and listing mData through SpinnerAdapter. A choice
 * made in the popup or through defaultChoice goes to onItemClick, which shows the entry's text,
 * closes the popup and passes the position to the OnItemSelectedListener. Clicks are ignored while
 * the list is empty, so setData must supply entries before the popup can open.
 */
package com.seldetia.application.function.operation.operationapply.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.seldetia.application.R;

import java.util.ArrayList;

/**
 * 下拉选择框：显示当前选中的文字，点击后在下方弹出列表（SpinnerAdapter），选中一项后回调其位置
 */
public class MySpinner extends AppCompatTextView implements SpinnerAdapter.IOnItemSelectListener {

    /**
     * Starts empty, so clicks are ignored until setData supplies entries.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private final SpinnerAdapter<String> mAdapter;
    private final ListPopupWindow mPopup;
    private OnItemSelectedListener mListener;

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_black, 0);
        mAdapter = new SpinnerAdapter<>(context);
        mPopup = new ListPopupWindow(context);
        mPopup.setAdapter(mAdapter);
        mPopup.setAnchorView(this);
        // A modal popup receives all touch input while shown, and a touch outside it closes the
        // popup instead of reaching the views below.
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MySpinner.this.onItemClick(position);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) return;
                mPopup.show();
            }
        });
    }

    /**
     * 设置下拉列表的数据，不改变当前显示的文字
     */
    public void setData(ArrayList<String> data) {
        // The given list is kept by reference; null becomes an empty list.
        mData = data == null ? new ArrayList<String>() : data;
        mAdapter.refreshData(mData, 0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 默认选中第一项
     */
    public void defaultChoice() {
        if (!mData.isEmpty()) {
            // Goes through onItemClick, so the first entry's text is shown and the listener, if
            // set, receives position 0.
            onItemClick(0);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 列表中某一项被选中：显示其文字，收起列表并回调
     */
    @Override
    public void onItemClick(int pos) {
        // pos must be a valid index into mData; the popup and defaultChoice both pass one.
        setText(mData.get(pos));
        mPopup.dismiss();
        // The text is still updated when no listener is set.
        if (mListener != null) {
            mListener.onItemSelected(pos);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
