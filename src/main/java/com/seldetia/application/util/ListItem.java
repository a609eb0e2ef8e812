/*
 * Plain holder for one displayed list row: a field name, a title and a value, all text and all
 * null until set.
 */
package com.seldetia.application.util;

/**
 * 自定义显示的一个列表项：字段名、标题和值
 */
public class ListItem {
    private String filedName;
    private String titleName;
    /**
     * The value is kept as text, and no conversion is done.
     */
    private String value;

    public String getFiledName() {
        return filedName;
    }

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
