/*
 * Holds one item line of a recovery record as public fields: product, lot, quantities and price
 * text. The getters implement IBaseTempStore, so code written against that interface can read
 * these lines. TempStoreBackDetailContainer binds this class as the row type of a
 * RowsListContainer.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.bean.base.IBaseTempStore;

/**
 * 订单详细
 *
 */

public class TempStoreBackDetail implements IBaseTempStore {

    public int Id;
    public String ProductNo;
    public String ProductName;
    public String AgentName;//代理商
    public String Specification;//规格型号
    public String ProducerName;//生产商
    public String LotNo;//批号
    public String ValidDate;//有效日期
    public int Quantity;//回收数量
    /**
     * Price, Cost and TotalPrice are Strings, so the amounts must be parsed before any arithmetic.
     */
    public String Price;//回收单价
    public String Cost;//应收
    public String TotalPrice;//回收合计
    public String BarCode;//条形码
    public String Mark;//回收方式
    public int No;

    @Override
    public int getId() {
        return Id;
    }


    @Override
    public String getProductNo() {
        return ProductNo;
    }

    @Override
    public String getLotNo() {
        return LotNo;
    }

    @Override
    public String getValidDate() {
        return ValidDate;
    }


    public String ServiceName;
    public String MarkType;//回收方式
    public int ProductId;

    public int ReceivedQty;
    public int StoreInApplyItemId;

    /**
     * Returns MarkType rather than Mark, even though both fields hold a recovery method.
     */
    @Override
    public String getMarkType() {
        return MarkType;
    }

    public String QuantityAndReceivedQty;

    public static class TempStoreBackDetailContainer extends RowsListContainer<TempStoreBackDetail> {

    }

}
