/*
 * Builds the tree-view row for a parsed summary record, showing product number, specification and
 * quantity, and loads detail child nodes on first expansion. Unlike the summary holder, it shows
 * no product name, adds no heading row and never marks the row red. Text is set to 15 and a thin
 * divider line is drawn under each row. createNodeView stores the node and record that toggle then
 * uses to query ScanByTypeDao.getThirdLevel, always with canParse true. Each result becomes a
 * child drawn by ThirdPandectViewHolder, built with the constructor that leaves its canParse at
 * true.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.wiget.customtreeview.model.TreeNode;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 解析
 */
public class SecondPandectViewHolder extends TreeNode.BaseNodeViewHolder<TempStoreScanResult> {
    private boolean HaveAddChild;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean onlyShowSaved = false;
    private TreeNode node;
    private TempStoreScanResult tempStoreScanResult;

    public SecondPandectViewHolder(Context context) {
        super(context);
    }

    public SecondPandectViewHolder(Context context, boolean onlyShowSaved) {
        super(context);
        this.onlyShowSaved = onlyShowSaved;
    }

    @Override
    public View createNodeView(TreeNode node, TempStoreScanResult tempStoreScanResult) {
        // Kept for toggle, which reads both fields to build the query and attach children.
        this.node = node;
        this.tempStoreScanResult = tempStoreScanResult;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent, then added to the vertical container below.
        LinearLayout layout =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_show_stock_list, null);
        TextView productno  = layout.findViewById(R.id.productno);
        TextView specification  = layout.findViewById(R.id.Specification);
        TextView quantity  = layout.findViewById(com.seldetia.application.yunying.R.id.quantity);

        productno.setText(tempStoreScanResult.ProductNo);
        specification.setText(tempStoreScanResult.Specification);
        quantity.setText(""+tempStoreScanResult.Quantity);

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView){
                TextView textView = (TextView) child;
                textView.setTextColor(context.getResources().getColor(R.color.font_202020));
                // TextView.setTextSize(float) takes scaled-pixel units, so this is 15sp.
                textView.setTextSize(15);
            }
        }
        linearLayout.addView(layout);
        View view = new View(context);
        view.setBackgroundResource(R.color.divide);
        // The divider is 0.5dp high, converted to pixels by SystemUtil.dp2px, and spans the full
        // width.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(0.5f)));
        linearLayout.addView(view);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }


    @Override
    public void toggle(boolean active) {
        super.toggle(active);
        // Same guard as in the summary holder: the query runs only on expansion, and only until
        // children exist.
        if (!HaveAddChild && active) {
            // canParse is fixed at true here, whereas the summary holder passes the record's own
            // CanParse.
            ScanByTypeDao.getThirdLevel(tempStoreScanResult.ProductNo,tempStoreScanResult.Specification, tempStoreScanResult.TempStoreStocktakeId, tempStoreScanResult.TempStoreScanType, tempStoreScanResult.BillType, true,onlyShowSaved)
                    .subscribe(new Consumer<List<TempStoreStocktakeParent>>() {
                @Override
                public void accept(List<TempStoreStocktakeParent> tempStoreStocktakeParents) {
                    for (TempStoreStocktakeParent storeStocktakeParent: tempStoreStocktakeParents) {
                        TreeNode node = new TreeNode(storeStocktakeParent).setViewHolder(new ThirdPandectViewHolder(context, onlyShowSaved));
                        // The qualified this reaches the holder's node field: inside the anonymous
                        // Consumer, the local variable node shadows it.
                        SecondPandectViewHolder.this.node.addChild(node);
                    }
                    // Set only after every returned record has been added as a child.
                    HaveAddChild = true;
                }
            });
        }
    }
}
