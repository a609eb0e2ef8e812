/*
 * Shows a dismissable overlay that lists stock locations, each with its total quantity, as
 * expandable rows whose child rows give a quantity per valid date. The constructor only stores the
 * source bean, and getView inflates the layout and attaches an empty adapter. show() then flattens
 * the bean into level-0 and level-1 items, expands every group and only after that calls the base
 * show. show relies on mAdapter already having been created by getView.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.bean.ShowLocationBean;
import com.seldetia.application.bean.ShowLocationLevel0Bean;
import com.seldetia.application.bean.ShowLocationLevel1Bean;
import com.seldetia.application.wiget.OverLayer;
import com.seldetia.application.wiget.recyclerview.DividerItemDecoration;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShowLocationDialog extends OverLayer {

    /**
     * May be null, in which case show hands the adapter an empty list and the recycler view shows
     * the empty layout.
     */
    private ShowLocationBean data;
    private Adapter mAdapter;

    public ShowLocationDialog(Context context, ShowLocationBean data) {
        super(context);
        this.data = data;
    }

    @Override
    public View getView(Context ctx, ViewGroup pop_layout) {
        // Inflated with attachToRoot false, so the view is only returned here and is not added to
        // pop_layout.
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_pop_show_location, pop_layout, false);

        RecyclerView mRcyPopShowLocation = view.findViewById(R.id.rcy_pop_show_location);
        TextView mTxtCancel = view.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRcyPopShowLocation.setLayoutManager(new FixBugLinearLayoutManager(ctx));
        mRcyPopShowLocation.addItemDecoration(new DividerItemDecoration(ctx, 1));
        mAdapter = new Adapter(new ArrayList<>());
        // Turns off the adapter's item load animation.
        mAdapter.closeLoadAnimation();
        // The empty layout appears whenever the list is empty, for example when data is null or
        // has no rows.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRcyPopShowLocation);
        mRcyPopShowLocation.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void show() {
        List<MultiItemEntity> list = new ArrayList<>();
        if (data != null) {
            // Each row becomes one level-0 group carrying the location name and summed quantity; a
            // row with null details becomes a group with no children.
            for (ShowLocationBean.RowsBean rowsBean : data.getRows()) {
                ShowLocationLevel0Bean showLocationLevel0Bean = new ShowLocationLevel0Bean(rowsBean.getStoreLocationName(), rowsBean.getSumQuantity());
                if (rowsBean.getDetails() != null) {
                    for (ShowLocationBean.RowsBean.DetailsBean detailsBean : rowsBean.getDetails()) {
                        ShowLocationLevel1Bean showLocationLevel1Bean = new ShowLocationLevel1Bean(detailsBean.getQuantity(), detailsBean.getValidDate());
                        showLocationLevel0Bean.addSubItem(showLocationLevel1Bean);
                    }
                }
                list.add(showLocationLevel0Bean);
            }
        }
        // setNewData replaces the whole list, so opening the dialog again rebuilds it from data
        // instead of appending.
        mAdapter.setNewData(list);
        // Expanding after setNewData inserts each group's children right below it, so every group
        // starts open and convert draws the down arrow for it.
        mAdapter.expandAll();
        super.show();
    }

    /**
     * Maps view type 0 to the group layout and type 1 to the child layout; the type of each row is
     * taken from its item's own item type.
     */
    public static class Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public static final int LEVEL_0_ITEM_TYPE = 0;
        public static final int LEVEL_1_ITEM_TYPE = 1;

        Adapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(LEVEL_0_ITEM_TYPE, R.layout.item_show_location_dialog_level_0);
            addItemType(LEVEL_1_ITEM_TYPE, R.layout.item_show_location_dialog_level_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // The casts below assume that items reporting type 0 are ShowLocationLevel0Bean and
            // items reporting type 1 are ShowLocationLevel1Bean.
            int itemViewType = helper.getItemViewType();
            switch (itemViewType) {
                case LEVEL_0_ITEM_TYPE:
                    ShowLocationLevel0Bean ll0 = (ShowLocationLevel0Bean) item;
                    helper.setText(R.id.tvLocationCode, ll0.getStoreLocationName())
                        .setText(R.id.tvAllQuantity, String.valueOf(ll0.getQuantity()));
                    AppCompatImageView pup_expand_item_arrow = (AppCompatImageView) helper.getView(R.id.arrow);
                    if (ll0.isExpanded()) {
                        pup_expand_item_arrow.setImageResource(R.drawable.arrow_down_black);
                    } else {
                        pup_expand_item_arrow.setImageResource(R.drawable.arrow_right_black);
                    }
                    helper.itemView.setOnClickListener(v -> {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing an earlier group shifts the positions of
                        // later rows.
                        int pos = helper.getAdapterPosition();
                        // The arrow set here matches the one set on bind: right after collapsing
                        // and down after expanding.
                        if (ll0.isExpanded()) {
                            collapse(pos);
                            pup_expand_item_arrow.setImageResource(R.drawable.arrow_right_black);
                        } else {
                            expand(pos);
                            pup_expand_item_arrow.setImageResource(R.drawable.arrow_down_black);
                        }
                    });
                    break;
                case LEVEL_1_ITEM_TYPE:
                    ShowLocationLevel1Bean ll1 = (ShowLocationLevel1Bean) item;
                    // The valid date is shown after a prefix taken from a string resource.
                    helper.setText(R.id.tvValiDate, StringUtils.getString(R.string.valid_date_how2).concat(ll1.getValidDate()))
                        .setText(R.id.tvQuantity, String.valueOf(ll1.getQuantity()));
                    break;
            }
        }
    }
}
