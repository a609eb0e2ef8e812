/*
 * Holds a model and view pair; setVM assigns both, then calls onStart so subclasses can use them.
 */
package com.seldetia.application.base.mvp

abstract class BasePresenter<M, V> {
    @JvmField
    protected var mModel: M? = null
    @JvmField
    protected var mView: V? = null

    fun setVM(v: V, m: M) {
        mView = v
        mModel = m
        onStart()
    }

    abstract fun onStart()

    fun onDestroy() {}
}
