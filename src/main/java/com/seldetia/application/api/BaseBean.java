/*
 * Generic id/name record used as a spinner item and as the element of row lists. Equality and
 * hashing use id, name, code and type, while ordering uses only sequence. So two beans can sort as
 * equals yet not be equal, and the reverse.
 */
package com.seldetia.application.api;

import android.text.TextUtils;

import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

import java.util.Objects;

public class BaseBean implements BaseCreateActivity.SpinnerBean, Comparable {

    public int Id;
    public String Name;
    public String Code;
    /**
     * Selection state lives on the item itself and is left out of equals and hashCode.
     */
    public boolean isSelect = false;
    public String Type;
    public int TaxRate;//税率
    public int sequence;


    public BaseBean() {
    }

    public BaseBean(int id, String name) {
        Id = id;
        Name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(int taxRate) {
        TaxRate = taxRate;
    }

    @Override
    public String getParameterValue() {
        // The spinner value is the id as text, so id 7 gives "7".
        return "" + Id;
    }

    @Override
    public String toString() {
        // A null or empty name shows as an empty string rather than "null".
        return TextUtils.isEmpty(Name) ? "" : Name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BaseBean)) return false;
        BaseBean baseBean = (BaseBean) obj;

        return getId() == baseBean.getId() && Objects.equals(getName(), baseBean.getName())
                && Objects.equals(getCode(), baseBean.getCode()) && Objects.equals(getType(), baseBean.getType());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getCode(), getType());
    }

    @Override
    public int compareTo(Object o) {
        // Comparing with anything other than a BaseBean throws instead of returning a result.
        if (!(o instanceof BaseBean)) {
            throw new ClassCastException("不能转换为BaseBean类型的对象...");
        }
        BaseBean c = (BaseBean) o;
        // Sorts by descending sequence. With this at 2 and the other at 5 the result is 3, so the
        // bean with sequence 5 comes first.
        return c.getSequence() - this.sequence;
    }

    /**
     * Concrete subclass of BaseRowsBeanV2 bound to BaseBean.
     */
    public static class BaseBeanContainer extends BaseRowsBeanV2<BaseBean> {
    }
}
