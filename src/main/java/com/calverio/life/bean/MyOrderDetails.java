/*
 * Order detail model with prices, payment state, shipping, invoice and sharing fields, a receipt
 * address, an invoice address and a goods list. The fields are public and there is no logic, so
 * readers must handle null objects. Primitive fields default to 0 or false when not set, which
 * makes an absent value look like a real zero or false.
 */
package com.calverio.life.bean;

import java.util.List;

public class MyOrderDetails {

    /**
     * orderNo : string
     * requiredPayment : true
     * orderStatus : 0
     * totalPrice : 0
     * expressCode : string
     * companyCode : string
     * expressPrice : 0
     * discountPrice :0
     * expressCompany : string
     * expressStatus : 0
     * arrivalDate : string
     * timeleft : 0
     * orderType : 0
     * popupContent : string
     * popupBackgroundImg : string
     * timestamp : 0
     * customerHotline : string
     * payType: string
     * orderIntegral:0
     * goodsList : [{"quantity":0,"specOneText":"string","goodsId":"string","specTwoText":"string","goodsImageSnap":"string","quantity":0,"goodsMarketPrice":0,"goodsName":"string","goodsPrice":0}]
     * receiptAddress : {"province":"string","addressId":"string","city":"string","consigneeName":"string","modTime":0,"address":"string","area":"string","postCode":"string","state":0,"mobile":"string"}
     */

    public String orderNo;
    public boolean requiredPayment;
    public int orderStatus;
    /**
     * Prices are doubles; totalPrice, orderPrice, expressPrice and discountPrice are separate
     * fields, and nothing here derives one from the others.
     */
    public double totalPrice;
    public double orderPrice;
    public String expressCode;
    public String companyCode;
    public double expressPrice;
    public double discountPrice;
    public String couponTitle;
    public String expressCompany;
    /**
     * expressStatus is a String here, while the neighbouring status fields are ints.
     */
    public String expressStatus;
    public String arrivalDate;
    public boolean selectArrivalData;
    public long timeleft;//订单支付剩余时间,单位:毫秒
    public int orderType;
    public String popupContent;
    public String popupBackgroundImg;
    /** 核销状态 */
    public int orderVer;
    /** 核销失败的提示 */
    public String verErrorMsg;
    public long timestamp;
    public String customerHotline;
    public String payType;
    public int orderIntegral;//积分数
    public boolean shareable;//是否分享
    public String shareDescription;
    public String shareIconImg;
    public String shareTitle;
    public String shareUrl;
    public String invoiceTitle;
    public boolean anonymous;
    public String remarks;
    public boolean selectNeedInvoice;
    /**
     * totalQuantity is a String, while each goods entry has an int quantity.
     */
    public String totalQuantity;

    /**
     * Both addresses share the AddressEntity type, and either may be null.
     */
    public AddressEntity receiptAddress;
    public AddressEntity invoiceAddress;
    /**
     * Uses this class's own GoodsListEntity, a separate type from MyOrder.GoodsListEntity even
     * though the fields match.
     */
    public List<MyOrderDetails.GoodsListEntity> goodsList;

    public static class GoodsListEntity {
        /**
         * quantity : 0
         * specOneText : string
         * goodsId : string
         * specTwoText : string
         * goodsImageSnap : string
         * quantity : 0
         * goodsMarketPrice : 0
         * goodsName : string
         * goodsPrice : 0
         */

        public int quantity;
        public String specOneText;
        public String goodsId;
        public String specTwoText;
        public String goodsImageSnap;
        public double goodsMarketPrice;
        public String goodsName;
        public double goodsPrice;
        /** 商品所需积分（core/mine/order/GoodsOrderDetailsAdapter 读取） */
        public double goodsIntegral;
        
        /**
         * An explicit no-argument constructor; the fields keep their defaults until assigned.
         */
        public GoodsListEntity() {

        }
    }
}
