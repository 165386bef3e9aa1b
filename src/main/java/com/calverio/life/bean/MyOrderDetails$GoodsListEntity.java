package com.calverio.life.bean;

public class MyOrderDetails$GoodsListEntity {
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
         * Same as the implicit default; adding any other constructor would need this one kept for
         * no-argument creation.
         */
        public MyOrderDetails$GoodsListEntity() {

        }
    }
