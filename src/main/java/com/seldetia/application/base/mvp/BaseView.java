/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.seldetia.application.base.mvp;

public interface BaseView {
}
