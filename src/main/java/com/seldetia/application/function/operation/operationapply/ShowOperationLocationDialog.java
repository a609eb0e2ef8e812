/*
 * An overlay that lists storage locations with their quantities. Tapping a row passes that row to
 * a callback, and the Cancel text closes the overlay. getView inflates the layout and wires a
 * RecyclerView to the inner adapter. The adapter and its view holder read the outer data and mCall
 * fields directly, so the list given to the constructor is what gets shown and reported. Choosing
 * a row does not dismiss the overlay; only Cancel does that here.
 */
package com.seldetia.application.function.operation.operationapply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.wiget.OverLayer;
import com.seldetia.application.wiget.functions.Action1;
import com.seldetia.application.wiget.recyclerview.DividerItemDecoration;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.List;

public class ShowOperationLocationDialog extends OverLayer {

    /**
     * Receives the row the user tapped; may be null, in which case a tap does nothing.
     */
    private Action1<ShowOperationLocationBean.RowsBean> mCall;
    /**
     * Stored as given, with no copy. A null list renders as an empty list because getItemCount
     * returns 0 for it.
     */
    private List<ShowOperationLocationBean.RowsBean> data;

    public ShowOperationLocationDialog(Context context, List<ShowOperationLocationBean.RowsBean> data, Action1<ShowOperationLocationBean.RowsBean> call) {
        super(context);
        this.data = data;
        this.mCall = call;
    }

    @Override
    public View getView(Context mContext, ViewGroup mRoot) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_show_location,
                mRoot, false);
        RecyclerView rcyPopShowLocation = (RecyclerView) view.findViewById(R.id.rcy_pop_show_location);

        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A vertical linear layout with dividers, so rows stack one per line.
        rcyPopShowLocation.setLayoutManager(new FixBugLinearLayoutManager(mContext));
        rcyPopShowLocation.addItemDecoration(new DividerItemDecoration(mContext, LinearLayout.VERTICAL));
        PopwindowAdapter popwindowAdapter = new PopwindowAdapter();
        rcyPopShowLocation.setAdapter(popwindowAdapter);

        return view;
    }

    class PopwindowAdapter extends RecyclerView.Adapter<PopwindowAdapter.PopwindowViewHolder> {

        @Override
        public PopwindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_location, parent, false);
            return new PopwindowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PopwindowViewHolder holder, int position) {
            // Position indexes straight into data, which relies on getItemCount having reported
            // data.size() for the same list.
            ShowOperationLocationBean.RowsBean rowsBean = data.get(position);
            holder.txt_StoreLocationName.setText(rowsBean.getStoreLocationName());
            // Appending "" turns the quantity into a String before it reaches setText.
            holder.txt_Quantity.setText(rowsBean.getQuantity() + "");
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }


        class PopwindowViewHolder extends RecyclerView.ViewHolder {

            private final TextView txt_Quantity;
            private final TextView txt_StoreLocationName;

            PopwindowViewHolder(View itemView) {
                super(itemView);
                txt_Quantity = (TextView) itemView.findViewById(R.id.txt_Quantity);
                txt_StoreLocationName = (TextView) itemView.findViewById(R.id.txt_StoreLocationName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can be negative (NO_POSITION, -1) while the item is
                        // being removed or a layout is pending; returning early keeps data.get
                        // from being called with -1.
                        int position = getAdapterPosition();
                        if (position < 0) return;

                        if (mCall != null)
                            mCall.call(data.get(position));

                    }
                });
            }
        }

    }

}
