/*
 * Binds a list of OperationDetail records to list rows, inflating one row layout per record and
 * reusing recycled rows through a holder of twelve text views kept in the view's tag. Each row
 * shows two tax rates, the scanned quantity, the price, the price with the sales tax divided out,
 * and product, lot, validity, mark, specification, service and barcode text.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;

import java.math.BigDecimal;
import java.util.List;

public class RightOperationChangeTaxRateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference rather than copied, so later changes to the caller's list appear once the
     * list view redraws.
     */
    List<OperationDetail> list;

    public RightOperationChangeTaxRateAdapter(Context context, List<OperationDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null, but getView reads the list directly and is only
        // reached when getCount reports rows.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A row is inflated only when there is none to recycle; the tag holds the looked-up views,
        // so reused rows skip the findViewById calls.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_right_operation_change_taxrate, parent, false);
            viewHold.txt_ProductName = convertView.findViewById(R.id.txt_ProductName);
            viewHold.txt_PackUnit = convertView.findViewById(R.id.txt_PackUnit);
            viewHold.txt_Specification = convertView.findViewById(R.id.txt_Specification);
            viewHold.txt_Quantity = convertView.findViewById(R.id.txt_Quantity);
            viewHold.txt_Price = convertView.findViewById(R.id.txt_Price);
            viewHold.txt_Amount = convertView.findViewById(R.id.txt_Amount);
            viewHold.txt_TaxRate = convertView.findViewById(R.id.txt_TaxRate);
            viewHold.txt_TaxClassNo = convertView.findViewById(R.id.txt_TaxClassNo);
            viewHold.txt_TaxAmount = convertView.findViewById(R.id.txt_TaxAmount);
            viewHold.txt_CreditBillCode = convertView.findViewById(R.id.txt_CreditBillCode);
            viewHold.txt_SaleItemCode = convertView.findViewById(R.id.txt_SaleItemCode);
            viewHold.txt_PayerName = convertView.findViewById(R.id.txt_PayerName);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        OperationDetail detail = (OperationDetail) getItem(position);
        // Only odd rows get a background here; even rows keep whatever background the inflated or
        // recycled view already has.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The views are filled from fields other than the ones their ids name (txt_ProductName
        // shows SalesTaxRate), so changing a column means editing this mapping.
        viewHold.txt_ProductName.setText("" + list.get(position).SalesTaxRate);
        viewHold.txt_PackUnit.setText("" + list.get(position).TaxRate);
        viewHold.txt_Specification.setText("" + list.get(position).ScanQuantity);
        viewHold.txt_Quantity.setText("" + list.get(position).Price);
        BigDecimal b1 = new BigDecimal(Double.toString(list.get(position).Price));
        // The rate is read as a percentage: SalesTaxRate 13 gives a divisor of 1.13, and 0 gives
        // 1, leaving the price unchanged; text that does not parse as a number throws
        // NumberFormatException.
        float f1 = Float.parseFloat("" + list.get(position).SalesTaxRate) / 100 + 1;//售方税率
        // price with the sales tax taken out
        float price1 = Float.parseFloat("" + list.get(position).Price) / f1;
        viewHold.txt_Price.setText("" + price1);
        viewHold.txt_Amount.setText(list.get(position).ProductName);
        viewHold.txt_TaxRate.setText(list.get(position).LotNo);
        viewHold.txt_TaxClassNo.setText(list.get(position).ValidDate);
        viewHold.txt_TaxAmount.setText(list.get(position).MarkType);
        viewHold.txt_CreditBillCode.setText(list.get(position).Specification);
        viewHold.txt_SaleItemCode.setText(list.get(position).ServiceName);
        viewHold.txt_PayerName.setText(list.get(position).BarCode);
        return convertView;
    }

    /**
     * Caches a row's text views so a recycled row can be rebound without searching its view tree
     * again.
     */
    static class ViewHold {
        TextView txt_ProductName, txt_PayerName, txt_SaleItemCode, txt_CreditBillCode, txt_TaxAmount, txt_TaxClassNo, txt_TaxRate, txt_Amount, txt_Price, txt_Quantity, txt_Specification, txt_PackUnit;
    }

}
