/*
 * Binds a two-level function list: level-0 rows show a group title, and each level-1 row holds a
 * nested four-column grid of that group's functions. Each entity's getItemType picks one of the
 * two layouts registered in the constructor. Tapping a grid cell is passed to the owning
 * fragment's jumpToFunctionActivity with no auto-jump action.
 */
package com.seldetia.application.function.index.myfunctions;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyFunctionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

	static final int LEVEL_0_ITEM_TYPE = 0;
	static final int LEVEL_1_ITEM_TYPE = 1;

	/**
	 * Weak, so the adapter and its click listeners do not keep the fragment reachable; a tap after
	 * the fragment is collected does nothing.
	 */
	private WeakReference<MyFunctionsFragment> mWeakReference;

	MyFunctionAdapter(List<MultiItemEntity> data, MyFunctionsFragment functionsFragment) {
		super(data);
		addItemType(LEVEL_0_ITEM_TYPE, R.layout.item_layout_myfunction_level_0);
		addItemType(LEVEL_1_ITEM_TYPE, R.layout.item_layout_myfunction_level_1);
		if (mWeakReference == null) {
			mWeakReference = new WeakReference<>(functionsFragment);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		// The casts below rely on MyFunctionLevel0Item reporting type 0 and MyFunctionLevel1Item
		// reporting type 1; any other type binds nothing.
		switch (helper.getItemViewType()) {
			case LEVEL_0_ITEM_TYPE:
				MyFunctionLevel0Item lv0 = (MyFunctionLevel0Item) item;
				helper.setText(R.id.tvFunctionGroup, lv0.title);
				break;
			case LEVEL_1_ITEM_TYPE:
				List<MyFunction> functionList = ((MyFunctionLevel1Item) item).getFunctions();
				RecyclerView rv = helper.getView(R.id.rv_content);
				// A new layout manager and inner adapter are set on every bind, so a recycled row
				// never shows a previous group's functions.
				rv.setLayoutManager(new FixBugGridLayoutManager(helper.itemView.getContext(), 4));
				rv.setAdapter(new BaseQuickAdapter<MyFunction, BaseViewHolder>(R.layout.item_layout_function, functionList) {
					@Override
					protected void convert(BaseViewHolder helper, final MyFunction item) {
						helper.setText(R.id.function_name, item.getFunctionName());
						((AppCompatImageView) helper.getView(R.id.function_icon)).setImageResource(item.getResId());

						helper.itemView.setOnClickListener(v -> {
							MyFunctionsFragment fragment = mWeakReference.get();
							if (fragment != null) {
								fragment.jumpToFunctionActivity(item, null);
							}
						});
					}
				});
				break;
			default:
				break;
		}
	}
}
