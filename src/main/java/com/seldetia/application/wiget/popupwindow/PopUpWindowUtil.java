/*
 * Shows a popup at the bottom of the screen listing the temp-store records that share one scanned
 * code, and reports the tapped record to a listener. The long overload inflates the layout, fills
 * in the code and quantity, and wires the list, the cancel text and the popup together; the short
 * one hides the quantity box. A tap on a row dismisses the popup, then calls back with the list
 * item at that position, the code unchanged, and either the starting quantity or the typed one.
 */
package com.seldetia.application.wiget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.base.IBaseTempStore;

import java.util.List;

/**
 * 弹出窗口工具
 */
public class PopUpWindowUtil {

    /**
     * Only static methods, so the class is never instantiated.
     */
    private PopUpWindowUtil() {
    }

    /**
     * 一个条码对应多条暂存记录时，从底部弹出列表供选择，数量不可修改
     *
     * @param code 扫到的条码，原样回传
     * @param num  数量，原样回传
     */
    public static <T extends IBaseTempStore> void showSelectTempStorePopUpWindow(Activity activity, String code, int num, List<T> list, OnSelectTempStoreListener<T> listener) {
        // Passes false, which hides the quantity box and makes the callback always get num.
        showSelectTempStorePopUpWindow(activity, code, num, list, listener, false);
    }

    /**
     * 一个条码对应多条暂存记录时，从底部弹出列表供选择（商品编号、批号、有效期、标记方式），
     * 点击一条后关闭窗口并回调
     *
     * @param code         扫到的条码，原样回传
     * @param num          数量初始值
     * @param canChangeNum true时显示数量输入框，回调的是输入的数量
     */
    public static <T extends IBaseTempStore> void showSelectTempStorePopUpWindow(Activity activity, String code, int num, List<T> list, OnSelectTempStoreListener<T> listener, boolean canChangeNum) {
        // With a null parent, the inflated root's layout params are not applied; the PopupWindow
        // sizes the view instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select_temp_store, null);
        TextView tvCode = contentView.findViewById(R.id.tv_pop_select_temp_store_code);
        ListView lvList = contentView.findViewById(R.id.lv_pop_select_temp_store);
        View llNum = contentView.findViewById(R.id.ll_pop_select_temp_store_num);
        EditText etNum = contentView.findViewById(R.id.et_pop_select_temp_store_num);
        TextView tvCancel = contentView.findViewById(R.id.tv_pop_select_temp_store_cancel);

        tvCode.setText(code);
        // Only the quantity row's visibility depends on the flag; the box is filled with num
        // either way.
        llNum.setVisibility(canChangeNum ? View.VISIBLE : View.GONE);
        etNum.setText(String.valueOf(num));

        // Full width, wrapped height, and focusable (the last argument), which lets the quantity
        // EditText take keyboard input.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside the window to close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        // The adapter and the click handler index the same list, so the position of a tapped row
        // matches the item passed to onSelect.
        lvList.setAdapter(new TempStoreAdapter<>(list));
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            // Example: num 5 and canChangeNum true, with " 12 " typed, give 12 after trimming;
            // "abc" or an empty box gives 5.
            int selectedNum = num;
            if (canChangeNum) {
                // Text that is not a whole number keeps the starting quantity.
                try {
                    selectedNum = Integer.parseInt(etNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    selectedNum = num;
                }
            }
            // The popup is dismissed before the callback runs, so the listener can open another
            // window straight away.
            popupWindow.dismiss();
            if (listener != null) {
                listener.onSelect(list.get(position), code, selectedNum);
            }
        });
        tvCancel.setOnClickListener(v -> popupWindow.dismiss());
        // The decor view serves only as the window anchor; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom edge.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnSelectTempStoreListener<T> {
        /**
         * @param item 选中的记录
         * @param code 条码
         * @param num  数量
         */
        void onSelect(T item, String code, int num);
    }

    /**
     * Reuses convertView rows but looks up the four TextViews again on every bind.
     */
    private static class TempStoreAdapter<T extends IBaseTempStore> extends BaseAdapter {
        private final List<T> mList;

        TempStoreAdapter(List<T> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the records carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_select_temp_store, parent, false);
            }
            T item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_item_temp_store_product_no)).setText(item.getProductNo());
            ((TextView) convertView.findViewById(R.id.tv_item_temp_store_lot_no)).setText(item.getLotNo());
            ((TextView) convertView.findViewById(R.id.tv_item_temp_store_valid_date)).setText(item.getValidDate());
            ((TextView) convertView.findViewById(R.id.tv_item_temp_store_mark_type)).setText(item.getMarkType());
            return convertView;
        }
    }
}
