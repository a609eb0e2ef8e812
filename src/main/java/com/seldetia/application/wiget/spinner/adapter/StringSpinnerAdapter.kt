/*
 * Shows string items as vertically centred 15sp TextViews, and draws search results exactly like
 * normal rows, with no highlighting.
 */
package com.seldetia.application.wiget.spinner.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class StringSpinnerAdapter : BaseSpinnerAdapter<String>() {
    override fun getNormalView(position: Int, convertView: View?, parent: ViewGroup): View {
        var proxyConvertView = convertView
        if (proxyConvertView == null) {
            proxyConvertView = TextView(parent.context)
        }
        proxyConvertView as TextView
        proxyConvertView.text = getItem(position)
        // Unlike the highlighting adapter, this leaves text colour and padding at the TextView
        // defaults.
        proxyConvertView.textSize = 15f
        proxyConvertView.gravity = Gravity.CENTER_VERTICAL
        return proxyConvertView
    }

    override fun getSearchView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        searchText: String
    ): View {
        // searchText is ignored here, so matching rows look the same as unfiltered ones.
        return getNormalView(position, convertView, parent)
    }
}
