/*
 * Exposes an int id and three string fields; implementers may override getMarkType.
 */
package com.seldetia.application.bean.base;

public interface IBaseTempStore {
    String getLotNo();

    int getId();

    String getProductNo();

    String getValidDate();

    default String getMarkType(){
        return "";
    }
}
