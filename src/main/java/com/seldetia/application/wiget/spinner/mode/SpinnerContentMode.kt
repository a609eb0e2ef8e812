/*
 * Converts an item of type T into its string content.
 */
package com.seldetia.application.wiget.spinner.mode

/**
 * 将泛型转换成字符串
 */
interface SpinnerContentMode<T> {
    fun getContent(t: T): String
}
