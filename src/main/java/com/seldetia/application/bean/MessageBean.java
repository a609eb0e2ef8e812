/*
 * Wraps a list of message rows, each holding a submit time, a bill code, a person's name and a
 * remark, all as Strings, behind plain getters and setters.
 */
package com.seldetia.application.bean;

import java.util.List;

public class MessageBean {

    /**
     * SubmitTime : 2018-12-25 16:16:28
     * BillCode : 销售单WXD1900003
     * TrueName : 系统管理员
     * Remark : 请及时上传
     */

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * These four String fields are the ones the sample block above rows describes; SubmitTime
     * stays text and is never parsed into a date here.
     */
    public static class RowsBean {
        private String SubmitTime;
        private String BillCode;
        private String TrueName;
        private String Remark;

        public String getSubmitTime() {
            return SubmitTime;
        }

        public void setSubmitTime(String submitTime) {
            SubmitTime = submitTime;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        public String getBillCode() {
            return BillCode;
        }

        public void setBillCode(String billCode) {
            BillCode = billCode;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }
}
