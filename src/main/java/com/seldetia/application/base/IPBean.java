/*
 * Database row for the IPBean table. Id is the primary key and is set by the caller, since autoGen
 * is false.
 */
package com.seldetia.application.base;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IPBean")
public class IPBean {
    /**
     * 主键 id
     */
    @Column(name = "Id", isId = true, autoGen = false)
    public String Id;

    @Column(name = "Name")
    public String Name;

    @Column(name = "Value")
    public String Value;

}
