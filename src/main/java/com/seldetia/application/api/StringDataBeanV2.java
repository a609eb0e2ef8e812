package com.seldetia.application.api;

import com.seldetia.application.bean.base.BaseDataBeanV2;

/**
 * Data 为字符串的结果
 */
public final class StringDataBeanV2 extends BaseDataBeanV2<String> {
}
