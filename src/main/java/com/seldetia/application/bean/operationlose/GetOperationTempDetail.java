/*
 * Holds the decoded reply for a list of template item rows: an outer envelope with a count, a
 * status code, a message, two untyped slots and a list of RowsBean rows, each row carrying
 * product, lot, cost and tax fields. Every member is a private field with a plain getter and
 * setter, so the class has no logic and its calls may come in any order. Unlike the sibling result
 * classes in this package, it extends nothing and declares status and msg itself. A field that is
 * never set keeps its Java default: 0 for the numbers, and null for the strings, the objects and
 * the list.
 */
package com.seldetia.application.bean.operationlose;

import java.util.List;

public class GetOperationTempDetail {

    /**
     * Stored exactly as given; nothing here compares it with the size of rows, so the two values
     * can differ.
     */
    private int total;
    /**
     * Typed as Object, so whatever is put here comes back only as Object, and callers must cast or
     * inspect it before use.
     */
    private Object data;
    private Object footer;
    /**
     * Plain int with no range check; its meaning is left to whoever reads it.
     */
    private int status;
    private String msg;
    /**
     * Stays null until setRows is called, so callers cannot assume an empty list.
     */
    private List<RowsBean> rows;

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

    public Object getFooter() {
        return footer;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the list reference itself rather than a copy, so later changes to that list also show
     * through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * Field names keep their capital first letters; a mapper that binds by field name, such as
         * the Gson used elsewhere in this package, would look for keys spelled exactly this way,
         * so renaming a field changes what it reads.
         */
        private int Id;
        private int OperationTempItemId;
        private int OperationItemId;
        private int SysBakId;
        private String ProductName;
        private String ProductNo;
        private String BarCode;
        private int Mark;
        private String MarkType;
        private int Quantity;
        private String Specification;
        private int AgentId;
        private String LotNo;
        /**
         * Dates are kept as raw strings, with no parsing or format check.
         */
        private String ValidDate;
        /**
         * UnitCost and Price are doubles, while OperationLoseDetailResult.RowsBean keeps its unit
         * cost as a String, so moving a value between the two needs a conversion.
         */
        private double UnitCost;
        private int PaymentModel;
        private int ServiceId;
        private int SourceType;
        private String ServiceName;
        private String SourceTypeName;
        private String InDate;
        /**
         * Both tax rates are ints, so a fractional rate such as 0.13 cannot be held here; casting
         * it in would truncate it to 0.
         */
        private int TaxRate;
        private int SalesTaxRate;
        private double Price;

        public String getInDate() {
            return InDate;
        }

        public void setInDate(String inDate) {
            InDate = inDate;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public int getOperationTempItemId() {
            return OperationTempItemId;
        }

        public void setOperationTempItemId(int operationTempItemId) {
            OperationTempItemId = operationTempItemId;
        }

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String barCode) {
            BarCode = barCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String productNo) {
            ProductNo = productNo;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String specification) {
            Specification = specification;
        }

        public String getLotNo() {
            return LotNo;
        }

        public void setLotNo(String lotNo) {
            LotNo = lotNo;
        }

        public String getValidDate() {
            return ValidDate;
        }

        public void setValidDate(String validDate) {
            ValidDate = validDate;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public int getMark() {
            return Mark;
        }

        public void setMark(int mark) {
            Mark = mark;
        }

        public String getMarkType() {
            return MarkType;
        }

        public void setMarkType(String markType) {
            MarkType = markType;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getSourceTypeName() {
            return SourceTypeName;
        }

        public void setSourceTypeName(String sourceTypeName) {
            SourceTypeName = sourceTypeName;
        }

        public int getPaymentModel() {
            return PaymentModel;
        }

        public void setPaymentModel(int paymentModel) {
            PaymentModel = paymentModel;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int serviceId) {
            ServiceId = serviceId;
        }

        public int getSourceType() {
            return SourceType;
        }

        public void setSourceType(int sourceType) {
            SourceType = sourceType;
        }

        public int getSysBakId() {
            return SysBakId;
        }

        public void setSysBakId(int sysBakId) {
            SysBakId = sysBakId;
        }

        public double getUnitCost() {
            return UnitCost;
        }

        public void setUnitCost(double unitCost) {
            UnitCost = unitCost;
        }

        public int getAgentId() {
            return AgentId;
        }

        public void setAgentId(int agentId) {
            AgentId = agentId;
        }

        public int getOperationItemId() {
            return OperationItemId;
        }

        public void setOperationItemId(int operationItemId) {
            OperationItemId = operationItemId;
        }

        public int getTaxRate() {
            return TaxRate;
        }

        public void setTaxRate(int taxRate) {
            TaxRate = taxRate;
        }

        public int getSalesTaxRate() {
            return SalesTaxRate;
        }

        public void setSalesTaxRate(int salesTaxRate) {
            SalesTaxRate = salesTaxRate;
        }
    }
}
