/*
 * Callback base: subclasses must handle success and failure, and the response-string hook does
 * nothing.
 */
package com.seldetia.application.api;

public abstract class MVPApiListener<T> {
    public abstract void onSuccess(T t);

    public abstract void onFail(ErrorResult errorResult);

    public void parseResponseString(String responseString) {
    }
}
