/*
 * Passes only the first item of each one-second window downstream, timing the windows on the
 * Android main thread.
 */
package com.seldetia.application.util.rxjava

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * @Title: ClickTransformer
 * @Package com.seldetia.application.util.rxjava
 * @Description: 点击事件防抖
 */
class ClickTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // For example, taps at 0, 0.4 and 1.2 s emit only those at 0 and 1.2 s.
        return upstream.throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
    }
}
