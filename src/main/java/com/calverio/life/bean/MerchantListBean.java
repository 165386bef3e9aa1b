/*
 * Per-merchant order input: the merchant id plus an optional invoice and remark, which start null.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class MerchantListBean implements Serializable {

    //提交订单用到的变量
    public String merchantId;
    public InvoiceBean invoice = null;

    //订单用户可以填写的变量
    public String remark = null;
    public boolean requiredInvoice = false;
}
