/*
 * Sets up a SearchSpinner of plain strings so that an item matches when it contains the typed text
 * and is shown as the string itself.
 */
package com.seldetia.application.wiget.spinner

import android.content.Context
import android.util.AttributeSet
import com.seldetia.application.wiget.spinner.mode.SpinnerContentMode
import com.seldetia.application.wiget.spinner.mode.SpinnerFilterMode

/**
 * 一般的匹配字符串的下拉框
 */
class StringSearchSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SearchSpinner<String>(context, attrs, defStyleAttr) {

    init {
        setFilterMode(object : SpinnerFilterMode<String> {
            override fun filterMode(searchContent: String, t: String): Boolean {
                // This is a case-sensitive substring test, and an empty search string matches
                // every item.
                return t.contains(searchContent)
            }
        })
        setContentMode(object : SpinnerContentMode<String> {
            override fun getContent(t: String): String {
                return t
            }
        })
    }
}
