/*
 * An editable field that keeps a full item list and shows a filtered part of it in a PopupWindow
 * anchored to itself. Typing, but not text set by code, drops the current pick and refilters by
 * substring of each item's String.valueOf, while tapping the field or its right icon shows the
 * whole list. mShowPositions maps each visible row to its index in mItemList, and the adapter,
 * click handler and listener all go through it, so callbacks report full-list positions. In
 * multi-select mode a tap flips a BaseBean's selection and rebuilds the text from all selected
 * beans; otherwise it sets the text and closes the popup.
 */
package com.seldetia.application.wiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.wiget.adapter.TextWatchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉列表的输入框
 * 点击输入框或右侧箭头弹出列表，输入文字时列表只显示包含该文字的项（按toString匹配），
 * 点击列表项后输入框显示该项的toString并回调OnItemClickListener，回调的位置是该项在完整列表中的位置
 * 多选时（只支持BaseBean）点击切换BaseBean的选中状态，输入框显示全部选中项，以","分隔
 *
 * @param <T> 列表数据类型
 */
public class SpinnerEditText<T> extends AppCompatEditText {

    // 列表弹出的位置：0--输入框上方，1--输入框下方
    private static final int SHOW_TYPE_ABOVE = 0;
    private static final int SHOW_TYPE_BELOW = 1;
    // 下拉列表最多同时显示的行数
    private static final int MAX_SHOW_ROWS = 5;

    /**
     * 选中项在完整列表中的位置，-1表示没有选中
     */
    public int selectedItemPosition = -1;
    /**
     * Set by a list tap or setSelectedItem and cleared when the user types; setSelectedItem does
     * not touch selectedItemPosition, so the two can disagree.
     */
    private T mSelectedItem;
    /**
     * Owned by the field; setList copies into it and getItemList hands out this same instance.
     */
    private final List<T> mItemList = new ArrayList<>();
    // setList(tag, list)时记录的标记，标记不变且不是每次清空时列表合并
    private String mListTag;
    /**
     * With the default true, setList(tag, list) behaves like a plain replace.
     */
    private boolean mAlwaysClearList = true;
    private boolean mNeedShowSpinner = true;
    /**
     * Also stops typing from filtering and makes refreshDropDown show the whole list.
     */
    private boolean mMultiSelect;
    private int mShowType = SHOW_TYPE_ABOVE;
    /**
     * Lets isShowBelow override mShowType when the chosen side lacks room.
     */
    private boolean mAutoCheckShowType = true;
    // 状态：0--正常，1--未填写（提示文字标红）
    private int mStatus;
    /**
     * When true, every text change recomputes the status from emptiness.
     */
    private boolean mAutoCheckStatus;
    /**
     * Captured in init, before any red hint is set, so setStatus(0) can restore it.
     */
    private ColorStateList mDefaultHintColors;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnDrawableRightListener mOnDrawableRightListener;
    // true while the text is being set by code, so only typing filters the list
    private boolean mSettingText;
    /**
     * Decided on ACTION_DOWN and kept for the rest of the gesture, so a press that starts on the
     * icon is consumed even after the finger slides off.
     */
    private boolean mTouchOnRightDrawable;

    /**
     * Created on the first show that has rows and reused afterwards.
     */
    private PopupWindow mPopupWindow;
    private ItemAdapter mAdapter;
    // 下拉列表中显示的各行对应在mItemList中的位置
    private final List<Integer> mShowPositions = new ArrayList<>();

    public SpinnerEditText(Context context) {
        super(context);
        init();
    }

