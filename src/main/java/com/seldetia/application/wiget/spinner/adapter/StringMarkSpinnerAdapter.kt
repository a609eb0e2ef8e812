/*
 * Draws string items as TextViews with black 15sp text and 4px left padding, reusing the passed-in
 * view when there is one. In search mode it colours the first occurrence of the search text with
 * matchedColor.
 */
package com.seldetia.application.wiget.spinner.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seldetia.application.wiget.spinner.utils.leftPadding
import com.seldetia.application.wiget.spinner.utils.textColor

/**
 * 具有高亮作用的适配器
 */
class StringMarkSpinnerAdapter : BaseSpinnerAdapter<String>() {
    /**
     * This is the ARGB colour used for the highlight span, and -0x10000 equals 0xFFFF0000, which
     * is opaque red.
     */
    var matchedColor = -0x10000

    override fun getNormalView(position: Int, convertView: View?, parent: ViewGroup): View {
        var proxyConvertView = convertView
        if (proxyConvertView == null) {
            proxyConvertView = TextView(parent.context)
        }
        // The cast assumes any reused view is a TextView, so a view of another type throws
        // ClassCastException.
        proxyConvertView as TextView
        proxyConvertView.text = getItem(position)
        proxyConvertView.textColor = -0x1000000
        proxyConvertView.textSize = 15f
        proxyConvertView.gravity = Gravity.CENTER_VERTICAL
        proxyConvertView.leftPadding = 4
        return proxyConvertView
    }

    override fun getSearchView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        searchText: String
    ): View {
        var proxyConvertView = convertView
        if (proxyConvertView == null) {
            proxyConvertView = TextView(parent.context)
        }
        proxyConvertView as TextView
        // This finds only the first, case-sensitive occurrence. For example, item "banana" with
        // search "an" gives start 1, so the span below colours indices 1 to 2 and the later "an"
        // stays black.
        val start = getItem(position).indexOf(searchText)
        if (start != -1) {
            val builder = SpannableString(
                getItem(
                    position
                )
            )
            builder.setSpan(
                ForegroundColorSpan(matchedColor),
                start,
                start + searchText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            proxyConvertView.text = builder
        } else {
            proxyConvertView.text = getItem(position)
        }
        // The styling is applied after the text on both branches, so a reused view ends with the
        // same look whether or not it matched.
        proxyConvertView.textColor = -0x1000000
        proxyConvertView.textSize = 15f
        proxyConvertView.gravity = Gravity.CENTER_VERTICAL
        proxyConvertView.leftPadding = 4
        return proxyConvertView

    }
}
