/*
 * Backs an expandable list of product rows (OperationOpimizeBean.RowsBean). Each group view shows
 * a row's product number, total quantity and total scan quantity. A group with details gets one
 * child, which is a whole NewNestedRecyclerView table of those details. In that table the
 * scan-quantity cell can be changed when a detail allows it. Each change finds each
 * OperationDetail in operationDetails whose ten key fields match the detail, writes the new count
 * into it and into the detail, and stores it through OperationDetailDao and
 * OperationScanDetailDao. A detail still at scan quantity 0 is first saved through the presenter
 * with quantity 1.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.operationlose.OperationOpimizeBean;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStagePresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NewNestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OperationScanResultAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

    /**
     * Group data. A null list gives zero groups, and a null entry gets zero children.
     */
    public List<OperationOpimizeBean.RowsBean> operationOpimizeBeans;
    public Context context;

    /**
     * In-memory detail records that quantity edits search. Matching objects are changed in place
     * and then written through the DAOs.
     */
    public List<OperationDetail> operationDetails;
    /**
     * Used only to save a new detail when a detail with zero scan quantity is edited.
     */
    private OperationAtStagePresenter mPresenter;
    private int operationTempItemId;

    public OperationScanResultAdapter(List<OperationOpimizeBean.RowsBean> operationOpimizeBeans, Context context, List<OperationDetail> operationDetails, OperationAtStagePresenter presenter, int operationTempItemId) {
        this.operationOpimizeBeans = operationOpimizeBeans;
        this.context = context;
        this.operationDetails = operationDetails;
        mPresenter = presenter;
        this.operationTempItemId = operationTempItemId;
    }

    @Override
    public int getGroupCount() {
        // Checks only for a null list; the other methods index into the list directly.
        return (operationOpimizeBeans == null ? 0 : operationOpimizeBeans.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group reports one child only when its detail list is non-null and non-empty.
        if (operationOpimizeBeans.get(groupPosition) == null || operationOpimizeBeans.get(groupPosition).getDetails() == null || operationOpimizeBeans.get(groupPosition).getDetails().isEmpty()) {
            return 0;
        } else {
            // There is one child rather than one per detail, because getChildView draws all of the
            // group's details as a single nested table.
            return 1;
        }
    }

    @Override
    public OperationOpimizeBean.RowsBean getGroup(int groupPosition) {
        return operationOpimizeBeans.get(groupPosition);
    }

    @Override
    public OperationOpimizeBean.RowsBean.DetailsBean getChild(int groupPosition, int childPosition) {
        // With at most one child per group, childPosition is 0 here and the first detail is
        // returned.
        return operationOpimizeBeans.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, and hasStableIds reports false, so the ids are not
        // treated as stable.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        OperationOpimizeBean.RowsBean group = getGroup(groupPosition);
        // The group layout is inflated only when there is no view to recycle. Its three text views
        // are cached in a GroupHolder tag, and later calls read them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_result_optimize, null);
            holder = new GroupHolder();
            holder.tv_pno = convertView.findViewById(R.id.tv_pno);
            holder.tv_qty = convertView.findViewById(R.id.tv_qty);
            holder.tv_scan_qty = convertView.findViewById(R.id.tv_scan_qty);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A null group leaves the text views as they are.
        if (group != null) {
            holder.tv_pno.setText("货号：" + group.getProductNo());
            holder.tv_qty.setText("数量：" + group.getTotalQuantity());
            holder.tv_scan_qty.setText("扫码数量：" + group.getTotalScanQuantity());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The nested table captures this reference in getRightRvList, so both panes and the edit
        // listener read this group's detail list.
        final List details = getGroup(groupPosition).getDetails();
        // getChildrenCount reports no child for an empty list, and this exit follows the same
        // rule.
        if (details.isEmpty()) {
            return null;
        }

        // A new table is built on each call and convertView is not reused. The InitHelp passed in
        // supplies the layouts, header text, row binding and click hooks.
        NewNestedRecyclerView tableView = new NewNestedRecyclerView(context, new InitHelp<OperationOpimizeBean.RowsBean.DetailsBean, OperationOpimizeBean.RowsBean.DetailsBean>
                () {
            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.activity_show_operationscanresult_optimize;
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public List<NewNestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public void initLeftRvHead(View headLeftView) {
                TextView tvTitle = (TextView) headLeftView.findViewById(R.id.tv);
                // The left header labels the product-number column, which matches the ProductNo
                // text bound in convertLeftRvItem.
                tvTitle.setText("货号");
            }


            @Override
            public void initRightRvHead(View headRightView) {
                ClickChangeQuantityView cv_qty = (ClickChangeQuantityView) headRightView.findViewById(R.id.cv_qty);
                // The right header's quantity view shows a fixed label instead of a number.
                cv_qty.setText("扫码数量");
            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, OperationOpimizeBean.RowsBean.DetailsBean item, int position) {
                holder.setText(R.id.tv, item.getProductNo());
            }

            @Override
            public void convertRightRvItem(final ViewHolder holder, final OperationOpimizeBean.RowsBean.DetailsBean item, int
                    position) {
                final View convertView = holder.getConvertView();
                // The other fields of the row are bound by ViewUtil.viewAutoBindData. The quantity
                // view is then set by hand below.
                ViewUtil.viewAutoBindData(convertView, R.id.container, item);
                final ClickChangeQuantityView cv_qty = (ClickChangeQuantityView) holder.getView(R.id.cv_qty);
                // The change icon is shown only for details that report isCanEdit.
                if (item.isCanEdit()) {
                    cv_qty.showChangeIcon();
                } else {
                    cv_qty.dismissChangeIcon();
                }
                cv_qty.setText(String.valueOf(item.getScanQuantity()));
                // A negative quantity removes the limit. Quantity 5 gives the bounds 5 and 0,
                // while -1 gives Integer.MAX_VALUE and 0.
                cv_qty.setQuantityRange(item.getQuantity() < 0 ? Integer.MAX_VALUE : item.getQuantity(), 0);
                cv_qty.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String s) {
                        //保存修改扫码数量
                        //更新明细表
                        int count = Integer.parseInt(s);
                        // Reads the detail at the holder's current adapter position from the live
                        // details list, not the item captured when the row was bound.
                        final OperationOpimizeBean.RowsBean.DetailsBean item1 = getRightRvList().get(holder.getAdapterPosition());
                        // Both branches run the same matching loop. The zero branch only adds a
                        // presenter save with quantity 1 before it.
                        if (item1.getScanQuantity() == 0) {
                            //如果点击显示的明细是0表示新创建所以先保存一条
                            mPresenter.saveOperationBackDetailByCodeAndId(item1.getBarCode(), item1.getIdX(), 1, item1.getLotNo(), item1.getValidDate(), item1.getMark(), item1.getServiceId(), item1.getSourceType(), item1.getInDate(), item1.getUnitCost(), item1.getSysBakId(), item1.getAgentId());
                            System.out.println("保存数据");
                            // Matches on ten fields: UnitCost is compared with == and the other
                            // nine with equals. There is no break, so every matching record gets
                            // the new count.
                            for (OperationDetail operationDetail : operationDetails) {
                                if (item1.getBarCode().equals(operationDetail.BarCode)
                                        && item1.getLotNo().equals(operationDetail.LotNo)
                                        && item1.getValidDate().equals(operationDetail.ValidDate)
                                        && item1.getServiceId().equals(operationDetail.ServiceId)
                                        && item1.getMark().equals(operationDetail.Mark)
                                        && item1.getInDate().equals(operationDetail.InDate)
                                        && item1.getSourceType().equals(operationDetail.SourceType)
                                        && item1.getUnitCost() == operationDetail.UnitCost
                                        && item1.getSysBakId().equals(operationDetail.SysBakId)
                                        && item1.getAgentId().equals(operationDetail.AgentId)) {
                                    //改变内存中数据
                                    operationDetail.ScanQuantity = count;
                                    //更改修改数在界面的显示
                                    item1.setScanQuantity(count);
                                    // The first DAO takes the OperationItemId of the item captured
                                    // at bind time. The scan-detail update below takes the matched
                                    // record's own OperationItemId and its key fields.
                                    OperationDetailDao.updateOperationDetailQuantity(item.getOperationItemId(), 0, operationDetail, count);
                                    OperationScanDetailDao.updateQuantityByBarCode(operationDetail.OperationItemId,
                                            operationDetail.BarCode, count, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.InDate, operationDetail.SourceType, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
                                }
                            }
                        } else {
                            // Same match-and-update as the zero branch, for a detail that already
                            // has a scan count.
                            for (OperationDetail operationDetail : operationDetails) {
                                if (item1.getBarCode().equals(operationDetail.BarCode)
                                        && item1.getLotNo().equals(operationDetail.LotNo)
                                        && item1.getValidDate().equals(operationDetail.ValidDate)
                                        && item1.getServiceId().equals(operationDetail.ServiceId)
                                        && item1.getMark().equals(operationDetail.Mark)
                                        && item1.getInDate().equals(operationDetail.InDate)
                                        && item1.getSourceType().equals(operationDetail.SourceType)
                                        && item1.getUnitCost() == operationDetail.UnitCost
                                        && item1.getSysBakId().equals(operationDetail.SysBakId)
                                        && item1.getAgentId().equals(operationDetail.AgentId)) {
                                    //改变内存中数据
                                    operationDetail.ScanQuantity = count;
                                    //更改修改数在界面的显示
                                    item1.setScanQuantity(count);
                                    OperationDetailDao.updateOperationDetailQuantity(item.getOperationItemId(), 0, operationDetail, count);
                                    OperationScanDetailDao.updateQuantityByBarCode(operationDetail.OperationItemId,
                                            operationDetail.BarCode, count, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.InDate, operationDetail.SourceType, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
                                }
                            }
                        }
                    }
                });
            }


            @Override
            public void afterAutoConvertContent(ViewHolder holder, OperationOpimizeBean.RowsBean.DetailsBean item, int position) {

            }


            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {

            }

            @Override
            public void afterInflaterMainHead(View headRightView) {

            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
                // Left cells and the left head (see afterInflaterLeftHead) both carry the
                // ProductNo tag.
                holder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, OperationOpimizeBean.RowsBean.DetailsBean item, int position) {

            }

            @Override
            public boolean onTitleItemLongClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position,
                                                OperationOpimizeBean.RowsBean.DetailsBean item) {
                return false;
            }

            @Override
            public boolean onContentItemLongClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position,
                                                  OperationOpimizeBean.RowsBean.DetailsBean item) {
                // Content long clicks return true with no action, while title long clicks return
                // false.
                return true;
            }

            @Override
            public void afterInflaterLeftHead(View headLeftView) {
                headLeftView.setTag("ProductNo");
            }

            @Override
            public List<OperationOpimizeBean.RowsBean.DetailsBean> getLeftRvList() {
                // The left pane reads the same list as the right, so rows line up by index.
                return getRightRvList();
            }

            @Override
            public List<OperationOpimizeBean.RowsBean.DetailsBean> getRightRvList() {
                return details;
            }

            @Override
            public void onTitleItemClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position, final
            OperationOpimizeBean.RowsBean.DetailsBean item) {
            }

            @Override
            public void onContentItemClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position, final
            OperationOpimizeBean.RowsBean
                    .DetailsBean item) {
            }
        });
        // Notified once after construction, before the table is returned as the group's child
        // view.
        tableView.notifyDataSetChanged();
        return tableView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report not selectable; edits go through the quantity view inside the nested
        // table.
        return false;
    }

    /**
     * The observer methods delegate to the base adapter, which stores observers and tells them
     * about data changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    /**
     * Holder kept as the group view's tag, so a recycled view skips findViewById.
     */
    private static class GroupHolder {
        TextView tv_pno;
        TextView tv_qty;
        TextView tv_scan_qty;
    }
}
