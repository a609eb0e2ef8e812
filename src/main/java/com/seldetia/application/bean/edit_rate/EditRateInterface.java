/*
 * Defines what an editable row must offer: an id, setters for its sales rate and tax rate, and a
 * checked state; every implementer must also be Parcelable.
 */
package com.seldetia.application.bean.edit_rate;

import android.os.Parcelable;

public interface EditRateInterface extends Parcelable {

    /**
     * 获取对象id
     *
     * @return
     */
    String getId();

    /**
     * 设置销售单价
     */
    void setSalesRate(String salesRate);

    /**
     * 设置采购增值税率
     */
    void setTaxRate(String taxRate);

    /**
     * 获取选中状态
     *
     * @return
     */
    boolean getCheckStatus();

    /**
     * 设置选中状态
     */
    void setCheckStatus(boolean b);
}
