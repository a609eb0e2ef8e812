/*
 * Shows a titleless dialog listing the detail rows passed in and hands the tapped row to the
 * callback; the dialog does not close itself. The list and callback are fixed at construction. The
 * inner adapter reads the same list in the same order, so the position the ListView reports is
 * also the index into that list. Each row joins its product, lot and source fields through the
 * static join helper and shows scanned over total quantity.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.wiget.functions.Action1;

import java.util.List;

/**
 * 手术在台扫码时一个条码对应多条明细，弹出列表选择其中一条，点击后回调该明细
 * 关闭由调用者在回调中处理
 */
public class OperationStageScanDialog extends Dialog {

    /**
     * Shared by the adapter and the click listener; a null list shows zero rows.
     */
    private final List<OperationDetail> mList;
    /**
     * May be null, in which case a tap does nothing.
     */
    private final Action1<OperationDetail> mCall;

    public OperationStageScanDialog(Context context, List<OperationDetail> list, Action1<OperationDetail> call) {
        super(context);
        mList = list;
        mCall = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_operation_stage_scan);
        ListView lvDetail = findViewById(R.id.lv_operation_stage_scan);
        lvDetail.setAdapter(new DetailAdapter());
        // The adapter maps rows one to one onto mList, so position indexes it directly.
        lvDetail.setOnItemClickListener((parent, view, position, id) -> {
            if (mCall != null) {
                mCall.call(mList.get(position));
            }
        });
    }

    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public OperationDetail getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and only inflates when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_stage_scan, parent, false);
            }
            OperationDetail item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_operation_stage_product)).setText(join(item.ProductNo, item.ProductName));
            ((TextView) convertView.findViewById(R.id.tv_operation_stage_lot)).setText(join(item.LotNo, item.ValidDate));
            ((TextView) convertView.findViewById(R.id.tv_operation_stage_source)).setText(join(item.SourceTypeName, item.ServiceName, item.MarkType));
            // Scanned / total quantity of this row.
            ((TextView) convertView.findViewById(R.id.tv_operation_stage_quantity)).setText(item.ScanQuantity + "/" + item.Quantity);
            return convertView;
        }
    }

    /**
     * Joins the non-empty values with two spaces; null fields are left out.
     */
    private static String join(String... values) {
        // Example: join("A", null, "", "B") gives "A  B", and join(null, "") gives an empty
        // string, because the separator is added only once something is already in the builder.
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (TextUtils.isEmpty(value)) continue;
            if (builder.length() > 0) builder.append("  ");
            builder.append(value);
        }
        return builder.toString();
    }
}
