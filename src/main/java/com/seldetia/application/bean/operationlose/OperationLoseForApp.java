/*
 * Holds a decoded two-level list: BaseBean's own members, then rows, each with an id, two user
 * name fields, a handling time and a status text, and each row holding its own list of DetailsBean
 * product lines. Every member is a private field with a plain getter and setter, so reading the
 * data is a walk from getRows down to each row's getDetails. Both lists stay null until they are
 * set, so such a walk must check for null at both levels.
 */
package com.seldetia.application.bean.operationlose;

import com.google.gson.annotations.SerializedName;
import com.seldetia.application.api.BaseBean;

import java.util.List;

public class OperationLoseForApp extends BaseBean {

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
         * Field names keep their spelling and capitals as they stand; a mapper that binds by field
         * name would look for keys spelled exactly this way.
         */
        private String ServeiceUserTrueName;
        private String HandleUserTrueName;
        /**
         * Kept as an unparsed string; nothing here checks its format.
         */
        private String HandleTime;
        private String StatusName;
        /**
         * Null, not an empty list, until setDetails is called; under a mapper that binds by field,
         * an absent key would leave it null.
         */
        private List<DetailsBean> Details;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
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

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> details) {
            Details = details;
        }

        public static class DetailsBean {

            // mapped from the JSON key "Id"
            @SerializedName("Id")
            private int IdX;
            private String ProductNo;
            private String ProductName;
            private String Specification;
            private String LotNo;
            private String ValidDate;
            private String BarCode;
            private String Handle;
            private String AgentName;
            /**
             * Apart from the id, Quantity is the only numeric field; the rest of each line, dates
             * included, is kept as raw text.
             */
            private int Quantity;

            /**
             * Code reads and writes the id through getIdX and setIdX, while the annotation keeps
             * its JSON key as Id; renaming the field leaves the JSON binding unchanged as long as
             * the annotation stays.
             */
            public int getIdX() {
                return IdX;
            }

            public void setIdX(int idX) {
                IdX = idX;
            }

            public String getBarCode() {
                return BarCode;
            }

            public void setBarCode(String barCode) {
                BarCode = barCode;
            }

            public String getHandle() {
                return Handle;
            }

            public void setHandle(String handle) {
                Handle = handle;
            }

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int quantity) {
                Quantity = quantity;
            }

            public String getAgentName() {
                return AgentName;
            }

            public void setAgentName(String agentName) {
                AgentName = agentName;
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
        }
    }
}
