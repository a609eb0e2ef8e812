/*
 * Plain public-field record for one line of a store transfer, with quantities, batch, product,
 * price and validity. It has no behaviour, and the nested BaseRowsBeanV2 subclass supplies a typed
 * row list of these lines.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class StoreChangeDetailEntity {
    public int Id;
    public int No;
    public int ApplyQty;   //移入申请数量
    public int AuditQty;   //审核数量
    public String LotNo;   //批次号
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public Object WfOpinion;
    public String Name;
    public int Quantity;
    public String QuantityAndSentQty;
    public int MaxCount;
    public int Count;
    public int SentQty;
    public String ProducerName;
    public double Price;  //单价
    public String ValidDate;  //有效期
    public int StoreChangeApplyItemId;  //移入申请明细ID
    public int LockCount;
    public static class StoreChangeDetailEntityContainer extends BaseRowsBeanV2<StoreChangeDetailEntity> {
    }
}
