/*
 * Builds the tree-view row for one scanned-product summary record and, when the row is first
 * expanded, loads its detail records as child nodes. createNodeView keeps the node and record in
 * fields, and toggle later reads them to call ScanByTypeDao.getThirdLevel, so a view must be
 * created before the row is toggled. Each TempStoreStocktakeParent that comes back becomes a child
 * node drawn by ThirdPandectViewHolder. The HaveAddChild flag stops the query from running again
 * once children are attached. The first sibling also gets a heading row, built from the same
 * layout, above its data row.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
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
import com.seldetia.application.wiget.customtreeview.model.TreeNode;

/**
 * 汇总
 */
public class FirstPandectViewHolder extends TreeNode.BaseNodeViewHolder<TempStoreScanResult> {
    /**
     * Becomes true once the detail children have been attached, after which expanding the row
     * again skips the query.
     */
    private boolean HaveAddChild;
    /**
     * Passed on unchanged to the detail query and to every child holder.
     */
    private boolean onlyShowSaved;
    private TreeNode node;
    private TempStoreScanResult tempStoreScanResult;

    public FirstPandectViewHolder(Context context, boolean onlyShowSaved) {
        super(context);
        this.onlyShowSaved = onlyShowSaved;
    }

    @Override
    public View createNodeView(TreeNode node, TempStoreScanResult tempStoreScanResult) {
        this.node = node;
        this.tempStoreScanResult = tempStoreScanResult;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Only the first sibling gets this extra copy of the layout. It keeps the layout's own
        // texts, binds no data and is tinted with the list-heading colour, so it acts as a column
        // header above the first data row.
        if (node.isFirstChild()) {
            LinearLayout layout =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.show_stocktake_first_level, linearLayout, false);
            layout.setBackgroundColor(context.getResources().getColor(R.color.list_head));
            linearLayout.addView(layout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof TextView){
                    TextView textView = (TextView) child;
                    textView.setTextColor(context.getResources().getColor(R.color.font_202020));
                }
            }
        }
        LinearLayout layout =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.show_stocktake_first_level, linearLayout, false);

        AppCompatTextView productno  = layout.findViewById(R.id.productNo);
        AppCompatTextView productName  = layout.findViewById(R.id.productName);
        AppCompatTextView specification  = layout.findViewById(R.id.Specification);
        AppCompatTextView quantity  = layout.findViewById(com.seldetia.application.yunying.R.id.quantity);
        // The row turns red when the name is null or empty, in which case "未知货物" is shown, or when
        // a name exists but Pid is empty. For example, name "A" with Pid "" is drawn red, while
        // name "A" with Pid "7" keeps the default background.
        if (tempStoreScanResult.ProductName != null && !tempStoreScanResult.ProductName.isEmpty()) {
            productName.setText(tempStoreScanResult.ProductName);
            if (TextUtils.isEmpty(tempStoreScanResult.Pid))
                layout.setBackgroundColor(Color.RED);
        } else {
            productName.setText("未知货物");
            layout.setBackgroundColor(Color.RED);
        }
        productno.setText(tempStoreScanResult.ProductNo);
        specification.setText(tempStoreScanResult.Specification);
        // Concatenating with an empty string turns the quantity into text, so 5 is shown as "5".
        quantity.setText(""+tempStoreScanResult.Quantity);

        // Only direct TextView children are recoloured; any views nested deeper keep the colour
        // set in the layout.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView){
                TextView textView = (TextView) child;
                textView.setTextColor(context.getResources().getColor(R.color.font_202020));
            }
        }
        linearLayout.addView(layout);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }


    @Override
    public void toggle(boolean active) {
        super.toggle(active);
        // The query runs only on expansion (active true) and only while no children have been
        // added; collapsing does nothing beyond the base toggle.
        if (!HaveAddChild && active) {
            // The record's CanParse flag goes both to the query and to each child holder, where it
            // decides between the valid date and "无法解析".
            ScanByTypeDao.getThirdLevel(tempStoreScanResult.ProductNo,tempStoreScanResult.Specification, tempStoreScanResult.TempStoreStocktakeId, tempStoreScanResult.TempStoreScanType, tempStoreScanResult.BillType, tempStoreScanResult.CanParse,onlyShowSaved)
                    .subscribe(tempStoreStocktakeParents -> {
                        for (TempStoreStocktakeParent storeStocktakeParent: tempStoreStocktakeParents) {
                            TreeNode node = new TreeNode(storeStocktakeParent).setViewHolder(new ThirdPandectViewHolder(context, onlyShowSaved,tempStoreScanResult.CanParse));
                            this.node.addChild(node);
                        }
                        // The flag is set inside the callback, so it stays false until the list
                        // has been delivered and its nodes added.
                        HaveAddChild = true;
                    });
        }
    }
}
