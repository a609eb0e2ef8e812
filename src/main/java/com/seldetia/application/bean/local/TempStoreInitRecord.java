/*
 * Maps one temp-store initialisation record per bill to the TempStoreInitRecord table through
 * xUtils. It stores the bill type and id, three int counters, an updated-time string, and flags
 * for upload, init and change state.
 */
package com.seldetia.application.bean.local;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TempStoreInitRecord")
public class TempStoreInitRecord {
    @Column(name = "Id", isId = true, autoGen = true)
    public int Id;
    @Column(name = "BillType")
    public int BillType;
    @Column(name = "Mx")
    public int Mx;
    @Column(name = "Mn")
    public int Mn;
    @Column(name = "HaveUploadedResult")
    public boolean HaveUploadedResult;
    @Column(name = "HaveInited")
    public boolean HaveInited;
    @Column(name = "Ctn")
    public int Ctn;
    @Column(name = "UpdatedTime")
    public String UpdatedTime;
    @Column(name = "BillId")
    public int BillId;
    /**
     * New instances start flagged as changed and not yet uploaded for exceptions; rows read from
     * storage take the stored values instead.
     */
    @Column(name = "ScanRecordHaveChanged")
    public boolean ScanRecordHaveChanged = true;
    @Column(name = "HaveUploadedExceptionResult")
    public boolean HaveUploadedExceptionResult = false;

}
