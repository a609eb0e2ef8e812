/*
 * Null-safe checks on a list: whether an index is usable and whether the list has any items.
 */
package com.seldetia.application.util.common;

import java.util.List;

/**
 * 列表下标和内容的检查
 */
public class ValidUtil {

    /**
     * index是list中的有效下标
     */
    public static boolean checkArrSizeValide(int index, List<?> list) {
        // A null list fails. For a list of size 3, only 0, 1 and 2 pass.
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * list不为null且不为空
     */
    public static boolean checkListValid(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
