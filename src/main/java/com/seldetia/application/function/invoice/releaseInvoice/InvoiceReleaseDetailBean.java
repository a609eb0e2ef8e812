/*
 * Holds the reply of an invoice detail request and each detail row inside it. The outer object
 * carries a status code, a message and the list of rows. InvoiceReleaseDetailSortActivity treats
 * status 0 as a failure and shows msg. InvoiceReleaseDialog reads the first row's note and the
 * number of rows. Only the nested RowsBean implements Serializable, so a list of rows can pass
 * between screens as an Intent extra, while the whole reply object is handed to dialogs by
 * reference. Field names are capitalized, and the sort screen writes each row back out under keys
 * spelled the same way.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import java.io.Serializable;
import java.util.List;

/**
 * Reply envelope. status and msg report the outcome, rows holds the detail lines, and total, data
 * and footer are simply stored and returned.
 */
public class InvoiceReleaseDetailBean {
    private int total;
    private Object data;
    private Object footer;
    /**
     * Read after saving: 0 keeps the sort screen open and shows msg, and any other value closes
     * it. As a primitive it is 0 when never set, which also counts as failure.
     */
    private int status;
    /**
     * Typed Object so any JSON value fits. Callers turn it into text with toString, so it needs to
     * be non-null whenever status is 0.
     */
    private Object msg;
    /**
     * Detail lines. InvoiceReleaseDialog reads element 0 and the size, so it expects a non-null
     * list with at least one row.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    /**
     * Plain setters with no checks; any value, including negatives, is stored as given.
     */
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

    /**
     * One invoice detail line. It is Serializable so the sort screen can receive an ArrayList of
     * these through getSerializableExtra. Each field is a primitive, a String or an Object. The
     * Object fields hold whatever value was set, and that value must itself be serializable for
     * the transfer to succeed.
     */
    public static class RowsBean implements Serializable {

        /**
         * Primitive fields such as this default to 0 or false when never set, so a missing value
         * cannot be told apart from a real zero.
         */
        private int Id;
        private String SaleItemId;
        private String SaleItemCode;
        private String CreditBillCode;
        private String OriginProductName;
        private String ProductName;
        private String PackUnit;
        private String Specification;
        /**
         * Quantity, Amount, TaxRate, TaxAmount and Price are doubles. The sort screen writes them
         * with JSONObject.put(double), which throws JSONException for NaN or infinity.
         */
        private double Quantity;
        private double Amount;
        private double TaxRate;
        /**
         * Object fields like this keep whatever value they were given. When one is null,
         * JSONObject.put in the sort screen drops that key, so it is absent from the saved row
         * rather than written as null.
         */
        private Object TaxItem;
        private Object DiscountAmount;
        private double TaxAmount;
        private Object DiscountTaxAmount;
        private Object DiscountRate;
        private double Price;
        private String PriceKind;
        private String TaxClassNoVer;
        /**
         * Edited as text in InvoiceReleaseEditDetailDialog, which shows an empty box when this is
         * null and otherwise its toString.
         */
        private Object TaxClassNo;
        private Object ClientGoodsNo;
        private String SpecialOfferIdentity;
        private Object ZeroTaxIdentity;
        private Object SpecialOfferIRemark;
        private String OilIdentity;
        private String PayerName;
        private Object GuidString;
        private Object TaxProductName;
        private int CompanyId;
        private Object ServiceId;
        private int HospitalId;
        /**
         * The only boolean field; its getter follows the is-prefix form, which gives isIsChecked.
         */
        private boolean IsChecked;
        /**
         * Held as an int here, while the sort screen separately reads an IsPublish Intent extra as
         * a String.
         */
        private int IsPublish;
        private int IsDownload;
        private Object IsAccountSales;
        private int OriginId;
        /**
         * Prefills the note box of InvoiceReleaseDialog from the first row. The sort screen's save
         * does not write this field.
         */
        private Object InvoiceNote;

        public Object getInvoiceNote() {
            return InvoiceNote;
        }

        public void setInvoiceNote(Object invoiceNote) {
            // The field is assigned directly. Its capitalized name differs from the lower-case
            // parameter, so no this-qualifier is needed; the same holds for every setter in this
            // class.
            InvoiceNote = invoiceNote;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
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

        public String getPackUnit() {
            return PackUnit;
        }

        public void setPackUnit(String packUnit) {
            PackUnit = packUnit;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String specification) {
            Specification = specification;
        }

        /**
         * Getters return the stored value unchanged, with no rounding or formatting; the adapter
         * prints Price exactly as returned.
         */
        public double getQuantity() {
            return Quantity;
        }

        public void setQuantity(double quantity) {
            Quantity = quantity;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getTaxRate() {
            return TaxRate;
        }

        public void setTaxRate(double taxRate) {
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

        public double getTaxAmount() {
            return TaxAmount;
        }

        public void setTaxAmount(double taxAmount) {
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

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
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

        public Object getTaxClassNo() {
            return TaxClassNo;
        }

        public void setTaxClassNo(Object taxClassNo) {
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

        public String getPayerName() {
            return PayerName;
        }

        public void setPayerName(String payerName) {
            PayerName = payerName;
        }

        public Object getGuidString() {
            return GuidString;
        }

        public void setGuidString(Object guidString) {
            GuidString = guidString;
        }

        public Object getTaxProductName() {
            return TaxProductName;
        }

        public void setTaxProductName(Object taxProductName) {
            TaxProductName = taxProductName;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public Object getServiceId() {
            return ServiceId;
        }

        public void setServiceId(Object serviceId) {
            ServiceId = serviceId;
        }

        public int getHospitalId() {
            return HospitalId;
        }

        public void setHospitalId(int hospitalId) {
            HospitalId = hospitalId;
        }

        /**
         * Called under this name by the sort screen to fill the IsChecked key.
         */
        public boolean isIsChecked() {
            return IsChecked;
        }

        public void setIsChecked(boolean isChecked) {
            IsChecked = isChecked;
        }

        public int getIsPublish() {
            return IsPublish;
        }

        public void setIsPublish(int isPublish) {
            IsPublish = isPublish;
        }

        public int getIsDownload() {
            return IsDownload;
        }

        public void setIsDownload(int isDownload) {
            IsDownload = isDownload;
        }

        public Object getIsAccountSales() {
            return IsAccountSales;
        }

        public void setIsAccountSales(Object isAccountSales) {
            IsAccountSales = isAccountSales;
        }

        /**
         * Both OriginId and Id are written back by the sort screen, each under its own key.
         */
        public int getOriginId() {
            return OriginId;
        }

        public void setOriginId(int originId) {
            OriginId = originId;
        }

    }
}
