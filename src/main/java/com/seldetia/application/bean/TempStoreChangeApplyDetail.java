/*
 * Holds one line of an exchange detail as public fields. Scan counts are kept apart from requested
 * quantities and from LockQuantity. TempStoreChangeApplyDetailContainer binds this class as the
 * row type of BaseRowsBeanV2.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

//审核,换货详细
public class TempStoreChangeApplyDetail {

    //扫描观测到的数量
    public int Count;
    public int No;
    public double Money;

    public String ProductNo;
    public int ProductId;
    public String ProductName;
    public int AgentId;//代理商id
    public String AgentName;//代理商名称
    public int ProducerId;//生产商id
    public String ProducerName;//生产商名称

    public String ValidDate;
    public String LotNo;
    public String BarCode;

    public int FromHospitalPersonId;
    public String HospitalPersonName;

    public int Quantity;
    public int UsedCount;

    public int Mark;
    public int Id;
    public int TempStoreChangeItemId;
    //扫描获得的数量
    public int AuditQty;


    public String InDate;


    /**
     * Price and UnitCost are text, unlike Money, which is a double. They need parsing before being
     * combined with it.
     */
    public String Price;
    public String UnitCost;
    public String MarkType;

    public String Specification;
    public String ProduceDate;
    public String Name;
    public String Type;
    public String FromHospitalPersonName;
    public int LockQuantity;//可换货数量
    public int ServiceId;


    /**
     * The subclass fixes TempStoreChangeApplyDetail as the type argument, so it stays visible at
     * runtime through getGenericSuperclass.
     */
    public static class TempStoreChangeApplyDetailContainer extends BaseRowsBeanV2<TempStoreChangeApplyDetail> {

    }

}
