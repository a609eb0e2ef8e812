/*
 * Creates an object of a type that is named only as a generic argument, found by walking the given
 * object's class chain with reflection.
 */
package com.seldetia.application.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP的中间层和数据层由页面类的泛型参数创建
 */
public class TUtil {

    /**
     * 创建o的类继承链上第一个带泛型参数的父类的第i个参数的实例；
     * 该参数不是可创建的类时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Class<?> c = o.getClass();
        while (c != null) {
            Type superType = c.getGenericSuperclass();
            // The search stops at the nearest parameterized superclass. For example, for Page
            // extends Base<A, B>, getT(page, 1) creates a B, and an i past the argument count
            // throws ArrayIndexOutOfBoundsException.
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[i];
                if (arg instanceof ParameterizedType) {
                    // A generic argument such as List<String> is reduced to its raw class List.
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (!(arg instanceof Class)) {
                    return null;
                }
                try {
                    // Needs a no-argument constructor that can be reached. An interface or
                    // abstract class ends in the catch and returns null.
                    return (T) ((Class<?>) arg).newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
