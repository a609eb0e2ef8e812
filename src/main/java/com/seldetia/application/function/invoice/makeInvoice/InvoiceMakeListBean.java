/*
 * Parsed reply of the invoice-making endpoints: a status, a message of any JSON type, and a list
 * of rows. Each row is a flat record of bill, product, tax and discount fields plus a local check
 * flag. LeftInvoiceMakeDetailAdapter binds each row to one checkbox, reading SaleItemCode as its
 * label and writing the check state back into the row.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import java.util.List;

/**
 * 开票接口的返回：status 为 0 表示服务器拒绝（msg 为原因），rows 为开票列表行或开票明细行。
 * 明细、合并、保存接口都返回这一结构；发布列表的行也用 RowsBean。
 */
public class InvoiceMakeListBean {
    /**
     * A reply without the status key leaves this at 0, which reads the same as a refusal.
     */
    private int status;
    /**
     * Typed Object because the server may send text or another JSON value here; check for null and
     * for the runtime type before turning it into a message.
     */
    private Object msg;
    /**
     * Null when the key is missing, not an empty list.
     */
    private List<RowsBean> rows;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the raw value; for a string reason String.valueOf gives the text, and for a missing
     * one it gives the word null.
     */
    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Returns the parsed list itself, so callers that add, remove or check rows change this
     * reply's data.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through this bean.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一行开票数据。字段名与接口 JSON 的键一致；显示在 TextView 上的数量、金额、税率等按文本保存。
     */
    public static class RowsBean {
        private String BillCode;
        /**
         * Value and CreditValue are doubles, unlike the text amounts below, so they can be summed
         * or compared directly, and they default to 0.0 when absent.
         */
        private double Value;
        private double CreditValue;
        private String PayerName;
        private String CompanyName;
        private String ServiceName;
        private String CreditTypeName;
        /**
         * SalesApplyItemCode and SalesItemCode are separate text keys, and nothing here links
         * them.
         */
        private String SalesApplyItemCode;
        private String SalesItemCode;
        /**
         * Text, so totals must be parsed before any arithmetic, and null or empty strings must be
         * handled first.
         */
        private String TotalAmount;
        /**
         * IsPublish and IsDownload are flags held as text, so compare them as strings, not as
         * numbers or booleans.
         */
        private String IsPublish;
        private String IsDownload;
        /**
         * UserName and CreateTime are text as sent; CreateTime is not parsed into a date.
         */
        private String UserName;
        private String CreateTime;
        /**
         * Both product name keys are kept; OriginProductName is not derived from ProductName here.
         */
        private String OriginProductName;
        private String ProductName;
        private String Specification;
        /**
         * An id held as text; pass it on as sent, or parse it before any numeric use.
         */
        private String SaleItemId;
        /**
         * Label of the left checkbox in LeftInvoiceMakeDetailAdapter; SalesItemCode above is a
         * separate key.
         */
        private String SaleItemCode;
        /**
         * CreditBillCode is independent of BillCode; nothing here ties the two.
         */
        private String CreditBillCode;
        private String PackUnit;
        /**
         * Quantity, Amount, TaxRate, Price and TaxAmount are text, so any recalculation must parse
         * each one and cope with null or non-numeric content.
         */
        private String Quantity;
        private String Amount;
        private String TaxRate;
        /**
         * The Object-typed keys here and below accept any JSON value, including null, so callers
         * must check the type before casting.
         */
        private Object TaxItem;
        private Object DiscountAmount;
        private String Price;
        private String TaxAmount;
        private Object DiscountTaxAmount;
        private Object DiscountRate;
        /**
         * PriceKind and the tax class pair are text codes passed through unchanged.
         */
        private String PriceKind;
        private String TaxClassNoVer;
        private String TaxClassNo;
        private Object ClientGoodsNo;
        /**
         * SpecialOfferIdentity and OilIdentity are text flags, while ZeroTaxIdentity and
         * SpecialOfferIRemark between them are typed Object.
         */
        private String SpecialOfferIdentity;
        private Object ZeroTaxIdentity;
        private Object SpecialOfferIRemark;
        private String OilIdentity;
        /**
         * Text as received; nothing here generates or validates it.
         */
        private String GuidString;
        private Object DetailType;
        /**
         * 本地勾选状态（合并、保存时以 IsChecked 发出）
         */
        private boolean IsChecked;

        public String getBillCode() {
            return BillCode;
        }

        public void setBillCode(String billCode) {
            BillCode = billCode;
        }

        /**
         * Returns 0.0 when the key was absent, which cannot be told apart from a real zero value.
         */
        public double getValue() {
            return Value;
        }

        public void setValue(double value) {
            Value = value;
        }

        public double getCreditValue() {
            return CreditValue;
        }

        public void setCreditValue(double creditValue) {
            CreditValue = creditValue;
        }

        public String getPayerName() {
            return PayerName;
        }

