/*
 * Two-level result: rows by location, and under each row a list of quantity and expiry pairs.
 * Renaming a field breaks its mapping, since Gson matches keys to field names.
 */
package com.seldetia.application.bean;

import java.util.List;

/**
 * 暂存出库时产品在各库位的库存：每个库位的合计数量及按有效期的明细。
 * 也以Gson解析，字段名即JSON键
 */
public class ShowLocationBean {

    /**
     * Null rather than empty when the reply has no rows key, so check it before iterating.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String StoreLocationName;
        /**
         * Given by the server per location; nothing here checks it against the sum of the detail
         * quantities.
         */
        private int SumQuantity;
        /**
         * Null when the key is absent.
         */
        private List<DetailsBean> Details;

        public String getStoreLocationName() {
            return StoreLocationName;
        }

        public void setStoreLocationName(String storeLocationName) {
            StoreLocationName = storeLocationName;
        }

        public int getSumQuantity() {
            return SumQuantity;
        }

        public void setSumQuantity(int sumQuantity) {
            SumQuantity = sumQuantity;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> details) {
            Details = details;
        }

        public static class DetailsBean {
            private int Quantity;
            /**
             * Kept as the text the server sends; no date parsing happens here.
             */
            private String ValidDate;

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int quantity) {
                Quantity = quantity;
            }

            public String getValidDate() {
                return ValidDate;
            }

            public void setValidDate(String validDate) {
                ValidDate = validDate;
            }
        }
    }
}
