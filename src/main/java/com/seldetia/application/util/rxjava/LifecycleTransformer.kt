/*
 * Ends an upstream Observable when the owner's lifecycle reaches a chosen event, ON_DESTROY by
 * default, by composing a lifecycle transformer built from the owner.
 */
package com.seldetia.application.util.rxjava

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * @Title: LifecycleTransformer
 * @Package com.seldetia.application.util.rxjava
 * @Description: 解绑生命周期
 */
class LifecycleTransformer<T> @JvmOverloads constructor(private val owner: LifecycleOwner,
                              private val lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY)
    : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // A new provider is built on every apply call, and bindUntilEvent completes the stream
        // once lifecycleEvent is emitted.
        val lifecycleTransformer = AndroidLifecycle.createLifecycleProvider(owner)
                .bindUntilEvent<T>(lifecycleEvent)
        return upstream.compose(lifecycleTransformer)
    }
}
