/*
 * Holds a parsed response made of rows, where each row has an item id, a product number, two
 * quantity totals and a list of detail records. Each detail record carries product, lot, price,
 * tax, date and count values. Gson binds each field to the JSON key spelled exactly like the
 * field, except the detail Id key, which is remapped to IdX. The accessors only store and return,
 * so no value is checked, converted or derived, and row totals are not recomputed from the
 * details.
 */
package com.seldetia.application.bean.operationlose;

import com.google.gson.annotations.SerializedName;
import com.seldetia.application.api.BaseBean;

import java.util.List;

/**
 * As a subclass of BaseBean, Gson also fills whatever fields BaseBean declares from the same JSON
 * object; keys that match no field are skipped without error.
 */
public class OperationOpimizeBean extends BaseBean {

    /**
     * Null when the payload has no rows key or holds JSON null, and an empty list for []; code
     * that loops over getRows() must guard against the null case.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference as is, so later adds or removes on that list show through
     * getRows(), and the reverse.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, which lets Gson create rows on their own without an enclosing
     * OperationOpimizeBean instance.
     */
    public static class RowsBean {

        /**
         * Gson matches keys by exact spelling, so this field is filled only from OperationItemId;
         * a key spelled operationItemId would be ignored and leave 0. Each DetailsBean carries its
         * own OperationItemId with no link to this one.
         */
        private int OperationItemId;
        /**
         * Both totals are taken as delivered and nothing here sums the Details. A row whose
         * details have ScanQuantity 2 and 3 reports TotalScanQuantity 5 only if the source sent 5.
         */
        private int TotalScanQuantity;
        private int TotalQuantity;
        private String ProductNo;
        private List<DetailsBean> Details;

        public int getOperationItemId() {
            return OperationItemId;
        }

        public void setOperationItemId(int OperationItemId) {
            this.OperationItemId = OperationItemId;
        }

        public int getTotalScanQuantity() {
            return TotalScanQuantity;
        }

        public void setTotalScanQuantity(int TotalScanQuantity) {
            this.TotalScanQuantity = TotalScanQuantity;
        }

        public int getTotalQuantity() {
            return TotalQuantity;
        }

