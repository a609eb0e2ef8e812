/*
 * A tree node holding an arbitrary value, its parent link, ordered children and an expanded flag,
 * paired with a view holder through setViewHolder. The holder builds, once, a vertical container
 * with the node's own view above a hidden container for children; filling and showing that
 * container is left to the code that displays the tree, with toggle as the hook. addChild and
 * setViewHolder return the node, so a tree can be built by chaining.
 */
package com.seldetia.application.wiget.customtreeview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的结点：数据、子结点、展开状态，以及绘制它的BaseNodeViewHolder
 * 由AndroidTreeView显示，点击结点切换展开/收起
 */
public class TreeNode {

    /**
     * Null for the root made by root().
     */
    private final Object mValue;
    /**
     * Set only by addChild; null for the root and for nodes never added.
     */
    private TreeNode mParent;
    /**
     * Kept in insertion order, which isFirstChild and isLastChild rely on.
     */
    private final List<TreeNode> mChildren = new ArrayList<>();
    private BaseNodeViewHolder mViewHolder;
    /**
     * Starts collapsed; only setExpanded changes it.
     */
    private boolean mExpanded;

    /**
     * 创建一个不显示的根结点，其子结点是树的第一层
     */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * @return 当前结点，便于链式调用
     */
    public TreeNode addChild(TreeNode childNode) {
        // The back-link is set before appending, so the child's position checks work at once.
        childNode.mParent = this;
        mChildren.add(childNode);
        return this;
    }

    /**
     * @return 当前结点，便于链式调用
     */
    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            // The holder needs this back-reference before getView can build anything.
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public Object getValue() {
        return mValue;
    }

    public List<TreeNode> getChildren() {
        // Returns the live list, not a copy.
        return mChildren;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * 是否为父结点的第一个子结点；根结点返回false
     */
    public boolean isFirstChild() {
        // Compares by reference; the parent's list holds at least this node, so get(0) has an
        // element.
        return mParent != null && mParent.mChildren.get(0) == this;
    }

    /**
     * 是否为父结点当前的最后一个子结点；根结点返回false
     */
    public boolean isLastChild() {
        return mParent != null && mParent.mChildren.get(mParent.mChildren.size() - 1) == this;
    }

    /**
     * 结点视图：createNodeView创建结点本身，下方是子结点容器，展开时由AndroidTreeView填充
     *
     * @param <E> 结点数据类型
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected Context context;
        /**
         * Package-private so that TreeNode.setViewHolder can set it.
         */
        TreeNode mNode;
        private View mView;
        private ViewGroup mNodeItemsView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /**
         * 结点的完整视图（结点 + 子结点容器），第一次调用时创建
         */
        @SuppressWarnings("unchecked")
        public View getView() {
            // Built once per holder, so createNodeView runs once and later calls return the same
            // view.
            if (mView == null) {
                LinearLayout nodeContainer = new LinearLayout(context);
                nodeContainer.setOrientation(LinearLayout.VERTICAL);
                // Needs mNode, so setViewHolder must come first; the unchecked cast assumes the
                // node's value is of type E.
                View nodeView = createNodeView(mNode, (E) mNode.getValue());
                nodeContainer.addView(nodeView);
                mNodeItemsView = new LinearLayout(context);
                ((LinearLayout) mNodeItemsView).setOrientation(LinearLayout.VERTICAL);
                // Starts hidden until the node is expanded.
                mNodeItemsView.setVisibility(View.GONE);
                nodeContainer.addView(mNodeItemsView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mView = nodeContainer;
            }
            return mView;
        }

        /**
         * 子结点容器，getView之后才存在
         */
        public ViewGroup getNodeItemsView() {
            // Null until getView has been called once.
            return mNodeItemsView;
        }

        /**
         * 创建结点本身的视图
         */
        public abstract View createNodeView(TreeNode node, E value);

        /**
         * 结点展开(true)或收起(false)时调用，在子结点视图显示之前；
         * 子类可在这里加入子结点或改变箭头等状态
         */
        public void toggle(boolean active) {
        }
    }
}
