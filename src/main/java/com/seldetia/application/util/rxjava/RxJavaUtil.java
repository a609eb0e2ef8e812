/*
 * Runs task callbacks on a chosen RxJava scheduler. Each call subscribes at once and returns
 * nothing that could dispose the work.
 */
package com.seldetia.application.util.rxjava;

import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.seldetia.application.util.rxjava.bean.IOTask;
import com.seldetia.application.util.rxjava.bean.UITask;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：任务在主线程或IO线程执行
 */
public class RxJavaUtil {

    public static <T> void doInUIThread(UITask<T> uiTask) {
        // subscribeOn with the main scheduler makes the action itself run on the main thread.
        Completable.fromAction(uiTask::doInUIThread)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static <T> void doInUIThreadDelay(UITask<T> uiTask, long delay, TimeUnit unit) {
        // The task runs once on the main thread after the delay ends.
        Completable.timer(delay, unit, AndroidSchedulers.mainThread())
                .subscribe(uiTask::doInUIThread);
    }

    public static <T> void doInIOThread(IOTask<T> ioTask) {
        Completable.fromAction(ioTask::doInIOThread)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static <T> void executeRxTask(CommonRxTask<T> rxTask) {
        // doInUIThread runs only after doInIOThread finishes without throwing, and the subscribe
        // gives no error callback.
        Completable.fromAction(rxTask::doInIOThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxTask::doInUIThread);
    }
}
