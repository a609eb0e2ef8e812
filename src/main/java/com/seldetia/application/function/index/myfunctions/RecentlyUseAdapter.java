/*
 * Binds recently used functions to item_layout_function rows, showing only the first few. A tap
 * calls the owning fragment's jumpToFunctionActivity through a weak reference, so once the
 * fragment is gone, taps do nothing.
 */
package com.seldetia.application.function.index.myfunctions;

import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.MyFunction;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecentlyUseAdapter extends BaseQuickAdapter<MyFunction, BaseViewHolder> {

    /**
     * Held weakly so the adapter does not keep the fragment alive.
     */
    private WeakReference<MyFunctionsFragment> mWeakReference;

    public RecentlyUseAdapter(List<MyFunction> data, MyFunctionsFragment fragment) {
        super(R.layout.item_layout_function, data);
        if(mWeakReference == null){
            mWeakReference = new WeakReference<>(fragment);
        }
    }

    /**
     * 只显示小于或者4个功能
     */
    @Override
    public int getItemCount() {
        // With 6 items the list shows 4; with 2 it shows 2.
        return Math.min(super.getItemCount(), 4);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFunction item) {
        helper.setText(R.id.function_name, item.getFunctionName());
        AppCompatImageView icon = helper.getView(R.id.function_icon);
        // The icon is resolved by name on each bind; an empty resource name passes -1.
        icon.setImageResource(MyFunctionsModel.getIconResId(item.getResStr()));
        helper.itemView.setOnClickListener(v -> {
            // Null once the fragment has been collected, and then the tap is ignored.
            MyFunctionsFragment fragment = mWeakReference.get();
            if(fragment != null){
                fragment.jumpToFunctionActivity(item, null);
            }
        });

    }
}
