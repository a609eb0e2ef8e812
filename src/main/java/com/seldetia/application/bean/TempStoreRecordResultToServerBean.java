/*
 * Describes one product, with identity fields, four quantity totals and a Detail list of per-entry
 * breakdowns, set and read only through accessors. Nothing here computes a total, checks it
 * against the Detail entries, or validates any value. Accessor names follow the fields' mixed
 * casing, such as getSumUsedQty beside getSumUnUsedQTY, so anything matching properties by name
 * sees these exact spellings.
 */
package com.seldetia.application.bean;

import java.util.List;

public class TempStoreRecordResultToServerBean {

    /**
     * Mark is an int while MarkType is a String. The same pairing repeats in DetailBean.
     */
    private int Mark;
    private int ProductId;
    private String ProductName;
    private String BarCode;
    private String ProductNo;
    private String Specification;
    private String ValidDate;
    private String LotNo;
    private String MarkType;

    /**
     * The four totals are independent. If SumUsedQty is set to 2 and SumUnUsedQTY to 3, SumQTY
     * stays at whatever was last set, 0 by default.
     */
    private int SumUsedQty;
    private int SumUnUsedQTY;
    private int SumUnCheckQTY;
    private int SumQTY;
    /**
     * Null until setDetail is called. The setter stores the caller's list reference itself, so
     * later changes to that list show through getDetail.
     */
    private List<DetailBean> Detail;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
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

    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public String getLotNo() {
        return LotNo;
    }

    public void setLotNo(String lotNo) {
        LotNo = lotNo;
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

    public int getSumUsedQty() {
        return SumUsedQty;
    }

    public void setSumUsedQty(int sumUsedQty) {
        SumUsedQty = sumUsedQty;
    }

    public int getSumUnUsedQTY() {
        return SumUnUsedQTY;
    }

    public void setSumUnUsedQTY(int sumUnUsedQTY) {
        SumUnUsedQTY = sumUnUsedQTY;
    }

    public int getSumUnCheckQTY() {
        return SumUnCheckQTY;
    }

    public void setSumUnCheckQTY(int sumUnCheckQTY) {
        SumUnCheckQTY = sumUnCheckQTY;
    }

    public int getSumQTY() {
        return SumQTY;
    }

    public void setSumQTY(int sumQTY) {
        SumQTY = sumQTY;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public void setDetail(List<DetailBean> detail) {
        Detail = detail;
    }

    /**
     * One entry of a product's breakdown: used, unused and unchecked counts, plus a Quantity that
     * is not derived from them. It also holds department, person, in-date, Id, Mark, Auto,
     * MarkType and a ProductNo independent of the parent's.
     */
    public static class DetailBean {

        private int UsedQty;
        private int UnUsedQTY;
        private int UnCheckQTY;
        private String HospitalDeptName;
        private String HospitalPersonName;
        private String InDate;
        private int Quantity;
        private int Id;
        private int Mark;
        /**
         * A plain int with no range enforced; it defaults to 0 when never set.
         */
        private int Auto;
        private String MarkType;
        private String ProductNo;

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String productNo) {
            ProductNo = productNo;
        }

        public String getInDate() {
            return InDate;
        }

        public void setInDate(String inDate) {
            InDate = inDate;
        }

        public String getHospitalDeptName() {
            return HospitalDeptName;
        }

        public void setHospitalDeptName(String hospitalDeptName) {
            HospitalDeptName = hospitalDeptName;
        }

        public String getHospitalPersonName() {
            return HospitalPersonName;
        }

        public void setHospitalPersonName(String hospitalPersonName) {
            HospitalPersonName = hospitalPersonName;
        }

        public int getUsedQty() {
            return UsedQty;
        }

        public void setUsedQty(int usedQty) {
            UsedQty = usedQty;
        }

        public int getUnUsedQTY() {
            return UnUsedQTY;
        }

        public void setUnUsedQTY(int unUsedQTY) {
            UnUsedQTY = unUsedQTY;
        }

        public int getUnCheckQTY() {
            return UnCheckQTY;
        }

        public void setUnCheckQTY(int unCheckQTY) {
            UnCheckQTY = unCheckQTY;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getMark() {
            return Mark;
        }

        public void setMark(int mark) {
            Mark = mark;
        }

        public int getAuto() {
            return Auto;
        }

        public void setAuto(int auto) {
            Auto = auto;
        }

        public String getMarkType() {
            return MarkType;
        }

        public void setMarkType(String markType) {
            MarkType = markType;
        }
    }
}
