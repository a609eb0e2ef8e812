/*
 * Decides whether an item matches the given search text.
 */
package com.seldetia.application.wiget.spinner.mode

/**
 * 根据输入的内容，筛选符合要求的泛型
 */
interface SpinnerFilterMode<T> {
    fun filterMode(searchContent: String, t: T): Boolean
}
