/*
 * Carries one product line of a transfer, with lot, validity, cost, quantity and audit quantity
 * fields. It exposes Id, ProductNo, LotNo and ValidDate through the IBaseTempStore getters, so
 * shared code can read it through that interface. The nested container wraps a list of these rows
 * in BaseRowsBeanV2 and adds a Data object holding one int.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;
import com.seldetia.application.bean.base.IBaseTempStore;

@SuppressWarnings("WeakerAccess")
public class TempStoreTransferDetail implements IBaseTempStore {

    public int Mark;
    public int Id;

    public int ProductId;

    public String Specification;

    public String ProductNo;

    public String ProductName;

    public String LotNo;

    public double UnitCost;

    public String ValidDate;

    public int Quantity;

    public String AgentName;

    public String ProducerName;

    public String MarkType;

    public int No;

    public String BarCode;

    public int AuditQty;

    public int TempStoreTransferItemId;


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

    public static class TempStoreTransferDetailContainer extends BaseRowsBeanV2<TempStoreTransferDetail> {

        public Data data;

        public static class Data {

            public int halfCode;
        }
    }
}
