/*
 * Immutable event payload with a numeric code and an optional alias.
 */
package com.seldetia.application.util.rxbus.action

data class JPushRetryAction(@JvmField val code: Long, @JvmField val alias: String?)
