/*
 * Lists scanned operation details in a ListView, each row with a quantity control limited by the
 * row's quantity. When a quantity is edited, the presenter saves it first. Then every row in the
 * list that matches the edited row on ten identifying fields gets the new scan quantity, both in
 * memory and through OperationDetailDao and OperationScanDetailDao. The list is the caller's own,
 * held by reference, so these edits are visible to the caller. Several view ids show fields other
 * than their names suggest, so the binding code is the guide to what each view displays.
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
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStagePresenter;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import java.math.BigDecimal;
import java.util.List;

public class RightOperationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and shared with the caller. Edits change its elements' ScanQuantity in place.
     */
    public List<OperationDetail> operationDetails;
    private OperationAtStagePresenter mPresenter;


    public RightOperationAdapter(Context context, List<OperationDetail> operationDetails, OperationAtStagePresenter presenter) {
        this.context = context;
        this.operationDetails=operationDetails;
        mPresenter = presenter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (operationDetails != null) {
            return operationDetails.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (operationDetails != null) {
            return operationDetails.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflating against the parent without attaching applies the parent's layout params to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_operation, parent, false);
            viewHold.txt_ProductName = (TextView) convertView.findViewById(R.id.txt_ProductName);
            viewHold.txt_PackUnit = (TextView) convertView.findViewById(R.id.txt_PackUnit);
            viewHold.txt_Specification = (TextView) convertView.findViewById(R.id.txt_Specification);
            viewHold.txt_Quantity = (TextView) convertView.findViewById(R.id.txt_Quantity);
            viewHold.txt_scan_Quantity = (ClickChangeQuantityView) convertView.findViewById(R.id.txt_scan_Quantity);
            viewHold.txt_sn = (TextView) convertView.findViewById(R.id.txt_sn);
            viewHold.txt_valid_date = (TextView) convertView.findViewById(R.id.txt_valid_date);
            viewHold.txt_Price = (TextView) convertView.findViewById(R.id.txt_Price);
            viewHold.txt_Amount = (TextView) convertView.findViewById(R.id.txt_Amount);
            viewHold.txt_TaxRate = (TextView) convertView.findViewById(R.id.txt_TaxRate);
            viewHold.txt_TaxClassNo = (TextView) convertView.findViewById(R.id.txt_TaxClassNo);
            viewHold.txt_TaxAmount = (TextView) convertView.findViewById(R.id.txt_TaxAmount);
            viewHold.txt_CreditBillCode = (TextView) convertView.findViewById(R.id.txt_CreditBillCode);
            viewHold.txt_SaleItemCode = (TextView) convertView.findViewById(R.id.txt_SaleItemCode);
            viewHold.txt_PayerName = (TextView) convertView.findViewById(R.id.txt_PayerName);
            convertView.setTag(viewHold);
        }else {
            viewHold=(ViewHold)convertView.getTag();
        }

        final OperationDetail operationDetail = (OperationDetail) getItem(position);

        // Odd positions are painted white. Even positions leave the background unchanged.
        if (position%2!=0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        viewHold.txt_ProductName.setText(operationDetails.get(position).ProductName);
        // This view shows TaxRate, not a pack unit.
        viewHold.txt_PackUnit.setText(operationDetails.get(position).TaxRate + "");
        viewHold.txt_Specification.setText(operationDetails.get(position).Specification);
        viewHold.txt_Quantity.setText(operationDetails.get(position).Quantity + "");
        BigDecimal decimal = new BigDecimal(Double.toString(operationDetails.get(position).Price));
        float salesTaxRate = Float.parseFloat(operationDetails.get(position).SalesTaxRate + "");
        float price = Float.parseFloat(operationDetails.get(position).Price + "");
        // The price view shows the source type name.
        viewHold.txt_Price.setText(operationDetails.get(position).SourceTypeName);

        // InDate must be non-null. An empty InDate shows the placeholder text instead.
        if (operationDetails.get(position).InDate.isEmpty()){
            viewHold.txt_Amount.setText("无");
        }else {
            viewHold.txt_Amount.setText(operationDetails.get(position).InDate);
        }



        viewHold.txt_sn.setText( operationDetails.get(position).LotNo);
        viewHold.txt_valid_date.setText( operationDetails.get(position).ValidDate);
        // This view shows InDate unchanged, even when it is empty.
        viewHold.txt_TaxClassNo.setText( operationDetails.get(position).InDate);
        viewHold.txt_TaxAmount.setText( operationDetails.get(position).MarkType);
        viewHold.txt_CreditBillCode.setText( operationDetails.get(position).Specification);
        viewHold.txt_SaleItemCode.setText( operationDetails.get(position).ServiceName);
        viewHold.txt_PayerName.setText( operationDetails.get(position).BarCode);
        // The control starts at the scanned quantity, not at the planned Quantity.
        viewHold.txt_scan_Quantity.setText(operationDetails.get(position).ScanQuantity + "");
        // The range is bounded by Quantity and 0, and a negative Quantity removes the upper bound.
        // For example, Quantity 8 gives 0 to 8, and Quantity -1 gives 0 to Integer.MAX_VALUE.
        viewHold.txt_scan_Quantity.setQuantityRange(operationDetails.get(position).Quantity < 0 ? Integer.MAX_VALUE : operationDetails.get(position).Quantity, 0);
        // The listener is replaced on each bind and captures this call's position, so a recycled
        // view edits its current row.
        viewHold.txt_scan_Quantity.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                int quantity1 = Integer.parseInt(quantity);
                OperationDetail operationDetail1 = operationDetails.get(position);
                // The presenter receives the new quantity and the row's identifying fields before
                // any row in the list is updated.
                mPresenter.saveOperationBackDetailByCodeAndId(operationDetail1.BarCode, operationDetail1.Id, quantity1, operationDetail1.LotNo, operationDetail1.ValidDate, operationDetail1.Mark, operationDetail1.ServiceId, operationDetail1.SourceType, operationDetail1.InDate, operationDetail1.UnitCost, operationDetail1.SysBakId, operationDetail1.AgentId);

                if (operationDetail1.ScanQuantity == 0) {
                    // A row matches when barcode, lot, validity, service, mark, in-date, source
                    // type, agent and SysBakId are equal and UnitCost compares equal with ==. The
                    // edited row's string fields must be non-null, or equals throws
                    // NullPointerException. The edited row matches itself, so it is always
                    // updated. For example, if two rows share all ten fields and one is edited to
                    // 4, both get ScanQuantity 4 and both are written through the two DAOs.
                    for (OperationDetail tempOperation : operationDetails) {
                        if (operationDetail1.BarCode.equals(tempOperation.BarCode)
                                && operationDetail1.LotNo.equals(tempOperation.LotNo)
                                && operationDetail1.ValidDate.equals(tempOperation.ValidDate)
                                &&operationDetail1.ServiceId.equals(tempOperation.ServiceId)
                                &&operationDetail1.Mark.equals(tempOperation.Mark)
                                &&operationDetail1.InDate.equals(tempOperation.InDate)
                                &&operationDetail1.SourceType.equals(tempOperation.SourceType)
                                &&operationDetail1.UnitCost==tempOperation.UnitCost
                                &&operationDetail1.SysBakId.equals(tempOperation.SysBakId)
                                &&operationDetail1.AgentId.equals(tempOperation.AgentId)) {
                            tempOperation.ScanQuantity = quantity1;
                            operationDetail1.ScanQuantity = quantity1;
                            // The operation item id is taken from the edited row, while the scan
                            // DAO below uses the matching row's own id.
                            OperationDetailDao.updateOperationDetailQuantity(operationDetail1.OperationItemId, 0, tempOperation, quantity1);
                            OperationScanDetailDao.updateQuantityByBarCode(tempOperation, tempOperation.OperationItemId, tempOperation.BarCode, quantity1, tempOperation.LotNo, tempOperation.ValidDate, tempOperation.Mark,tempOperation.ServiceId,tempOperation.InDate,tempOperation.SourceType,tempOperation.UnitCost,tempOperation.SysBakId,tempOperation.AgentId);
                        }
                    }
                } else {
                    // Uses the same ten-field match and the same in-memory and DAO updates as the
                    // zero-quantity branch.
                    for (OperationDetail tempOperation : operationDetails) {
                        if (operationDetail1.BarCode.equals(tempOperation.BarCode)
                                && operationDetail1.LotNo.equals(tempOperation.LotNo)
                                && operationDetail1.ValidDate.equals(tempOperation.ValidDate)
                                &&operationDetail1.ServiceId.equals(tempOperation.ServiceId)
                                &&operationDetail1.Mark.equals(tempOperation.Mark)
                                &&operationDetail1.InDate.equals(tempOperation.InDate)
                                &&operationDetail1.SourceType.equals(tempOperation.SourceType)
                                &&operationDetail1.UnitCost==tempOperation.UnitCost
                                &&operationDetail1.SysBakId.equals(tempOperation.SysBakId)
                                &&operationDetail1.AgentId.equals(tempOperation.AgentId)) {
                            tempOperation.ScanQuantity = quantity1;
                            operationDetail1.ScanQuantity = quantity1;
                            OperationDetailDao.updateOperationDetailQuantity(operationDetail1.OperationItemId, 0, tempOperation, quantity1);
                            OperationScanDetailDao.updateQuantityByBarCode(tempOperation, tempOperation.OperationItemId, tempOperation.BarCode, quantity1, tempOperation.LotNo, tempOperation.ValidDate, tempOperation.Mark,tempOperation.ServiceId,tempOperation.InDate,tempOperation.SourceType,tempOperation.UnitCost,tempOperation.SysBakId,tempOperation.AgentId);
                        }
                    }
                }


            }

        });
        return convertView;

    }

    /**
     * Caches the row's views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHold {
        TextView txt_ProductName;
        ClickChangeQuantityView txt_scan_Quantity;
        TextView txt_PackUnit;
        TextView txt_Specification;
        TextView txt_Quantity;
        TextView txt_sn;
        TextView txt_valid_date;
        TextView txt_Price;
        TextView txt_Amount;
        TextView txt_TaxRate;
        TextView txt_TaxClassNo;
        TextView  txt_TaxAmount;
        TextView  txt_CreditBillCode;
        TextView  txt_SaleItemCode;
        TextView  txt_PayerName;
    }
}
