/*
 * Holds one inventory-analysis result: an overall count, three overall cost sums, and five lists
 * that break the same figures down by company, service, hospital, producer and product type. It
 * only stores values. No method computes, checks or links them, so the totals agree with the
 * per-group figures only when the code that fills the bean makes them agree. The five nested group
 * types carry the same six fields but share no common supertype, so code that walks the breakdowns
 * has to handle each list on its own.
 */
package com.seldetia.application.bean.InventoryAnalysis;

import java.util.List;

public class InventoryAnalysisStatistics {

    /**
     * Starts at 0 until set; as an int it holds at most 2,147,483,647.
     */
    private int TotalCount;
    /**
     * Overall BZ unit-cost total, 0.0 until set; each group bean carries a matching
     * GroupBZUnitCost, but nothing here adds those up into this field.
     */
    private double SumTotalBZUnitCost;
    /**
     * Overall unit-cost total, kept next to the groups' GroupUnitCost values with no link enforced
     * between them.
     */
    private double SumTotalUnitCost;
    /**
     * A double like the matching per-group GroupNoTaxCost, so the fractional part of the no-tax
     * sum is kept; for example, groups of 10.4 and 20.4 sum to 30.8.
     */
    private double SumTotalNoTaxCost;
    /**
     * Null until setGroupCompany runs, so readers must check for null before iterating; unlike
     * BaseRowsBeanV2.getRows, the getter here does not substitute an empty list.
     */
    private List<GroupCompanyBean> GroupCompany;
    /**
     * The same null-until-set rule holds for this list and the three after it.
     */
    private List<GroupServiceBean> GroupService;
    private List<GroupHospitalBean> GroupHospital;
    private List<GroupProducerBean> GroupProducer;
    private List<GroupProductTypeBean> GroupProductType;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public double getSumTotalBZUnitCost() {
        return SumTotalBZUnitCost;
    }

    public void setSumTotalBZUnitCost(double SumTotalBZUnitCost) {
        this.SumTotalBZUnitCost = SumTotalBZUnitCost;
    }

    public double getSumTotalUnitCost() {
        return SumTotalUnitCost;
    }

    public void setSumTotalUnitCost(double SumTotalUnitCost) {
        this.SumTotalUnitCost = SumTotalUnitCost;
    }

    public double getSumTotalNoTaxCost() {
        return SumTotalNoTaxCost;
    }

