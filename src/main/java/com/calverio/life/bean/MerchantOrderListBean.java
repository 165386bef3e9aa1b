/*
 * Holds one merchant's part of an order. Public fields carry the merchant id, the goods list and
 * the totals shown, and they are read and written directly. Private fields with accessors hold
 * what the user fills in: invoice choices and a message.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantOrderListBean implements Serializable{

    //提交订单用到的变量
    public String merchantId;

    public List<GoodsListBean> goodsList;

    //订单中展示的变量
    public String merchantName;
    public double orderPrice;
    public int orderType;
    public int totalQuantity;
    public double totalPrice;
    public boolean expressFree;
    public double expressPrice;
    /**
     * Nothing here derives orderPrice, totalPrice or totalQuantity from goodsList, so they hold
     * whatever values were assigned.
     */
    public double orderIntegral;

    //订单用户可以填写的变量
    private boolean needInvoice = false;//设为false不需要发票
    private int typeInvoice = 1;//1个人2公司单位
    private int typeContentInvoice = 1;//1商品明细2办公用品
    private String numInvoice;
    private String nameInvoice;
    private String emailInvoice;
    private String message;


    public String getEmailInvoice() {
        return emailInvoice;
    }

    public String getMessage() {
        return message;
    }

    public String getNameInvoice() {
        return nameInvoice;
    }

    public String getNumInvoice() {
        return numInvoice;
    }

    public int getTypeContentInvoice() {
        return typeContentInvoice;
    }

    public int getTypeInvoice() {
        return typeInvoice;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }

    public void setEmailInvoice(String emailInvoice) {
        this.emailInvoice = emailInvoice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNameInvoice(String nameInvoice) {
        this.nameInvoice = nameInvoice;
    }

    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setNumInvoice(String numInvoice) {
        this.numInvoice = numInvoice;
    }

    public void setTypeContentInvoice(int typeContentInvoice) {
        this.typeContentInvoice = typeContentInvoice;
    }

    public void setTypeInvoice(int typeInvoice) {
        this.typeInvoice = typeInvoice;
    }
}
