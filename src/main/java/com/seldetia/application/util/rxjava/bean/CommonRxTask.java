/*
 * Task pair for RxJavaUtil.executeRxTask, with one value field that both halves can read and
 * write.
 */
package com.seldetia.application.util.rxjava.bean;

/**
 * 先在IO线程执行doInIOThread，完成后在主线程执行doInUIThread；
 * 两步之间可用setT/getT传递一个值
 */
public abstract class CommonRxTask<T> {
    private T t;

    public CommonRxTask() {
    }

    public CommonRxTask(T t) {
        this.t = t;
    }

    public abstract void doInIOThread();

    public abstract void doInUIThread();

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
