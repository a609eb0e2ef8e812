/*
 * Runs the subscription on the IO scheduler and delivers items on the Android main thread; apply
 * it through compose.
 */
package com.seldetia.application.util.rxjava

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Title: TransformerThreadIO2Main
 * @Package com.seldetia.application.util.rxjava
 * @Description: 异步线程到主线程
 */
class TransformerThreadIO2Main<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn applies no matter where it sits in the chain, while observeOn only moves the
        // operators after it.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
