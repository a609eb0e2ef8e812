/*
 * A callback contract for a two-pane list. The implementer supplies layouts, data, headers and
 * column definitions for a left pane typed A and a right pane typed B, binds their rows, and
 * receives click, long-click, creation and after-binding hooks. The A methods and the B methods
 * mirror each other, except onContentItemClick, which the existing comment ties to both panes.
 */
package com.seldetia.application.wiget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * NestedRecyclerView的初始化与回调：左侧（固定列）和右侧（可横向滚动的内容列）两个列表的布局、数据、
 * 表头、绑定和点击
 *
 * @param <A> 左侧列表数据类型
 * @param <B> 右侧列表数据类型
 */
public interface InitHelp<A, B> {

    /**
     * 左侧item布局，同时用作左侧表头；小于等于0表示没有左侧表头
     */
    int getLeftRvItemLayoutId();

    /**
     * 右侧item布局，同时用作右侧表头；小于等于0表示没有右侧表头
     */
    int getRightRvItemLayoutId();

    /**
     * Its element type A matches the A parameter of convertLeftRvItem and of the title-click
     * callbacks.
     */
    List<A> getLeftRvList();

    /**
     * Its element type B matches the B parameter of convertRightRvItem and of the content-click
     * callbacks.
     */
    List<B> getRightRvList();

    /**
     * 填充左侧表头内容
     */
    void initLeftRvHead(View headView);

    /**
     * 填充右侧表头内容
     */
    void initRightRvHead(View headView);

    /**
     * Gets the left row's holder, its A item and its position.
     */
    void convertLeftRvItem(ViewHolder holder, A a, int position);

    /**
     * Gets the right row's holder, its B item and its position.
     */
    void convertRightRvItem(ViewHolder holder, B b, int position);

    /**
     * true时不自动设置右侧内容和表头的颜色与宽度
     */
    boolean forbidAutoSetContentListColor();

    /**
     * true时不显示左侧列表
     */
    boolean needDismissLeftRv();

    /**
     * Receives the left-side A item for the tapped position.
     */
    void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A a);

    /**
     * Unlike the click callback, this one returns a boolean.
     */
    boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A a);

    /**
     * 左右两侧的行点击都会回调这里，数据是右侧列表同一位置的数据
     */
    void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B b);

    /**
     * Returns a boolean like onTitleItemLongClick, but gets the right pane's B item.
     */
    boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B b);

    /**
     * 左侧表头填充内容之后
     */
    void afterInflaterLeftHead(View headView);

    /**
     * 右侧表头填充内容之后
     */
    void afterInflaterMainHead(View headView);

    /**
     * Gets each new left holder before any item is bound to it.
     */
    void afterLeftViewHolderCreated(ViewHolder holder);

    /**
     * Gets each new right-pane holder before binding.
     */
    void afterMainViewHolderCreated(ViewHolder holder);

    /**
     * 右侧item绑定并自动设置样式之后
     */
    void afterAutoConvertContent(ViewHolder holder, B b, int position);

    /**
     * 左侧item绑定并自动设置样式之后
     */
    void afterAutoConvertLeft(ViewHolder holder, A a, int position);

    /**
     * 右侧列的定义，为空时右侧item按布局显示
     */
    List<NestedRecyclerView.ItemColumnView> getItemColumnViews();
}