        public void setTotalQuantity(int TotalQuantity) {
            this.TotalQuantity = TotalQuantity;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * One element of a row's Details list. It is static nested for the same reason as RowsBean
         * and does not extend BaseBean, so only the fields declared here are bound.
         */
        public static class DetailsBean {

            private String AgentId;
            private String BarCode;
            /**
             * Both flags default to false when their keys are absent, so a missing flag reads the
             * same as an explicit false.
             */
            private boolean CanEdit;
            private boolean HaveChangeByHand;
            /**
             * TaxRate, Price, UnitCost and SalesTaxRate are binary doubles. A Price of 0.1 times a
             * Quantity of 3 yields 0.30000000000000004, so money or tax totals built from these
             * need rounding before display or equality checks.
             */
            private double TaxRate;
            /**
             * Binds the JSON key Id to the field IdX in both directions, so Gson reads Id into IdX
             * and writes IdX back out as Id; the Java accessors keep the IdX name.
             */
            @SerializedName("Id")
            private String IdX;
            /**
             * InDate and ValidDate stay as raw text with no format enforced here, so any date
             * comparison or expiry check must parse them first.
             */
            private String InDate;
            private String LotNo;
            private String Mark;
            private String MarkType;
            private int OperationItemId;
            private double Price;
            private String ProductName;
            private String ProductNo;
            /**
             * Quantity and ScanQuantity are int, so the JSON must give whole numbers; an absent
             * key leaves 0, which cannot be told apart from a real zero.
             */
            private int Quantity;
            private int ScanQuantity;
            private String ServiceId;
            private String ServiceName;
            private String SourceType;
            private String SourceTypeName;
            private String Specification;
            private String SysBakId;
            /**
             * The key must be spelled Toltal exactly as this field is; renaming the field alone
             * would leave it unfilled, since unmatched keys are skipped.
             */
            private int Toltal;
            private double UnitCost;
            private String ValidDate;
            /**
             * Declared as double here, whereas the order detail rows declare SalesTaxRate as int,
             * so moving a value between the two beans needs an explicit conversion.
             */
            private double SalesTaxRate;

            public double getSalesTaxRate() {
                return SalesTaxRate;
            }

            public void setSalesTaxRate(double SalesTaxRate) {
                this.SalesTaxRate = SalesTaxRate;
            }

            public String getAgentId() {
                return AgentId;
            }

            public void setAgentId(String AgentId) {
                this.AgentId = AgentId;
            }

            public String getBarCode() {
                return BarCode;
            }

            public void setBarCode(String BarCode) {
                this.BarCode = BarCode;
            }

            public boolean isCanEdit() {
                return CanEdit;
            }

            public void setCanEdit(boolean CanEdit) {
                this.CanEdit = CanEdit;
            }

            public boolean isHaveChangeByHand() {
                return HaveChangeByHand;
            }

            public void setHaveChangeByHand(boolean HaveChangeByHand) {
                this.HaveChangeByHand = HaveChangeByHand;
            }

            public double getTaxRate() {
                return TaxRate;
            }

            public void setTaxRate(double TaxRate) {
                this.TaxRate = TaxRate;
            }

            public String getIdX() {
                return IdX;
            }

            /**
             * Whatever is set here is what Gson emits under the Id key when this object is
             * serialized.
             */
            public void setIdX(String IdX) {
                this.IdX = IdX;
            }

            public String getInDate() {
                return InDate;
            }

            public void setInDate(String InDate) {
                this.InDate = InDate;
            }

            public String getLotNo() {
                return LotNo;
            }

            public void setLotNo(String LotNo) {
                this.LotNo = LotNo;
            }

            public String getMark() {
                return Mark;
            }

            public void setMark(String Mark) {
                this.Mark = Mark;
            }

            public String getMarkType() {
                return MarkType;
            }

            public void setMarkType(String MarkType) {
                this.MarkType = MarkType;
            }

            public int getOperationItemId() {
                return OperationItemId;
            }

            public void setOperationItemId(int OperationItemId) {
                this.OperationItemId = OperationItemId;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getProductNo() {
                return ProductNo;
            }

            public void setProductNo(String ProductNo) {
                this.ProductNo = ProductNo;
            }

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public int getScanQuantity() {
                return ScanQuantity;
            }

            public void setScanQuantity(int ScanQuantity) {
                this.ScanQuantity = ScanQuantity;
            }

            public String getServiceId() {
                return ServiceId;
            }

            public void setServiceId(String ServiceId) {
                this.ServiceId = ServiceId;
            }

            public String getServiceName() {
                return ServiceName;
            }

            public void setServiceName(String ServiceName) {
                this.ServiceName = ServiceName;
            }

            public String getSourceType() {
                return SourceType;
            }

            public void setSourceType(String SourceType) {
                this.SourceType = SourceType;
            }

            public String getSourceTypeName() {
                return SourceTypeName;
            }

            public void setSourceTypeName(String SourceTypeName) {
                this.SourceTypeName = SourceTypeName;
            }

            public String getSpecification() {
                return Specification;
            }

            public void setSpecification(String Specification) {
                this.Specification = Specification;
            }

            public String getSysBakId() {
                return SysBakId;
            }

            public void setSysBakId(String SysBakId) {
                this.SysBakId = SysBakId;
            }

            public int getToltal() {
                return Toltal;
            }

            public void setToltal(int Toltal) {
                this.Toltal = Toltal;
            }

            public double getUnitCost() {
                return UnitCost;
            }

            public void setUnitCost(double UnitCost) {
                this.UnitCost = UnitCost;
            }

            public String getValidDate() {
                return ValidDate;
            }

            public void setValidDate(String ValidDate) {
                this.ValidDate = ValidDate;
            }
        }

    }
}
