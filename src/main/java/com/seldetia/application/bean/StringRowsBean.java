/*
 * Fixes BaseRowsBeanV2's element type to String and adds no members.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public final class StringRowsBean extends BaseRowsBeanV2<String> {
}
