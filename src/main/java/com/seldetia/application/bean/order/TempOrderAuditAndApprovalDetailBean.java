/*
 * Holds a detail response with top-level status, total and three quantity counters, a footer list
 * of summary entries, and a list of rows. Each row is one product line with audit, price, tax,
 * stock, lock and apply values. Gson fills each field from the JSON key spelled exactly like it,
 * except TaxRate, which lands in TaxRateX. Accessors only store and return, so SumAuditPrice is
 * not derived from AuditPrice and AuditQuantity, and the top-level counters are not summed from
 * rows or footer here.
 */
package com.seldetia.application.bean.order;

import com.google.gson.annotations.SerializedName;
import com.seldetia.application.api.BaseBean;

import java.util.List;

/**
 * Extends BaseBean, so Gson also fills BaseBean's declared fields from the same object and ignores
 * keys with no matching field.
 */
public class TempOrderAuditAndApprovalDetailBean extends BaseBean {

    /**
     * data and msg are Object, so Gson picks the runtime type from the JSON: a String, a Double
     * for any number, a Boolean, a List or a Map. For example, msg 3 reads back as 3.0, so callers
     * must check the type before casting.
     */
    private Object data;
    private int status;
    private Object msg;
    private int total;
    /**
     * These three keys are capitalized while status and total are lowercase, and each key must
     * match its own field's case. A JSON key applyQuantity would not fill ApplyQuantity, which
     * would stay 0.
     */
    private int ApplyQuantity;
    private int SendQuantity;
    private int StockOutQuantity;
    /**
     * Null when absent; each footer entry holds its own copies of the quantity counters with no
     * link to the top-level ones.
     */
    private List<FooterBean> footer;
    private List<RowsBean> rows;

