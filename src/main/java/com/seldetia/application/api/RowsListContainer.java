/*
 * Holds the rows list of a list response, typed R, through a plain getter and setter.
 */
package com.seldetia.application.api;

import java.util.List;

/**
 * 列表返回 {"total":n,"rows":[..]} 的容器，子类给出行的类型
 */
public class RowsListContainer<R> {

    private List<R> rows;

    public List<R> getRows() {
        return rows;
    }

    public void setRows(List<R> rows) {
        this.rows = rows;
    }
}
