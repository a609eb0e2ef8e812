/*
 * Empty class whose nested container fixes RowsListContainer's type argument to it.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

public class OutApplyPandect {
    public static class OutPandectContainer extends RowsListContainer<OutApplyPandect>{

    }
}
