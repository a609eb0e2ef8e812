package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseDataBeanV2;

/**
 * Boolean型异步返回结果bean
 */
public final class BooleanDataBeanV2 extends BaseDataBeanV2<Boolean> {

}
