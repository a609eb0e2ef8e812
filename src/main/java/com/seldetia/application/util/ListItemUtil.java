/*
 * Builds display rows from an object by reading, through reflection, the fields named as keys in a
 * map and pairing each value with the title stored under that key.
 */
package com.seldetia.application.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListItemUtil {

    /**
     * 获得自定义显示数据（一个列表项 一个值）
     * @param obj
     * @param fieldNameMap
     * @return
     */
    public static List<ListItem> getListItemListByObject(Object obj, Map<String, String> fieldNameMap) {
        List<ListItem> listItemList = new ArrayList<>();
        //没有需要显示的字符串
        if (fieldNameMap.size() == 0) {
            return listItemList;
        }

        // getDeclaredFields returns only fields declared on the object's own class, so a key
        // naming an inherited field produces no row.
        Field[] fields = obj.getClass().getDeclaredFields();
        // Rows follow the map's iteration order; a key matching no field is skipped.
        for (Map.Entry<String, String> stringStringEntry : fieldNameMap.entrySet()) {
            String fieldName = stringStringEntry.getKey();
            String titleName = stringStringEntry.getValue();
            for (Field field : fields) {
                if (!fieldName.equals(field.getName())) {
                    continue;
                }
                boolean accessible = field.isAccessible();
                ListItem listItem = new ListItem();
                field.setAccessible(true);
                listItem.setFiledName(fieldName);
                listItem.setTitleName(titleName);
                try {
                    // The field must hold a String or null. If IllegalAccessException is thrown,
                    // the row is still added, with its value left unset.
                    listItem.setValue((String) field.get(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The previous accessibility flag is put back after each read.
                field.setAccessible(accessible);//恢复属性访问权限
                listItemList.add(listItem);
            }
        }
        return listItemList;
    }
}
