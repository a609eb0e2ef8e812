/*
 * Kotlin extensions for blank-string checks, showing and hiding views, resizing, and single-side
 * padding and text colour access.
 */
package com.seldetia.application.wiget.spinner.utils

import android.view.View
import android.widget.TextView

// 判断字符串是否为空
fun String?.isEmpty(): Boolean {
    // Null and whitespace-only strings both count as empty. For example, "  " trims to length 0
    // and returns true.
    if (this == null) {
        return true
    }
    return this.trim().length == 0
}

fun View.show() {
    this.visibility = View.VISIBLE
}


fun View.gone() {
    this.visibility = View.GONE
}

fun View.setSize(width: Int, height: Int) {
    // The view must already have layoutParams, and assigning them back makes the view request a
    // new layout.
    val params = layoutParams
    params.width = width
    params.height = height
    layoutParams = params
}

var View.leftPadding: Int
    get() = paddingLeft
    set(padding) {
        // Each padding setter reads the current values of the other three sides, so only one side
        // changes.
        this.setPadding(padding, this.paddingTop, this.paddingRight, this.paddingBottom)
    }


var View.topPadding: Int
    get() = paddingTop
    set(padding) {
        this.setPadding(this.paddingLeft, padding, this.paddingRight, this.paddingBottom)
    }

var View.rightPadding: Int
    get() = paddingRight
    set(padding) {
        this.setPadding(this.paddingLeft, this.paddingTop, padding, this.paddingBottom)
    }

var View.bottomPadding: Int
    get() = paddingBottom
    set(padding) {
        this.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, padding)
    }

var TextView.textColor: Int
    get() = currentTextColor
    set(colorId) {
        this.setTextColor(colorId)
    }

var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(colorId) {
        this.setHintTextColor(colorId)
    }
