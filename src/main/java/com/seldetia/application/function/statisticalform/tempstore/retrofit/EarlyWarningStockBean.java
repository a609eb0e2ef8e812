/*
 * Plain data holder: a list of rows, each with an id, item and type text, and three integer
 * counts.
 */
package com.seldetia.application.function.statisticalform.tempstore.retrofit;

import java.util.List;

public class EarlyWarningStockBean {

    public List<RowsBean> rows;


    public static class RowsBean {

        public int Id;
        public String Item;
        public String Type;
        public int Over;
        public int Three;
        public int PassThree;
    }
}
