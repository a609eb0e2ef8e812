/*
 * Binds a two-level RecyclerView list built on BaseMultiItemQuickAdapter. Level0Item rows show a
 * product-number group with its totals and toggle expansion when tapped. Level1Item rows show one
 * detail with an editable scan quantity. The value from each entity's getItemType picks both the
 * layout registered in the constructor and the branch taken in convert. When the user changes a
 * child's quantity, changeScanQuantity may first ask the presenter to create a scan record, then
 * finds every detail in operationDetails that matches the child and writes the new count through
 * both DAOs.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStagePresenter;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import java.util.List;

/**
 * 扫码校验结果（货号归类）：一级为货号及合计，点击展开/收起；二级为明细，可直接修改扫码数量
 */
public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Level0Item.getItemType and Level1Item.getItemType return these values; each is mapped to a
     * layout by addItemType and selects its branch in convert.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * The constructor keeps the caller's list by reference, not a copy; it is searched on every
     * quantity change for details matching the edited child.
     */
    private List<OperationDetail> operationDetails;
    /**
     * Used only to save the first scan record for a child whose scan quantity is still zero.
     */
    private OperationAtStagePresenter mPresenter;

    public ExpandableItemAdapter(Context context, List<MultiItemEntity> data, List<OperationDetail> operationDetails, OperationAtStagePresenter presenter) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_operation_result_optimize);
        addItemType(TYPE_LEVEL_1, R.layout.item_operation_heel_detail_child);
        this.operationDetails = operationDetails;
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level0Item lv0 = (Level0Item) item;
                helper.setText(R.id.tv_pno, "货号：" + lv0.ProductNo);
                helper.setText(R.id.tv_qty, "数量：" + lv0.TotalQuantity);
                helper.setText(R.id.tv_scan_qty, "扫码数量：" + lv0.TotalScanQuantity);
                ((ImageView) helper.getView(R.id.iv_arrow)).setImageResource(lv0.isExpanded() ? R.drawable.arrow_down_black : R.drawable.arrow_right_black);
                // The adapter position is read when the click happens, not when the row is bound,
                // because expanding or collapsing an earlier group shifts the positions of later
                // rows.
                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final Level1Item lv1 = (Level1Item) item;
                helper.setText(R.id.tv_pname, lv1.ProductName);
                helper.setText(R.id.tv_code, lv1.BarCode);
                helper.setText(R.id.tv_batch_number, lv1.LotNo);
                helper.setText(R.id.tv_valideDate, lv1.ValidDate);
                helper.setText(R.id.tv_sn, lv1.Specification);
                helper.setText(R.id.tv_SourceTypeName, lv1.SourceTypeName);
                helper.setText(R.id.tv_qty, String.valueOf(lv1.Quantity));
                ClickChangeQuantityView cv_qty = helper.getView(R.id.cv_qty);
                // 先设数字再设监听，绑定时不算修改
                cv_qty.removeOnQuantityChangedListener();
                cv_qty.setText(String.valueOf(lv1.ScanQuantity));
                // 跟台数量为负数时不限上限
                cv_qty.setQuantityRange(lv1.Quantity < 0 ? Integer.MAX_VALUE : lv1.Quantity, 0);
                // CanEdit only shows or hides the change icon; the listener below is attached in
                // both cases.
                if (lv1.CanEdit) {
                    cv_qty.showChangeIcon();
                } else {
                    cv_qty.dismissChangeIcon();
                }
                cv_qty.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String s) {
                        // The reported text must be a decimal integer, since Integer.parseInt
                        // throws NumberFormatException for anything else.
                        changeScanQuantity(lv1, Integer.parseInt(s));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 修改明细的扫码数量：还没有扫码记录（扫码数量为0）时先存一条数量为1的记录，再把相同明细的扫码数量改为 count
     */
    private void changeScanQuantity(Level1Item lv1, int count) {
        // The zero check runs before ScanQuantity is overwritten below, so it only fires on the
        // first edit of a child with no scan record. For example, going from 0 to 3 first saves a
        // record of 1, and then the loop sets every matching detail to 3.
        if (lv1.ScanQuantity == 0) {
            mPresenter.saveOperationBackDetailByCodeAndId(lv1.BarCode, lv1.IdX, 1, lv1.LotNo, lv1.ValidDate, lv1.Mark, lv1.ServiceId, lv1.SourceType, lv1.InDate, lv1.UnitCost, lv1.SysBakId, lv1.AgentId);
        }
        for (OperationDetail operationDetail : operationDetails) {
            // A detail matches only when all ten fields agree. The lv1 strings are the receivers
            // of equals, so they must be non-null, and UnitCost is compared as an exact double.
            if (lv1.BarCode.equals(operationDetail.BarCode)
                    && lv1.LotNo.equals(operationDetail.LotNo)
                    && lv1.ValidDate.equals(operationDetail.ValidDate)
                    && lv1.ServiceId.equals(operationDetail.ServiceId)
                    && lv1.Mark.equals(operationDetail.Mark)
                    && lv1.InDate.equals(operationDetail.InDate)
                    && lv1.SourceType.equals(operationDetail.SourceType)
                    && lv1.UnitCost == operationDetail.UnitCost
                    && lv1.SysBakId.equals(operationDetail.SysBakId)
                    && lv1.AgentId.equals(operationDetail.AgentId)) {
                // Each match sets the child's ScanQuantity and both stored quantities to count. If
                // nothing matches, the loop leaves the child and both stores unchanged.
                lv1.ScanQuantity = count;
                OperationDetailDao.updateOperationDetailQuantity(operationDetail.OperationItemId, 0, operationDetail, count);
                OperationScanDetailDao.updateQuantityByBarCode(operationDetail.OperationItemId,
                        operationDetail.BarCode, count, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.InDate, operationDetail.SourceType, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
            }
        }
    }
}
