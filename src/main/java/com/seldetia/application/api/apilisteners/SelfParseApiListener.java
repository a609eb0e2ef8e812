/*
 * Listener base with empty onFail and onSuccess, so a subclass overrides only the callbacks it
 * needs, such as parseResponseString.
 */
package com.seldetia.application.api.apilisteners;

import com.seldetia.application.api.ErrorResult;

public abstract class SelfParseApiListener<T> extends MVPApiListener<T> {

    @Override
    public void onFail(ErrorResult errorResult) {
        // do nothing
    }

    @Override
    public void onSuccess(T response) {
        // do nothing
    }
}
