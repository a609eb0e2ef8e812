/*
 * Holds a review record tied to RelateId as public fields only, with no behavior. Most fields come
 * in groups for one item: a Has flag, an IsIn flag and an Out text. Other fields pair a flag with
 * a remark, and WfStatus gives a workflow status. SupplierDataBean binds BaseDataBeanV2 to this
 * type.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier;

import com.seldetia.application.bean.base.BaseDataBeanV2;

public class DataReviewInfo {

    public long Id;
    public long RelateId;
    public int Type;
    public boolean IsFullFile;
    public String FullFileRemark;
    public boolean IsApprovel;
    public String ApprovelRemark;
    public boolean HasContract;
    public boolean IsInContract;
    public String OutContract;
    public boolean HasCounterpartSeal;
    public boolean HasSecondCert;
    public boolean IsInSecondCert;
    public String OutSecondCertTime;
    public boolean HasTaxpayerCertificate;
    public boolean IsInTaxpayerCertificate;
    public String OutTaxpayerCertificateDate;
    public boolean HasBusLic;
    public boolean IsInBusLic;
    public String OutBusLicTime;
    public boolean HasSalesIDCardCop;
    public boolean IsInSalesIDCard;
    public String OutSalesIDCard;
    public boolean HasSalesAuth;
    public boolean IsInSalesAuth;
    public String OutSalesAuthTime;
    public boolean HasMedicProLic;
    public boolean IsInMedicProLic;
    public String OutMedicProLicTime;
    public boolean HasMedicBusLic;
    public boolean IsInMedicBusLic;
    public String OutMedicBusLicTime;
    public boolean HasMedicInstituLic;
    public boolean IsInMedicInstituLic;
    public String OutMedicInstituLicTime;
    public boolean HasMedicReg;
    public boolean IsInMedicReg;
    public String OutMedicRegTime;
    public boolean HasMedicBackUp;
    public boolean IsInclude;
    public String IncludeRemark;
    public boolean IsInValid;
    public String InValidRemark;
    public int WfStatus;


    /**
     * Binds BaseDataBeanV2 to DataReviewInfo without adding members.
     */
    public static class SupplierDataBean extends BaseDataBeanV2<DataReviewInfo> {
    }

}
