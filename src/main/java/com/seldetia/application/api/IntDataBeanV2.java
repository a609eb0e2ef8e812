package com.seldetia.application.api;

import com.seldetia.application.bean.base.BaseDataBeanV2;

/**
 * Data 为整数的结果
 */
public final class IntDataBeanV2 extends BaseDataBeanV2<Integer> {
}
