/*
 * A text view that shows the chosen item and opens a searchable drop-down list when tapped.
 * setAdapter copies the data and shows the first item. Each opening resets the search and
 * refilters. Typing refilters through the filter mode and pushes the shown subset into the
 * adapter. A tap on a row maps the shown row back to its index in the full data before updating
 * the text and calling the listener.
 */
package com.seldetia.application.wiget.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldetia.application.R;
import com.seldetia.application.wiget.adapter.TextWatchAdapter;
import com.seldetia.application.wiget.spinner.adapter.BaseSpinnerAdapter;
import com.seldetia.application.wiget.spinner.mode.SpinnerContentMode;
import com.seldetia.application.wiget.spinner.mode.SpinnerFilterMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 可搜索的下拉框：显示选中项的内容，点击后弹出带搜索框的列表，输入的文字按SpinnerFilterMode筛选列表，
 * 点击一项后显示它的内容并回调OnSelectedListener，回调的位置是该项在完整列表中的位置
 *
 * @param <T> 数据类型
 */
public class SearchSpinner<T> extends AppCompatTextView {

    /**
     * The spinner's own copy of the data; later changes to the caller's list have no effect until
     * setAdapter is called again.
     */
    private final List<T> mDataList = new ArrayList<>();
    // 弹出列表中各行对应在mDataList中的位置
    private final List<Integer> mShowPositions = new ArrayList<>();
    /**
     * Shared with the popup's ListView; filter swaps its rows through setShowList.
     */
    private BaseSpinnerAdapter<T> mAdapter;
    private SpinnerFilterMode<T> mFilterMode;
    private SpinnerContentMode<T> mContentMode;
    private OnSelectedListener<T> mOnSelectedListener;
    private PopupWindow mPopupWindow;
    private EditText mEtSearch;

    public SearchSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SearchSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.wiget_spinner_arrow), null);
        // Every tap on the text opens the popup.
        setOnClickListener(v -> showPopup());
    }

    /**
     * 搜索时判断一项是否保留
     */
    public void setFilterMode(SpinnerFilterMode<T> filterMode) {
        mFilterMode = filterMode;
    }

    /**
     * 一项显示的内容
     */
    public void setContentMode(SpinnerContentMode<T> contentMode) {
        mContentMode = contentMode;
    }

    /**
     * 设置适配器和数据，显示第一项的内容（不回调）
     */
    public void setAdapter(BaseSpinnerAdapter<T> adapter, List<T> dataList) {
        // If the popup was already built, its ListView is pointed at the new adapter. The shown
        // positions are rebuilt only on the next opening.
        mAdapter = adapter;
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // An empty or null list leaves the text blank; no listener call is made here.
        setText(mDataList.isEmpty() ? "" : getContent(mDataList.get(0)));
        if (mPopupWindow != null) {
            ((ListView) mPopupWindow.getContentView().findViewById(R.id.lv_search_spinner)).setAdapter(mAdapter);
        }
    }

    public void setOnSelectedListener(OnSelectedListener<T> onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    private String getContent(T t) {
        // With no content mode, the item's toString is shown, and "null" for a null item.
        return mContentMode == null ? String.valueOf(t) : mContentMode.getContent(t);
    }

    private void showPopup() {
        // Taps before setAdapter do nothing.
        if (mAdapter == null) return;
        // The popup is built on the first opening and reused afterwards, so the search box, list
        // and listeners are created only once.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_spinner_popup, null);
            mEtSearch = contentView.findViewById(R.id.et_search_spinner);
            ListView listView = contentView.findViewById(R.id.lv_search_spinner);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(position));
            mEtSearch.addTextChangedListener(new TextWatchAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });
            // Focusable, so the search box can take keyboard input; with outside touches on, a
            // touch outside dismisses it.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.wiget_drop_down_bg)));
            mPopupWindow.setOutsideTouchable(true);
        }
        // Each opening starts with an empty search and the whole list.
        mEtSearch.setText("");
        filter("");
        // A narrow spinner still gets a list wide enough to read.
        int minWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
        mPopupWindow.setWidth(Math.max(getWidth(), minWidth));
        mPopupWindow.showAsDropDown(this);
    }

    private void filter(String searchText) {
        mShowPositions.clear();
        List<T> showList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            T t = mDataList.get(i);
            // An empty search or a missing filter mode keeps every item. Searching [A, B, C] with
            // a filter that keeps B and C gives shown positions [1, 2].
            if (searchText.isEmpty() || mFilterMode == null || mFilterMode.filterMode(searchText, t)) {
                mShowPositions.add(i);
                showList.add(t);
            }
        }
        // The search text goes along so the adapter can use it when it draws the rows.
        mAdapter.setShowList(showList, searchText);
    }

    private void onItemSelected(int showPosition) {
        // Shown row 0 in that example maps to full-list position 1, which is what the listener
        // receives.
        int position = mShowPositions.get(showPosition);
        setText(getContent(mDataList.get(position)));
        // The popup is closed before the listener runs.
        mPopupWindow.dismiss();
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, position);
        }
    }

    public interface OnSelectedListener<T> {
        /**
         * @param position 选中项在完整列表中的位置
         */
        void onSelected(SearchSpinner<T> spinner, int position);
    }
}
