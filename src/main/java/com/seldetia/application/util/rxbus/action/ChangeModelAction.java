/*
 * Bus event holding one int value, set once by its constructor.
 */
package com.seldetia.application.util.rxbus.action;

public class ChangeModelAction {
    public int value;

    public ChangeModelAction(int value) {
        this.value = value;
    }
}
