/*
 * Product option for a spinner in BaseCreateActivity, with plain getters and setters over public
 * fields. The spinner contract reads the Id as a string parameter, and toString supplies the
 * product name for display.
 */
package com.seldetia.application.bean.thirdstore;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.base.activity.BaseCreateActivity;

public class ProductNameBean implements BaseCreateActivity.SpinnerBean {
    public int Id;
    public String ProductName;
    public String TypeName;
    public String ProducerName;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getProducerName() {
        return ProducerName;
    }

    public void setProducerName(String producerName) {
        ProducerName = producerName;
    }


    @Override
    public String getParameterValue() {
        // String concatenation turns the int Id into decimal text, for example Id 42 becomes "42".
        return Id+"";
    }

    @Override
    public String toString() {
        // A null ProductName makes this return null.
        return ProductName;
    }

    /**
     * Typed RowsListContainer used when a response carries a list of these options.
     */
    public static class ProductNameContainer extends RowsListContainer<ProductNameBean> {}
}
