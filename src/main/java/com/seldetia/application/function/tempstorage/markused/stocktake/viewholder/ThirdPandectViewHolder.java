/*
 * Renders one detail record as a leaf row showing barcode, valid date, lot number and quantity.
 * The first sibling is preceded by a heading row and a 1dp white line, and every row except the
 * last is followed by a 1dp white line. For records with a nonzero TYPE, a long press opens a
 * popup with a single "删除" option. That option zeroes either the used quantities (TYPE 1) or the
 * unused quantities (TYPE 2) in the database, flags the stocktake's init record as changed, and
 * posts an RxBus UpdateListAction so the list can refresh. canParse decides whether the date is
 * shown and whether the row text is dark or red.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake.viewholder;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.TempStoreInitRecordDao;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.customtreeview.model.TreeNode;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 明细
 */
public class ThirdPandectViewHolder extends TreeNode.BaseNodeViewHolder<TempStoreStocktakeParent> {
    /**
     * Stays true with the two-argument constructor. When false, the valid date is replaced by
     * "无法解析" and all row text turns red.
     */
    private boolean canParse = true;
    private boolean onlyShowSaved;

    public ThirdPandectViewHolder(Context context, boolean onlyShowSaved) {
        super(context);
        this.onlyShowSaved = onlyShowSaved;
    }

    public ThirdPandectViewHolder(Context context, boolean onlyShowSaved, boolean canParse) {
        super(context);
        this.onlyShowSaved = onlyShowSaved;
        this.canParse = canParse;
    }

    @Override
    public View createNodeView(TreeNode node, TempStoreStocktakeParent tempStoreStocktakeParent) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The first sibling gets a heading copy of the layout with its default texts, followed by
        // a 1dp white line that separates it from the first data row.
        if (node.isFirstChild()) {
            LinearLayout layout =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_show_stock_child_list, linearLayout, false);
            layout.setBackgroundColor(context.getResources().getColor(R.color.bg_divider_e6e6e6));
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof TextView){
                    TextView textView = (TextView) child;
                    textView.setTextColor(context.getResources().getColor(R.color.font_202020));
                }
            }
            linearLayout.addView(layout);
            View view = new View(context);
            view.setBackgroundResource(R.color.white);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(1f)));
            linearLayout.addView(view);
        }


        LinearLayout layout =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_show_stock_child_list, linearLayout, false);
        AppCompatTextView barcode  = layout.findViewById(com.seldetia.application.yunying.R.id.barcode);
        AppCompatTextView ValidDate  = layout.findViewById(com.seldetia.application.yunying.R.id.ValidDate);
        AppCompatTextView LotNo  = layout.findViewById(com.seldetia.application.yunying.R.id.lotNo);
        AppCompatTextView quantity  = layout.findViewById(com.seldetia.application.yunying.R.id.quantity);

        barcode.setText(tempStoreStocktakeParent.BarCode);
        // When canParse is false the record's ValidDate is ignored.
        if (canParse)
            ValidDate.setText(tempStoreStocktakeParent.ValidDate);
        else
            ValidDate.setText("无法解析");

        LotNo.setText(tempStoreStocktakeParent.LotNo);
        quantity.setText(tempStoreStocktakeParent.Quantity + "");

        // Rows with TYPE 0 get no long-press listener, so they cannot be deleted from here. Only
        // TYPE 1 and 2 have a branch below; any other nonzero TYPE shows the popup, but choosing
        // the option does nothing.
        if (tempStoreStocktakeParent.TYPE != 0) {
            // The listener is set on the outer container, so for the first sibling a long press on
            // the heading opens the popup too.
            linearLayout.setOnLongClickListener(v -> {
                List<LongClickFunction> functions = new ArrayList<>();
                functions.add(new LongClickFunction(1, "删除", v1 -> {
                    DbManager dbManager = ZDB.getDbManager();
                    switch (tempStoreStocktakeParent.TYPE) {
                        // TYPE 2 clears the unused quantities. Passing the column names to
                        // DbManager.update writes only those two columns, leaving the record's
                        // other stored fields as they were.
                        case 2:
                            tempStoreStocktakeParent.ScanUnUsedQuantity = 0;
                            tempStoreStocktakeParent.TotalUnUsedQuantity = 0;
                            try {
                                dbManager.update(tempStoreStocktakeParent, "TotalUnUsedQuantity", "ScanUnUsedQuantity");
                                // The init record is found by stocktake id and bill type, and its
                                // ScanRecordHaveChanged flag is saved as true.
                                TempStoreInitRecord tempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord(tempStoreStocktakeParent.TempStoreStocktakeId, tempStoreStocktakeParent.BillType);
                                tempStoreInitRecord.ScanRecordHaveChanged = true;
                                TempStoreInitRecordDao.updateTempStoreInitRecord(tempStoreInitRecord);
                                // The event is posted only after both writes, so listeners that
                                // reload the list see the zeroed quantities.
                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTORESTOCKTAKESCANLIST));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            break;
                        // TYPE 1 is the same flow applied to the used quantities: ScanUsedQuantity
                        // and TotalUsedQuantity are cleared and only those two columns are
                        // written.
                        case 1:
                            tempStoreStocktakeParent.ScanUsedQuantity = 0;
                            tempStoreStocktakeParent.TotalUsedQuantity = 0;
                            try {
                                dbManager.update(tempStoreStocktakeParent, "TotalUsedQuantity", "ScanUsedQuantity");
                                TempStoreInitRecord tempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord(tempStoreStocktakeParent.TempStoreStocktakeId, tempStoreStocktakeParent.BillType);
                                tempStoreInitRecord.ScanRecordHaveChanged = true;
                                TempStoreInitRecordDao.updateTempStoreInitRecord(tempStoreInitRecord);
                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTORESTOCKTAKESCANLIST));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }));
                LongClickShowPop popWindow = new LongClickShowPop(context, functions);
                LongClickShowPop.showPopWindows(popWindow, v);
                // Returning false reports the long click as not consumed.
                return false;
            });
        }

        // The data row uses the same e6e6e6 background as the heading row.
        layout.setBackgroundColor(context.getResources().getColor(R.color.bg_divider_e6e6e6));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView){
                TextView textView = (TextView) child;
                // ColorUtils resolves the colour resource: dark text when the record is parseable,
                // red otherwise.
                textView.setTextColor(ColorUtils.getColor(canParse? R.color.font_202020:R.color.red_ff1819));
            }
        }
        linearLayout.addView(layout);
        // The last sibling gets no white line below it, so no separator trails the group.
        if (!node.isLastChild()) {
            View view = new View(context);
            view.setBackgroundResource(R.color.white);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(1f)));
            linearLayout.addView(view);
        }
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }
}
