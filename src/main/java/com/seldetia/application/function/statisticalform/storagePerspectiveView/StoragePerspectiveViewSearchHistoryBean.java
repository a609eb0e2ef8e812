/*
 * Plain holder for a search-history entry's group type, group name and type, all kept as strings
 * and exposed both as public fields and through matching getters and setters.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

public class StoragePerspectiveViewSearchHistoryBean {
    public String GroupType;
    public String GroupName;
    public String type;

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
