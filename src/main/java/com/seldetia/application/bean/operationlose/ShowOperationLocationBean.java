/*
 * Holds a list of rows, each pairing a product number, name, specification and quantity with a
 * store-location name; the accessors only store and return these values.
 */
package com.seldetia.application.bean.operationlose;

import java.util.List;

/**
 * Unlike its sibling beans it does not extend BaseBean, so rows is the only value bound from the
 * payload.
 */
public class ShowOperationLocationBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String ProductNo;
        /**
         * Quantity is int: a missing key leaves 0, indistinguishable from an actual zero.
         */
        private int Quantity;
        private String ProductName;
        private String Specification;
        private String StoreLocationName;


        public String getStoreLocationName() {
            return StoreLocationName;
        }

        public void setStoreLocationName(String StoreLocationName) {
            this.StoreLocationName = StoreLocationName;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }
    }
}
