/*
 * Child row under ShowLocationLevel0Bean, holding a quantity and a valid-date string; its item
 * type of 1 separates it from the parent's type 0.
 */
package com.seldetia.application.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShowLocationLevel1Bean implements MultiItemEntity {
    private int Quantity;
    private String ValiDate;

    public ShowLocationLevel1Bean(int quantity, String validDate) {
        Quantity = quantity;
        ValiDate = validDate;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getValidDate() {
        return ValiDate;
    }

    /**
     * The setter is spelled setValiDate while the getter is getValidDate; both act on the same
     * ValiDate field.
     */
    public void setValiDate(String validDate) {
        ValiDate = validDate;
    }


    @Override
    public int getItemType() {
        return 1;
    }
}
