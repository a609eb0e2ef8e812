/*
 * Holds one app-wide serialized publish subject: post pushes any object to current subscribers,
 * and toObservable filters the stream by class and ends it at the owner's ON_DESTROY.
 */
package com.seldetia.application.util.rxbus;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private final Subject mBus;

    private RxBus() {
        // A PublishSubject keeps no history, so objects posted before a subscribe are never seen;
        // serialization lets post be called from several threads.
        mBus = PublishSubject.create().toSerialized();
    }

    /**
     * The nested class is loaded on the first getInstance call, so the JVM creates the single bus
     * lazily and only once.
     */
    private static class Holder{
        private static final RxBus BUS = new RxBus();
    }

    public static RxBus getInstance(){
        return Holder.BUS;
    }
    public void post(Object object){
        mBus.onNext(object);
    }
    public <T> Observable<T> toObservable(LifecycleOwner lifecycleOwner,Class<T> clazz) {
        LifecycleTransformer transformer = AndroidLifecycle.createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY);
        return mBus.ofType(clazz).compose(transformer);
    }
}
