/*
 * Holds one approval step as four public strings; even the audit time is plain text.
 */
package com.seldetia.application.bean.consignment;

public class ProcessBean {
    public String WfUserName;                    //审批人
    public String InstanceStepName;            //节点名称
    public String WfOpinion;                        //审批意见
    public String WfAuditTime;              //审核时间
}
