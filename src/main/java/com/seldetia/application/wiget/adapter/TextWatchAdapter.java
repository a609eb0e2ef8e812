/*
 * Implements all three TextWatcher callbacks as no-ops, so a subclass such as SpinnerEditText's
 * watcher overrides only the one it needs.
 */
package com.seldetia.application.wiget.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher空实现，使用时只重写需要的方法
 */
public class TextWatchAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