    public SpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read before anything changes the hint color; later reads could pick up the error color.
        mDefaultHintColors = getHintTextColors();
        // Index 2 is the right drawable; the arrow is added only when the layout did not set one.
        if (getCompoundDrawables()[2] == null) {
            setRightCompoundDrawable(R.drawable.wiget_spinner_arrow);
        }
        // A click listener set by the caller replaces this one and takes over the click.
        setOnClickListener(v -> showDropDown(null));
        addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mAutoCheckStatus) {
                    // Runs for code-set text too, so setText and setSelectedItem also update the
                    // status.
                    setStatus(TextUtils.isEmpty(s) ? 1 : 0);
                }
                // Code-set text, multi-select text rebuilds and changes while the field lacks
                // focus never filter or drop the pick.
                if (mSettingText || mMultiSelect || !hasFocus()) return;
                // Typed text no longer matches the picked item, so the pick is dropped.
                selectedItemPosition = -1;
                mSelectedItem = null;
                // Matching uses String.contains, which is case-sensitive: with items "Apple" and
                // "Pear", typing "p" shows only "Apple".
                showDropDown(s.toString());
            }
        });
    }

    public static int dp2px(int dp) {
        // Uses the system display metrics, not the view's context; at density 2.0, 40dp gives
        // 80px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextWatcher runs inside super.setText, so the flag must be set around that call for
        // afterTextChanged to see it.
        mSettingText = true;
        super.setText(text, type);
        mSettingText = false;
    }

    /**
     * 设置列表数据，替换原有数据；选中项不变
     */
    public void setList(List<T> list) {
        // Clearing the tag means a following setList(tag, list) with any non-null tag starts from
        // an empty list.
        mListTag = null;
        mItemList.clear();
        if (list != null) {
            mItemList.addAll(list);
        }
        // Only has an effect while the popup is showing.
        refreshDropDown();
    }

    /**
     * 设置列表数据并记录标记
     * 每次都清空（默认）或标记改变时替换原有数据；否则合并，toString相同的项只保留一个
     */
    public void setList(String tag, List<T> list) {
        // Example with always-clear off: setList("a", [X, Y]) then setList("a", [Y, Z]) leaves [X,
        // Y, Z], and setList("b", [Z]) leaves [Z]. Duplicates inside one list are dropped even
        // after a clear, since each add checks the growing list.
        if (mAlwaysClearList || !TextUtils.equals(tag, mListTag)) {
            mItemList.clear();
        }
        mListTag = tag;
        if (list != null) {
            for (T t : list) {
                if (!containsText(String.valueOf(t))) {
                    mItemList.add(t);
                }
            }
        }
        refreshDropDown();
    }

    /**
     * Linear scan per item, so a merge costs one pass over mItemList for every incoming item.
     */
    private boolean containsText(String text) {
        for (T t : mItemList) {
            if (TextUtils.equals(String.valueOf(t), text)) return true;
        }
        return false;
    }

    /**
     * @param alwaysClearList setList(tag, list)时是否每次都清空原有数据
     */
    public void setAlwaysClearList(boolean alwaysClearList) {
        mAlwaysClearList = alwaysClearList;
    }

    public List<T> getItemList() {
        // The returned list is the live one; changing it does not refresh an open popup.
        return mItemList;
    }

    public T getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * 设置选中项，不为null时输入框显示它的toString；位置由selectedItemPosition单独设置
     */
    public void setSelectedItem(T item) {
        mSelectedItem = item;
        // A null item clears the pick but leaves the text as it was.
        if (item != null) {
            // Goes through the overridden setText, so it does not filter or open the list.
            setText(String.valueOf(item));
        }
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * 输入框中的文字
     */
    public String getValue() {
        // Returns an empty string rather than null.
        return getText() == null ? "" : getText().toString();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 点击右侧图标时回调，设置后点击图标不再弹出列表；输入框不可用时也会回调
     */
    public void setDrawableRightListener(OnDrawableRightListener onDrawableRightListener) {
        mOnDrawableRightListener = onDrawableRightListener;
    }

    /**
     * @param needShowSpinner false时不弹出列表，只作为输入框
     */
    public void setNeedShowSpinner(boolean needShowSpinner) {
        mNeedShowSpinner = needShowSpinner;
        if (!needShowSpinner) {
            // Closes an open popup right away instead of waiting for the next show.
            dismissDropDown();
        }
    }

    /**
     * 是否多选，多选只支持BaseBean
     */
    public void setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
    }

    /**
     * @param showType 0--列表在输入框上方弹出，1--在下方弹出
     */
    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * @param autoCheckShowType true（默认）时设定的一侧放不下列表而另一侧空间更大就改在另一侧弹出
     */
    public void setAutoCheckShowType(boolean autoCheckShowType) {
        mAutoCheckShowType = autoCheckShowType;
    }

    /**
     * @param status 0--正常，1--未填写，提示文字标红
     */
    public void setStatus(int status) {
        mStatus = status;
        // Any value other than 1 restores the default hint colors.
        if (status == 1) {
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.wiget_status_error));
        } else {
            setHintTextColor(mDefaultHintColors);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * @param autoCheck true时状态跟随文字：为空是1，否则是0
     */
    public void autoCheckStatusByTextIsEmpty(boolean autoCheck) {
        mAutoCheckStatus = autoCheck;
        if (autoCheck) {
            // Applies at once instead of waiting for the next text change.
            setStatus(TextUtils.isEmpty(getText()) ? 1 : 0);
        }
    }

    /**
     * 设置右侧图标，-1表示去掉
     */
    public void setRightCompoundDrawable(int drawableRes) {
        Drawable[] drawables = getCompoundDrawables();
        // The new drawable keeps its intrinsic size; the other three sides are passed back
        // unchanged.
        Drawable right = drawableRes == -1 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * 设置左侧图标，-1表示去掉
     */
    public void setLeftCompoundDrawable(int drawableRes) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawableRes == -1 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        setCompoundDrawablesWithIntrinsicBounds(left, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 去掉右侧图标
     */
    public void dismissRightIcon() {
        setRightCompoundDrawable(-1);
    }

    /**
     * Touches on the right icon are taken here, before the enabled check, so a disabled field
     * (a date field, say) still reacts to its icon.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The icon zone is everything right of width minus the total right padding, which includes
        // the icon; with width 300 and total padding 60, x of 240 or more counts.
        boolean onRight = right != null && event.getX() >= getWidth() - getTotalPaddingRight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchOnRightDrawable = onRight;
        }
        if (mTouchOnRightDrawable) {
            // Acts only when the finger is still over the icon on release; the listener, if set,
            // runs even when the field is disabled.
            if (event.getAction() == MotionEvent.ACTION_UP && onRight) {
                mTouchOnRightDrawable = false;
                if (mOnDrawableRightListener != null) {
                    mOnDrawableRightListener.onDrawableRightClick(this);
                } else if (isEnabled()) {
                    // A tap on the icon toggles the list open or closed.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        dismissDropDown();
                    } else {
                        showDropDown(null);
                    }
                }
            }
            // Every event of an icon gesture is consumed, so it neither moves the cursor nor fires
            // the click listener.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 弹出列表
     *
     * @param filter 只显示toString包含该文字的项，为空时显示全部
     */
    private void showDropDown(String filter) {
        // The mapping is rebuilt on every show so it always matches the current list and filter.
        mShowPositions.clear();
        for (int i = 0; i < mItemList.size(); i++) {
            if (TextUtils.isEmpty(filter) || String.valueOf(mItemList.get(i)).contains(filter)) {
                mShowPositions.add(i);
            }
        }
        // No window token means the field is not attached, so the popup is only shown while it has
        // a window to anchor to.
        if (!mNeedShowSpinner || mShowPositions.isEmpty() || getWindowToken() == null) {
            dismissDropDown();
            return;
        }
        if (mPopupWindow == null) {
            ListView listView = new ListView(getContext());
            mAdapter = new ItemAdapter();
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> onDropDownItemClick(view, position, id));
            mPopupWindow = new PopupWindow(listView);
            // Not focusable, so the field keeps the keyboard while the list is open.
            mPopupWindow.setFocusable(false);
            // Touches outside close the popup; the background drawable set next is what lets older
            // platforms deliver those touches.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.wiget_drop_down_bg)));
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        mAdapter.notifyDataSetChanged();
        // Rows are 40dp each and capped at five: 3 rows give 120dp, 8 rows give 200dp and the rest
        // scroll.
        int height = Math.min(mShowPositions.size(), MAX_SHOW_ROWS) * dp2px(40);
        mPopupWindow.setWidth(getWidth());
        mPopupWindow.setHeight(height);
        boolean below = isShowBelow(height);
        // showAsDropDown places the popup under the field, so moving it up by field height plus
        // popup height puts its bottom at the field's top; with 48px and 200px the offset is -248.
        int yOffset = below ? 0 : -(getHeight() + height);
        if (mPopupWindow.isShowing()) {
            // An open popup is moved and resized in place rather than shown again.
            mPopupWindow.update(this, 0, yOffset, getWidth(), height);
        } else {
            mPopupWindow.showAsDropDown(this, 0, yOffset);
        }
    }

    /**
     * Swaps sides only when the preferred side is too small and the other side is larger. Example:
     * visible frame 0 to 1920, field top 1500, height 100, popup 400, preferred below: below has
     * 320, above has 1500, so it opens above.
     */
    private boolean isShowBelow(int popupHeight) {
        boolean below = mShowType == SHOW_TYPE_BELOW;
        if (!mAutoCheckShowType) return below;
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int spaceAbove = location[1] - visible.top;
        int spaceBelow = visible.bottom - location[1] - getHeight();
        if (below && spaceBelow < popupHeight && spaceAbove > spaceBelow) return false;
        if (!below && spaceAbove < popupHeight && spaceBelow > spaceAbove) return true;
        return below;
    }

    /**
     * Single select refilters by the current text; multi-select shows the whole list.
     */
    private void refreshDropDown() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            showDropDown(mMultiSelect ? null : getValue());
        }
    }

    private void dismissDropDown() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void onDropDownItemClick(View itemView, int showPosition, long id) {
        // Converts the visible row to its index in the full list.
        int position = mShowPositions.get(showPosition);
        T item = mItemList.get(position);
        // In multi-select this records the last tapped item, whether it was turned on or off.
        selectedItemPosition = position;
        mSelectedItem = item;
        String text;
        if (mMultiSelect) {
            // The list stays open so that more items can be picked.
            if (item instanceof BaseBean) {
                BaseBean bean = (BaseBean) item;
                // Items that are not BaseBean are not toggled and never appear in the multi-select
                // text.
                bean.setSelect(!bean.isSelect());
            }
            text = getMultiSelectText();
            setText(text);
            mAdapter.notifyDataSetChanged();
        } else {
            text = String.valueOf(item);
            setText(text);
            dismissDropDown();
        }
        // Puts the cursor after the new text.
        setSelection(length());
        if (mOnItemClickListener != null) {
            // The listener gets the full-list position and the text just set.
            mOnItemClickListener.onItemClick(item, this, itemView, position, id, text);
        }
    }

    /**
     * 全部选中项的toString，以","分隔
     */
    private String getMultiSelectText() {
        StringBuilder builder = new StringBuilder();
        for (T t : mItemList) {
            if (t instanceof BaseBean && ((BaseBean) t).isSelect()) {
                if (builder.length() > 0) builder.append(",");
                // Uses each item's toString; selected "A" and "C" give "A,C".
                builder.append(t);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup before the field leaves its window, so it does not stay on screen
        // anchored to a detached view.
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShowPositions.size();
        }

        @Override
        public T getItem(int position) {
            // Reads through the row mapping, so the adapter never shows filtered-out items.
            return mItemList.get(mShowPositions.get(position));
        }

        @Override
        public long getItemId(int position) {
            // ListView passes this id to the click handler, so it equals the full-list position.
            return mShowPositions.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_edittext, parent, false);
            }
            T item = getItem(position);
            // The item layout's root must be a CheckedTextView.
            CheckedTextView textView = (CheckedTextView) convertView;
            textView.setText(String.valueOf(item));
            // The check mark is shown only when several items can be picked.
            textView.setCheckMarkDrawable(mMultiSelect ? ContextCompat.getDrawable(parent.getContext(), R.drawable.wiget_spinner_check) : null);
            // Checked state comes from the bean itself, so it survives filtering and reopening.
            textView.setChecked(mMultiSelect && item instanceof BaseBean && ((BaseBean) item).isSelect());
            return convertView;
        }
    }

    public interface OnItemClickListener<T> {
        /**
         * @param t        点击的项
         * @param view     当前输入框
         * @param itemView 列表中被点击的view
         * @param position 该项在完整列表中的位置
         * @param id       同position
         * @param text     点击后输入框显示的文字
         */
        void onItemClick(T t, SpinnerEditText<T> view, View itemView, int position, long id, String text);
    }

    /**
     * When set, the icon stops toggling the list and this runs instead.
     */
    public interface OnDrawableRightListener {
        void onDrawableRightClick(View view);
    }
}
