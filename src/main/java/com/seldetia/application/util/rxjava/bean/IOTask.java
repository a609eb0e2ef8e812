/*
 * Task for RxJavaUtil.doInIOThread whose value is fixed by the constructor.
 */
package com.seldetia.application.util.rxjava.bean;

/**
 * 在IO线程执行的任务，带一个值，任务中用getT读取
 */
public abstract class IOTask<T> {
    private T t;

    public IOTask(T t) {
        this.t = t;
    }

    public abstract void doInIOThread();

    public T getT() {
        return t;
    }
}
