/*
 * Adds a typed row list to BaseBeanV2, whose getter hands back an empty list instead of null when
 * no rows were set.
 */
package com.seldetia.application.bean.base;

import java.util.ArrayList;

public class BaseRowsBeanV2<R> extends BaseBeanV2 {
    private ArrayList<R> rows;

    public BaseRowsBeanV2() {
    }

    public BaseRowsBeanV2(ArrayList<R> rows) {
        this.rows = rows;
    }

    public BaseRowsBeanV2(int total, int code, String message, ArrayList<R> rows) {
        super(total, code, message);
        this.rows = rows;
    }


    public ArrayList<R> getRows() {
        if (rows == null) {
            // Not stored, so rows added to it are lost.
            return new ArrayList<>();
        }
        return rows;
    }

    public void setRows(ArrayList<R> rows) {
        this.rows = rows;
    }
}
