/*
 * Holds the decoded result of a detail query: BaseBean's own members plus a list of rows, each a
 * RowsBean of product, lot, quantity, agent, service and cost fields. Every member is a private
 * field with a plain getter and setter, so the classes have no logic and their calls may come in
 * any order. Until they are set, the rows list and every String stay null and the int fields stay
 * 0.
 */
package com.seldetia.application.bean.operationlose;

import com.seldetia.application.api.BaseBean;

import java.util.List;

public class OperationLoseDetailResult extends BaseBean {

    /**
     * Never created here; getRows returns null until setRows is called, and afterwards returns the
     * same list object that was set, so changes to that list show through.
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
         * SysBakId is a String here, while GetOperationTempDetail.RowsBean keeps a field of the
         * same name as an int, so moving values between the two needs a parse or a formatting
         * step.
         */
        private String SysBakId;
        private String ProductNo;
        private String ProductName;
        private String BarCode;
        private int Mark;
        private String MarkType;
        private int Quantity;
        private String Specification;
        private String LotNo;
        private String ValidDate;
        /**
         * ExistQuantity is stored separately from Quantity; nothing here relates the two or checks
         * that either stays within the other.
         */
        private int ExistQuantity;
        private int AgentId;
        private String AgentName;
        private String GId;
        private int ServiceId;
        private String ServiceName;
        /**
         * UnitCost is held as text, so arithmetic needs a parse first; for example, "12.50" must
         * become 12.5 before it can be multiplied by Quantity.
         */
        private String UnitCost;
        private String Handle;

        public String getHandle() {
            return Handle;
        }

        public void setHandle(String handle) {
            Handle = handle;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getSysBakId() {
            return SysBakId;
        }

        public void setSysBakId(String sysBakId) {
            SysBakId = sysBakId;
        }

        public String getUnitCost() {
            return UnitCost;
        }

        public void setUnitCost(String unitCost) {
            UnitCost = unitCost;
        }

        public int getAgentId() {
            return AgentId;
        }

        public void setAgentId(int agentId) {
            AgentId = agentId;
        }

        public String getAgentName() {
            return AgentName;
        }

        public void setAgentName(String agentName) {
            AgentName = agentName;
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

        public int getExistQuantity() {
            return ExistQuantity;
        }

        public void setExistQuantity(int existQuantity) {
            ExistQuantity = existQuantity;
        }

        public String getGId() {
            return GId;
        }

        /**
         * The parameter has the same name as the field, so this setter needs the this qualifier;
         * the other setters avoid that by using lower-case parameter names.
         */
        public void setGId(String GId) {
            this.GId = GId;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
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

        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int serviceId) {
            ServiceId = serviceId;
        }
    }
}
