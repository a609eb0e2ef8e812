/*
 * Holds one value of type C, set at construction and replaceable later, alongside the RxJava
 * subscribe callback that subclasses must implement.
 */
package com.seldetia.application.util.rxjava.bean;

import io.reactivex.ObservableOnSubscribe;

public abstract class MyOnSubscribe<C> implements ObservableOnSubscribe<C>{

    public MyOnSubscribe(C t) {
        this.setT(t);
    }

    private C t;

    public C getT() {
        return t;
    }

    public void setT(C t) {
        this.t = t;
    }
}