    public int getApplyQuantity() {
        return ApplyQuantity;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment targets the field
     * without needing this.
     */
    public void setApplyQuantity(int applyQuantity) {
        ApplyQuantity = applyQuantity;
    }

    public int getSendQuantity() {
        return SendQuantity;
    }

    public void setSendQuantity(int sendQuantity) {
        SendQuantity = sendQuantity;
    }

    public int getStockOutQuantity() {
        return StockOutQuantity;
    }

    public void setStockOutQuantity(int stockOutQuantity) {
        StockOutQuantity = stockOutQuantity;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<FooterBean> getFooter() {
        return footer;
    }

    public void setFooter(List<FooterBean> footer) {
        this.footer = footer;
    }

    /**
     * Static nested like RowsBean, so Gson can create footer entries without an enclosing
     * instance.
     */
    public static class FooterBean {

        private int ApplyQuantity;
        /**
         * String here but int in RowsBean. Gson stores a JSON number as its text, so 5 becomes "5"
         * and 5.0 becomes "5.0", and summing it needs parsing first.
         */
        private String ApplyLockQuantity;
        private int SendQuantity;
        private int StockOutQuantity;

        public String getApplyLockQuantity() {
            return ApplyLockQuantity;
        }

        public void setApplyLockQuantity(String applyLockQuantity) {
            ApplyLockQuantity = applyLockQuantity;
        }

        public int getApplyQuantity() {
            return ApplyQuantity;
        }

        public void setApplyQuantity(int applyQuantity) {
            ApplyQuantity = applyQuantity;
        }


        public int getSendQuantity() {
            return SendQuantity;
        }

        public void setSendQuantity(int sendQuantity) {
            SendQuantity = sendQuantity;
        }



        public int getStockOutQuantity() {
            return StockOutQuantity;
        }

        public void setStockOutQuantity(int stockOutQuantity) {
            StockOutQuantity = stockOutQuantity;
        }
    }

    public static class RowsBean {

        private int SendQuantity;
        private int StockOutQuantity;
        private int ProducerId;
        private int AuditQuantity;
        /**
         * AuditPrice and SumAuditPrice keep the server's text, so 12.50 stays "12.50" with its
         * trailing zero. Any arithmetic must parse them, and no code here keeps the sum matched to
         * price times quantity.
         */
        private String AuditPrice;
        private String SumAuditPrice;
        /**
         * The JSON key TaxRate is bound to TaxRateX, typed Object so a number, a string or null
         * all parse; a number arrives as a Double.
         */
        @SerializedName("TaxRate")
        private Object TaxRateX;
        /**
         * An int, so the JSON must give a whole number: Gson rejects a fractional value such as
         * 0.13 for an int field, and the exception ends the whole response parse.
         */
        private int SalesTaxRate;
        /**
         * StoreRoom and StoreRoomName are Object, so each takes whatever JSON type arrives and is
         * null when absent.
         */
        private Object StoreRoom;
        private Object StoreRoomName;
        /**
         * Limits and stock levels such as MaxApplyQuantity are only carried: setApplyQuantity
         * stores any int, including one above MaxApplyQuantity or below zero.
         */
        private int MaxApplyQuantity;
        private int StoreLockQuantity;
        private int ApplyLockQuantity;
        private int StoreQuantity;
        private int TempStoreQuantity;
        private int Id;
        /**
         * Mark is int here, while the operation detail bean declares Mark as String, so the same
         * key name is parsed differently per bean.
         */
        private int Mark;
        private String MarkType;
        private int ProductId;
        private String ProductNo;
        private String ProductName;
        private Object ProducerName;
        private int ServiceId;
        private String ServiceName;
        private String Specification;
        private Object PaymentModel;
        private int ApplyQuantity;
        /**
         * ApplyQuantity, Quantity, OutQuantity and AllQuantity are independent keys; none is
         * computed from the others here.
         */
        private int Quantity;
        private int OutQuantity;
        private int AllQuantity;

        public int getTempStoreQuantity() {
            return TempStoreQuantity;
        }

        public void setTempStoreQuantity(int tempStoreQuantity) {
            TempStoreQuantity = tempStoreQuantity;
        }

        public int getStoreQuantity() {
            return StoreQuantity;
        }

        public void setStoreQuantity(int storeQuantity) {
            StoreQuantity = storeQuantity;
        }

        public int getStoreLockQuantity() {
            return StoreLockQuantity;
        }

        public void setStoreLockQuantity(int storeLockQuantity) {
            StoreLockQuantity = storeLockQuantity;
        }

        public int getApplyLockQuantity() {
            return ApplyLockQuantity;
        }

        public void setApplyLockQuantity(int applyLockQuantity) {
            ApplyLockQuantity = applyLockQuantity;
        }

        public int getMaxApplyQuantity() {
            return MaxApplyQuantity;
        }

        public void setMaxApplyQuantity(int maxApplyQuantity) {
            MaxApplyQuantity = maxApplyQuantity;
        }

        public Object getStoreRoomName() {
            return StoreRoomName;
        }

        public void setStoreRoomName(Object storeRoomName) {
            StoreRoomName = storeRoomName;
        }

        public int getSendQuantity() {
            return SendQuantity;
        }

        public void setSendQuantity(int sendQuantity) {
            SendQuantity = sendQuantity;
        }

        public int getStockOutQuantity() {
            return StockOutQuantity;
        }

        public void setStockOutQuantity(int stockOutQuantity) {
            StockOutQuantity = stockOutQuantity;
        }

        public int getProducerId() {
            return ProducerId;
        }

        public void setProducerId(int producerId) {
            ProducerId = producerId;
        }

        public int getAuditQuantity() {
            return AuditQuantity;
        }

        public void setAuditQuantity(int auditQuantity) {
            AuditQuantity = auditQuantity;
        }

        public String getAuditPrice() {
            return AuditPrice;
        }

        public void setAuditPrice(String auditPrice) {
            AuditPrice = auditPrice;
        }

        public String getSumAuditPrice() {
            return SumAuditPrice;
        }

        public void setSumAuditPrice(String sumAuditPrice) {
            SumAuditPrice = sumAuditPrice;
        }

        public Object getTaxRateX() {
            return TaxRateX;
        }

        /**
         * Accepts any Object; Gson writes it back under the TaxRate key, choosing the JSON form
         * from the runtime type.
         */
        public void setTaxRateX(Object TaxRateX) {
            this.TaxRateX = TaxRateX;
        }

        public int getSalesTaxRate() {
            return SalesTaxRate;
        }

        public void setSalesTaxRate(int SalesTaxRate) {
            this.SalesTaxRate = SalesTaxRate;
        }

        public Object getStoreRoom() {
            return StoreRoom;
        }

        public void setStoreRoom(Object StoreRoom) {
            this.StoreRoom = StoreRoom;
        }


        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getMark() {
            return Mark;
        }

        public void setMark(int Mark) {
            this.Mark = Mark;
        }

        public Object getPaymentModel() {
            return PaymentModel;
        }

        public void setPaymentModel(Object PaymentModel) {
            this.PaymentModel = PaymentModel;
        }

        public String getMarkType() {
            return MarkType;
        }

        public void setMarkType(String MarkType) {
            this.MarkType = MarkType;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public Object getProducerName() {
            return ProducerName;
        }

        public void setProducerName(Object ProducerName) {
            this.ProducerName = ProducerName;
        }

        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int ServiceId) {
            this.ServiceId = ServiceId;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String ServiceName) {
            this.ServiceName = ServiceName;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }


        public int getApplyQuantity() {
            return ApplyQuantity;
        }

        public void setApplyQuantity(int ApplyQuantity) {
            this.ApplyQuantity = ApplyQuantity;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getOutQuantity() {
            return OutQuantity;
        }

        public void setOutQuantity(int OutQuantity) {
            this.OutQuantity = OutQuantity;
        }

        public int getAllQuantity() {
            return AllQuantity;
        }

        public void setAllQuantity(int AllQuantity) {
            this.AllQuantity = AllQuantity;
        }
    }
}
