/*
 * Row list of a surgery's loss registrations, where each row has an id, a status code with its
 * display name, two user names and a handling time kept as text.
 */
package com.seldetia.application.bean.operationlose;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 手术的损耗登记列表(api/Operation/LoseProduct/LoseForApp)：每行一张登记单，
 * 状态码 Status 及其名称（服务端的键为 StatusName，同一接口的 OperationLoseForApp 和 OperationRelativeDetail 亦然）
 */
public class OperationLoseDetailBean {

    /**
     * Null when the reply has no rows key.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private int Id;
        /**
         * Numeric code; StatusValue carries its display text.
         */
        private int Status;
        /**
         * Filled from the StatusName key, not from a StatusValue key, through the annotation on
         * its setter.
         */
        private String StatusValue;
        /**
         * The spelling matches the payload key.
         */
        private String ServeiceUserTrueName;
        private String HandleUserTrueName;
        /**
         * Text as sent; it is not parsed into a date here.
         */
        private String HandleTime;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getStatusValue() {
            return StatusValue;
        }

        /**
         * fastjson takes the key name from this setter annotation when deserializing, so moving or
         * dropping it leaves the field null.
         */
        @JSONField(name = "StatusName")
        public void setStatusValue(String statusValue) {
            StatusValue = statusValue;
        }

        public String getServeiceUserTrueName() {
            return ServeiceUserTrueName;
        }

        public void setServeiceUserTrueName(String serveiceUserTrueName) {
            ServeiceUserTrueName = serveiceUserTrueName;
        }

        public String getHandleUserTrueName() {
            return HandleUserTrueName;
        }

        public void setHandleUserTrueName(String handleUserTrueName) {
            HandleUserTrueName = handleUserTrueName;
        }

        public String getHandleTime() {
            return HandleTime;
        }

        public void setHandleTime(String handleTime) {
            HandleTime = handleTime;
        }
    }
}
