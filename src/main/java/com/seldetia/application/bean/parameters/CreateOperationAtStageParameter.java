/*
 * Request body for creating a staged operation record. All its fields are public and it has no
 * behaviour of its own.
 */
package com.seldetia.application.bean.parameters;

public class CreateOperationAtStageParameter {

    public int hospitalId;
    public int hospitalPersionId;
    public int operationTempItemId;
    public String patientsName;
    public String reMark;
    public String sex;
    public String type;

    public String age;
    public String bedNumber;
    public String medicalRecordNumber;
    public int operationItemId;
}
