/*
 * Serializable order-confirmation data in public fields: merchant order lists, an address, price
 * figures as doubles and a total quantity.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopSureOrderBean implements Serializable {
    public List<MerchantOrderListBean> merchantOrderList;
    public double totalPrice;
    public String invoiceIntro;
    public AddressEntity address;
    public double orderIntegral;
    public double expressPrice;
    public double orderPrice;
    public int totalQuantity;
}
