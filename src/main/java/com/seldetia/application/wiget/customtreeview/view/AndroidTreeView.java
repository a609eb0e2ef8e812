/*
 * Builds a scrollable view of a TreeNode hierarchy whose root stays hidden, and expands or
 * collapses a node when its row is tapped. getView lays the root's children out in a vertical
 * LinearLayout and wraps it in a ScrollView, adding a HorizontalScrollView in between when two-way
 * scrolling is set. addNode places each node's holder view and sends taps on its first child to
 * toggleNode. toggleNode flips the node's flag, lets the holder react, then rebuilds or hides the
 * holder's children container.
 */
package com.seldetia.application.wiget.customtreeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.seldetia.application.wiget.customtreeview.model.TreeNode;

/**
 * 树形列表：显示根结点下的各层结点，点击结点展开或收起它的子结点
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    /**
     * False by default and read only in getView, so changing it affects only views built
     * afterwards.
     */
    private boolean mUse2dScroll;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /**
     * 是否可以横向和纵向同时滚动，默认只能纵向滚动；要在getView之前设置
     */
    public void setUse2dScroll(boolean use2dScroll) {
        mUse2dScroll = use2dScroll;
    }

    /**
     * 创建树的视图，根结点本身不显示，它的子结点为第一层
     */
    public View getView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : mRoot.getChildren()) {
            addNode(container, child);
        }
        ScrollView scrollView = new ScrollView(mContext);
        if (mUse2dScroll) {
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
            // WRAP_CONTENT in both directions lets the container grow wider than the screen, which
            // gives the horizontal scroller something to scroll.
            horizontalScrollView.addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scrollView.addView(horizontalScrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            scrollView.addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return scrollView;
    }

    /**
     * Expects the holder view to be a ViewGroup whose first child is the node's row, since the
     * cast and getChildAt(0) below rely on it.
     */
    private void addNode(ViewGroup container, TreeNode node) {
        TreeNode.BaseNodeViewHolder viewHolder = node.getViewHolder();
        View nodeView = viewHolder.getView();
        // A view kept from an earlier expansion is moved, not copied, into the new container.
        if (nodeView.getParent() != null) {
            ((ViewGroup) nodeView.getParent()).removeView(nodeView);
        }
        container.addView(nodeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The click goes on the node's own row, the first child of its view; the children
        // container below it keeps its own clicks.
        View rowView = ((ViewGroup) nodeView).getChildAt(0);
        rowView.setOnClickListener(v -> toggleNode(node));
    }

    /**
     * Each expansion rebuilds the children from getChildren, so nodes added since the last
     * expansion appear, while collapsing only hides the container and keeps its views.
     */
    private void toggleNode(TreeNode node) {
        boolean expand = !node.isExpanded();
        node.setExpanded(expand);
        TreeNode.BaseNodeViewHolder viewHolder = node.getViewHolder();
        // The holder runs first: a holder that loads its children lazily adds them here.
        viewHolder.toggle(expand);
        ViewGroup childrenContainer = viewHolder.getNodeItemsView();
        if (expand) {
            // Clearing first keeps repeated expansions from stacking duplicate rows.
            childrenContainer.removeAllViews();
            for (TreeNode child : node.getChildren()) {
                addNode(childrenContainer, child);
            }
            childrenContainer.setVisibility(View.VISIBLE);
        } else {
            childrenContainer.setVisibility(View.GONE);
        }
    }
}
