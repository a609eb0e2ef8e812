/*
 * Immutable pair of a required title and an optional, nullable content.
 */
package com.seldetia.application.bean

data class Common2StringBean(
        val title: String,
        val content: String?
)
