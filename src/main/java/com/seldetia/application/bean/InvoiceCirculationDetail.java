/*
 * Holds one page of circulation results: a total count plus a list of RowsBean rows. Each row
 * carries a merchant name, a contact person, an amount, two lottery status strings, a department,
 * an ordering number and an object id. All access goes through plain getters and setters with no
 * checks, so the list and every String field stay null until set.
 */
package com.seldetia.application.bean;

import java.util.List;

public class InvoiceCirculationDetail {
    /**
     * total is stored apart from rows, and nothing here ties it to rows.size(), so a caller must
     * not assume the two agree.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * The capitalized field names are kept exactly as spelled, matching the keys in the sample
     * comment below, so renaming a field changes which key it pairs with.
     */
    public static class RowsBean {
        /**
         * HospitalName : 商家
         * HospitalPersonName : XXX
         * Money : null
         * LotteryStatus : 已摇号/未摇号
         * DeptName : 商务部
         * ObjectId: "6036ae38-b7fb-4f96-9fe2-ad110de1d509",
         */

        private String HospitalName;
        private String HospitalPersonName;
        /**
         * Money is typed Object, and the sample shows it as null, so callers must check for null
         * and for the runtime type before using it as a number.
         */
        private Object Money;
        private String LotteryStatus;
        private String DeptName;
        /**
         * OrderBy is a primitive int, so a row that never had it set reads as 0 rather than null.
         */
        private int OrderBy;
        private String WinLotteryStatus;
        private String ObjectId;

        public int getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(int orderBy) {
            OrderBy = orderBy;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String deptName) {
            DeptName = deptName;
        }

        public String getLotteryStatus() {
            return LotteryStatus;
        }

        public void setLotteryStatus(String lotteryStatus) {
            LotteryStatus = lotteryStatus;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public Object getMoney() {
            return Money;
        }

        public void setMoney(Object money) {
            Money = money;
        }

        public String getHospitalPersonName() {
            return HospitalPersonName;
        }

        public void setHospitalPersonName(String hospitalPersonName) {
            HospitalPersonName = hospitalPersonName;
        }

        public String getWinLotteryStatus() {
            return WinLotteryStatus;
        }

        public void setWinLotteryStatus(String winLotteryStatus) {
            WinLotteryStatus = winLotteryStatus;
        }

        public String getObjectId() {
            return ObjectId;
        }

        public void setObjectId(String objectId) {
            ObjectId = objectId;
        }
    }
}
