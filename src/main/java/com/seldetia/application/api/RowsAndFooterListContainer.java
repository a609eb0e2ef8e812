/*
 * Adds a list of footer rows, typed F, beside the row list inherited from RowsListContainer.
 */
package com.seldetia.application.api;

import java.util.List;

/**
 * 带合计行的列表返回 {"total":n,"rows":[..],"footer":[..]}，F 为合计行类型，R 为行类型
 */
public class RowsAndFooterListContainer<F, R> extends RowsListContainer<R> {

    private List<F> footer;

    public List<F> getFooter() {
        return footer;
    }

    public void setFooter(List<F> footer) {
        this.footer = footer;
    }
}
