/*
 * Generic request body that pairs one record Id with its list of detail items.
 */
package com.seldetia.application.bean.parameters;

import java.util.List;

public class CreateCommonParameter<T> {
    public int Id;
    public List<T> Details;

}