    public void setSumTotalNoTaxCost(double SumTotalNoTaxCost) {
        this.SumTotalNoTaxCost = SumTotalNoTaxCost;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<GroupCompanyBean> getGroupCompany() {
        return GroupCompany;
    }

    /**
     * Keeps the caller's reference, so later edits to that list show up here; passing null puts
     * the breakdown back to unset.
     */
    public void setGroupCompany(List<GroupCompanyBean> GroupCompany) {
        this.GroupCompany = GroupCompany;
    }

    public List<GroupServiceBean> getGroupService() {
        return GroupService;
    }

    public void setGroupService(List<GroupServiceBean> GroupService) {
        this.GroupService = GroupService;
    }

    public List<GroupHospitalBean> getGroupHospital() {
        return GroupHospital;
    }

    public void setGroupHospital(List<GroupHospitalBean> GroupHospital) {
        this.GroupHospital = GroupHospital;
    }

    public List<GroupProducerBean> getGroupProducer() {
        return GroupProducer;
    }

    public void setGroupProducer(List<GroupProducerBean> GroupProducer) {
        this.GroupProducer = GroupProducer;
    }

    public List<GroupProductTypeBean> getGroupProductType() {
        return GroupProductType;
    }

    public void setGroupProductType(List<GroupProductTypeBean> GroupProductType) {
        this.GroupProductType = GroupProductType;
    }

    /**
     * One entry of the company breakdown: a name, an id of any type, an int quantity and three
     * double cost figures for that group.
     */
    public static class GroupCompanyBean {

        private String GroupName;
        /**
         * Typed as Object, so any id type fits; readers have to test the runtime type before
         * casting, and a cast to the wrong type throws ClassCastException.
         */
        private Object GroupId;
        /**
         * Whole units only; a fractional quantity cannot be stored here, unlike the three cost
         * fields.
         */
        private int GroupQuantity;
        private double GroupUnitCost;
        private double GroupBZUnitCost;
        /**
         * No-tax cost for this company group; the overall SumTotalNoTaxCost is a separate field
         * that this bean does not keep in step with the groups.
         */
        private double GroupNoTaxCost;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupQuantity() {
            return GroupQuantity;
        }

        public void setGroupQuantity(int GroupQuantity) {
            this.GroupQuantity = GroupQuantity;
        }

        public double getGroupUnitCost() {
            return GroupUnitCost;
        }

        public void setGroupUnitCost(double GroupUnitCost) {
            this.GroupUnitCost = GroupUnitCost;
        }

        public double getGroupBZUnitCost() {
            return GroupBZUnitCost;
        }

        public void setGroupBZUnitCost(double GroupBZUnitCost) {
            this.GroupBZUnitCost = GroupBZUnitCost;
        }

        public double getGroupNoTaxCost() {
            return GroupNoTaxCost;
        }

        public void setGroupNoTaxCost(double GroupNoTaxCost) {
            this.GroupNoTaxCost = GroupNoTaxCost;
        }
    }

    /**
     * Same fields and accessors as GroupCompanyBean, used for the service breakdown; with no
     * shared supertype, a field added to one group type must be added to all five by hand for the
     * lists to stay alike.
     */
    public static class GroupServiceBean {

        private String GroupName;
        /**
         * Object-typed like GroupCompanyBean.GroupId, with the same need to check the type before
         * casting.
         */
        private Object GroupId;
        private int GroupQuantity;
        private double GroupUnitCost;
        private double GroupBZUnitCost;
        private double GroupNoTaxCost;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupQuantity() {
            return GroupQuantity;
        }

        public void setGroupQuantity(int GroupQuantity) {
            this.GroupQuantity = GroupQuantity;
        }

        public double getGroupUnitCost() {
            return GroupUnitCost;
        }

        public void setGroupUnitCost(double GroupUnitCost) {
            this.GroupUnitCost = GroupUnitCost;
        }

        public double getGroupBZUnitCost() {
            return GroupBZUnitCost;
        }

        public void setGroupBZUnitCost(double GroupBZUnitCost) {
            this.GroupBZUnitCost = GroupBZUnitCost;
        }

        public double getGroupNoTaxCost() {
            return GroupNoTaxCost;
        }

        public void setGroupNoTaxCost(double GroupNoTaxCost) {
            this.GroupNoTaxCost = GroupNoTaxCost;
        }
    }

    /**
     * Hospital breakdown entry, field for field the same as GroupCompanyBean.
     */
    public static class GroupHospitalBean {

        private String GroupName;
        private Object GroupId;
        private int GroupQuantity;
        private double GroupUnitCost;
        private double GroupBZUnitCost;
        private double GroupNoTaxCost;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public Object getGroupId() {
            return GroupId;
        }

        /**
         * Accepts any object or null; no check is made on what is stored.
         */
        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupQuantity() {
            return GroupQuantity;
        }

        public void setGroupQuantity(int GroupQuantity) {
            this.GroupQuantity = GroupQuantity;
        }

        public double getGroupUnitCost() {
            return GroupUnitCost;
        }

        public void setGroupUnitCost(double GroupUnitCost) {
            this.GroupUnitCost = GroupUnitCost;
        }

        public double getGroupBZUnitCost() {
            return GroupBZUnitCost;
        }

        public void setGroupBZUnitCost(double GroupBZUnitCost) {
            this.GroupBZUnitCost = GroupBZUnitCost;
        }

        public double getGroupNoTaxCost() {
            return GroupNoTaxCost;
        }

        public void setGroupNoTaxCost(double GroupNoTaxCost) {
            this.GroupNoTaxCost = GroupNoTaxCost;
        }
    }

    /**
     * Producer breakdown entry with the same six fields as the other group types.
     */
    public static class GroupProducerBean {

        private String GroupName;
        private Object GroupId;
        private int GroupQuantity;
        private double GroupUnitCost;
        private double GroupBZUnitCost;
        private double GroupNoTaxCost;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupQuantity() {
            return GroupQuantity;
        }

        public void setGroupQuantity(int GroupQuantity) {
            this.GroupQuantity = GroupQuantity;
        }

        public double getGroupUnitCost() {
            return GroupUnitCost;
        }

        public void setGroupUnitCost(double GroupUnitCost) {
            this.GroupUnitCost = GroupUnitCost;
        }

        public double getGroupBZUnitCost() {
            return GroupBZUnitCost;
        }

        public void setGroupBZUnitCost(double GroupBZUnitCost) {
            this.GroupBZUnitCost = GroupBZUnitCost;
        }

        public double getGroupNoTaxCost() {
            return GroupNoTaxCost;
        }

        public void setGroupNoTaxCost(double GroupNoTaxCost) {
            this.GroupNoTaxCost = GroupNoTaxCost;
        }
    }

    /**
     * Product-type breakdown entry, the last of the five parallel group types.
     */
    public static class GroupProductTypeBean {

        private String GroupName;
        private Object GroupId;
        private int GroupQuantity;
        private double GroupUnitCost;
        private double GroupBZUnitCost;
        private double GroupNoTaxCost;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupQuantity() {
            return GroupQuantity;
        }

        public void setGroupQuantity(int GroupQuantity) {
            // Stores the value as given; zero and negative quantities are not rejected.
            this.GroupQuantity = GroupQuantity;
        }

        public double getGroupUnitCost() {
            return GroupUnitCost;
        }

        public void setGroupUnitCost(double GroupUnitCost) {
            this.GroupUnitCost = GroupUnitCost;
        }

        public double getGroupBZUnitCost() {
            return GroupBZUnitCost;
        }

        public void setGroupBZUnitCost(double GroupBZUnitCost) {
            this.GroupBZUnitCost = GroupBZUnitCost;
        }

        public double getGroupNoTaxCost() {
            return GroupNoTaxCost;
        }

        public void setGroupNoTaxCost(double GroupNoTaxCost) {
            // Plain assignment like every setter here, so NaN or infinite values are stored
            // unchanged.
            this.GroupNoTaxCost = GroupNoTaxCost;
        }
    }
}
