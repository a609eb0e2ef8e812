/*
 * Declares a one-method callback that receives a single value of type T.
 */
package com.seldetia.application.wiget.functions

interface Action1<T> {
    fun call(bean: T)
}