        public void setPayerName(String payerName) {
            PayerName = payerName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getCreditTypeName() {
            return CreditTypeName;
        }

        public void setCreditTypeName(String creditTypeName) {
            CreditTypeName = creditTypeName;
        }

        public String getSalesApplyItemCode() {
            return SalesApplyItemCode;
        }

        public void setSalesApplyItemCode(String salesApplyItemCode) {
            SalesApplyItemCode = salesApplyItemCode;
        }

        public String getSalesItemCode() {
            return SalesItemCode;
        }

        public void setSalesItemCode(String salesItemCode) {
            SalesItemCode = salesItemCode;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getIsPublish() {
            return IsPublish;
        }

        public void setIsPublish(String isPublish) {
            IsPublish = isPublish;
        }

        public String getIsDownload() {
            return IsDownload;
        }

        public void setIsDownload(String isDownload) {
            IsDownload = isDownload;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getOriginProductName() {
            return OriginProductName;
        }

        public void setOriginProductName(String originProductName) {
            OriginProductName = originProductName;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String specification) {
            Specification = specification;
        }

        public String getSaleItemId() {
            return SaleItemId;
        }

        public void setSaleItemId(String saleItemId) {
            SaleItemId = saleItemId;
        }

        public String getSaleItemCode() {
            return SaleItemCode;
        }

        public void setSaleItemCode(String saleItemCode) {
            SaleItemCode = saleItemCode;
        }

        public String getCreditBillCode() {
            return CreditBillCode;
        }

        public void setCreditBillCode(String creditBillCode) {
            CreditBillCode = creditBillCode;
        }

        public String getPackUnit() {
            return PackUnit;
        }

        public void setPackUnit(String packUnit) {
            PackUnit = packUnit;
        }

        public String getQuantity() {
            return Quantity;
        }

        /**
         * Takes any text, including empty or non-numeric content; this setter does no validation.
         */
        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getTaxRate() {
            return TaxRate;
        }

        public void setTaxRate(String taxRate) {
            TaxRate = taxRate;
        }

        public Object getTaxItem() {
            return TaxItem;
        }

        public void setTaxItem(Object taxItem) {
            TaxItem = taxItem;
        }

        public Object getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(Object discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getTaxAmount() {
            return TaxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            TaxAmount = taxAmount;
        }

        public Object getDiscountTaxAmount() {
            return DiscountTaxAmount;
        }

        public void setDiscountTaxAmount(Object discountTaxAmount) {
            DiscountTaxAmount = discountTaxAmount;
        }

        public Object getDiscountRate() {
            return DiscountRate;
        }

        public void setDiscountRate(Object discountRate) {
            DiscountRate = discountRate;
        }

        public String getPriceKind() {
            return PriceKind;
        }

        public void setPriceKind(String priceKind) {
            PriceKind = priceKind;
        }

        public String getTaxClassNoVer() {
            return TaxClassNoVer;
        }

        public void setTaxClassNoVer(String taxClassNoVer) {
            TaxClassNoVer = taxClassNoVer;
        }

        public String getTaxClassNo() {
            return TaxClassNo;
        }

        public void setTaxClassNo(String taxClassNo) {
            TaxClassNo = taxClassNo;
        }

        public Object getClientGoodsNo() {
            return ClientGoodsNo;
        }

        public void setClientGoodsNo(Object clientGoodsNo) {
            ClientGoodsNo = clientGoodsNo;
        }

        public String getSpecialOfferIdentity() {
            return SpecialOfferIdentity;
        }

        public void setSpecialOfferIdentity(String specialOfferIdentity) {
            SpecialOfferIdentity = specialOfferIdentity;
        }

        public Object getZeroTaxIdentity() {
            return ZeroTaxIdentity;
        }

        public void setZeroTaxIdentity(Object zeroTaxIdentity) {
            ZeroTaxIdentity = zeroTaxIdentity;
        }

        public Object getSpecialOfferIRemark() {
            return SpecialOfferIRemark;
        }

        public void setSpecialOfferIRemark(Object specialOfferIRemark) {
            SpecialOfferIRemark = specialOfferIRemark;
        }

        public String getOilIdentity() {
            return OilIdentity;
        }

        public void setOilIdentity(String oilIdentity) {
            OilIdentity = oilIdentity;
        }

        public String getGuidString() {
            return GuidString;
        }

        public void setGuidString(String guidString) {
            GuidString = guidString;
        }

        /**
         * Typed Object, so test for null and for the actual type before comparing it with a code.
         */
        public Object getDetailType() {
            return DetailType;
        }

        public void setDetailType(Object detailType) {
            DetailType = detailType;
        }

        /**
         * Starts false for each parsed row unless the reply carries a true value for it.
         */
        public boolean isChecked() {
            return IsChecked;
        }

        public void setChecked(boolean checked) {
            // Called by the left adapter's checkbox listener, so the state lives on this row
            // object and not on the recycled view.
            IsChecked = checked;
        }
    }
}
