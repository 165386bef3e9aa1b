/*
 * Holds invoice request data in public fields; invoiceType and invoiceContent are int codes whose
 * values this class does not define.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
    public int invoiceType;

    public int invoiceContent;
    //发票抬头
    public String invoiceTitle;
    //纳税人识别码
    public String invoiceDutyNo;
    //邮箱地址
    public String receiveEmail;
}
