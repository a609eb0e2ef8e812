/*
 * Task for RxJavaUtil.doInUIThread and its delayed form, optionally carrying a fixed value.
 */
package com.seldetia.application.util.rxjava.bean;

/**
 * 在主线程执行的任务，可带一个值，任务中用getT读取
 */
public abstract class UITask<T> {
    private T t;

    public UITask() {
    }

    public UITask(T t) {
        this.t = t;
    }

    public abstract void doInUIThread();

    public T getT() {
        return t;
    }
}
