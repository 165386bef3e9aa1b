/*
 * Collects an order before it is sent: the caller sets each value through a setter and the form is
 * written out whole, since there are no getters. Nothing here computes or checks a value, so
 * amount and quantity are stored as given and are not derived from the goods in list.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单的表单 (MessageTask.submitOrder1 以 JSON 发送): 金额, 下单人, 发票, 匿名, 送达日期, 数量, 留言, 地址, 商品.
 */
public class UOrderConfirmForm implements Serializable {

    private float amount;
    private String customerId;
    private String customerName;
    private String invoiceTitle;
    /**
     * A short, unlike the int flags isInvoice and orderType.
     */
    private short isAnonymous;
    private int isInvoice;
    private int orderType;
    /**
     * Kept as text; no date format is checked here.
     */
    private String arivedDate;
    private int quantity;
    private String userMessage;
    /**
     * Left null if setList is never called.
     */
    private List<UOrderGoodsForm> list;
    private String addressId;
    /**
     * Stored independently of invoiceTitle and isInvoice; no rule here ties them together.
     */
    private String fnInvoiceContent;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setIsAnonymous(short isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setArivedDate(String arivedDate) {
        this.arivedDate = arivedDate;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setList(List<UOrderGoodsForm> list) {
        this.list = list;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setFnInvoiceContent(String fnInvoiceContent) {
        this.fnInvoiceContent = fnInvoiceContent;
    }
}
