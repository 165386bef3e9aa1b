/*
 * Models a product details page with top-level price, stock and text fields, a GoodsBean with
 * names, images and share data, and two spec lists. Each option in the first spec list has its own
 * SkuBean with prices, stock and shipping, while the second list gives only a name and a price.
 * The sample pairs sepcOneListTitle with specOneList and specTwoListTitle with specTwoList. Every
 * nested type is Serializable, so the whole bean can be serialized.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class GoodDtailBean implements Serializable {

    /**
     * expressPrice : 4
     * specTwoList : [{"specId":"ssspec11111","specName":"11白色-绒布款","specPrice":5555},{"specId":"ssspec22222","specName":"水手服-绒布款","specPrice":5555}]
     * minMarketPrice : 520
     * totalStock : 1011
     * priceRange : 1111.0 - 5555.0
     * goods : {"goodsId":"goods_0001","shareDesc":"test2323---shareDesc","goodsName":"--【萌樱】 【预售】猫爪杯12种款式 双耳带盖陶瓷杯创意可爱早餐杯水杯","specTwoListTitle":"类别","sepcOneListTitle":"尺码"}
     * specOneList : [{"specId":"ssspec001","sku":{"skuId":"skuCCC0001","expressFree":true,"expressType":0,"markPrice":520,"salePrice":520,"quantity":511,"expressPrice":0},"specName":"S-44"},{"specId":"ssspec002","sku":{"skuId":"skuCCC0002","expressFree":false,"expressType":1,"markPrice":520,"salePrice":500,"quantity":500,"expressPrice":4},"specName":"M-67"}]
     * goodsPrice : 版本3（活动）
     * goodsType : 3
     */

    public String expressPrice;
    /**
     * minMarketPrice and goodsPrice are Strings, like expressPrice above, and the sample's
     * goodsPrice holds a label rather than a number. SkuBean keeps its own expressPrice as a
     * double.
     */
    public String minMarketPrice;
    /**
     * In the sample, totalStock is 1011, which equals the sum of the spec-one sku quantities, 511
     * + 500.
     */
    public int totalStock;
    /**
     * A preformatted string, 1111.0 - 5555.0 in the sample, rather than a pair of numbers.
     */
    public String priceRange;
    public GoodsBean goods;
    public String goodsPrice;
    public int goodsType;
    public List<SpecTwoListBean> specTwoList;
    public List<SpecListOneBean> specOneList;
    /** 售价 */
    public double salePrice;
    /** 所需积分 */
    public double saleIntegral;
    /** 商品说明 */
    public String goodsDesc;
    /** 配送说明 */
    public String shipDesc;
    /** 图文详情页地址 */
    public String detailLink;
    /** 保养说明页地址 */
    public String maintainLink;
    /** 商家页地址 */
    public String merchantLink;
    /** 是否已兑换 */
    public boolean isPurchased;
    /** 是否限购 */
    public boolean limitPurchase;

    public static class GoodsBean implements Serializable {
        /**
         * goodsId : goods_0001
         * shareDesc : test2323---shareDesc
         * goodsName : --【萌樱】 【预售】猫爪杯12种款式 双耳带盖陶瓷杯创意可爱早餐杯水杯
         * specTwoListTitle : 类别
         * sepcOneListTitle : 尺码
         */

        public String goodsId;
        public String shareDesc;
        public String goodsName;
        public String sepcOneListTitle;
        public String specTwoListTitle;
        public String shareImage;
        /** 分享标题、链接与商品图片（core/mine/mall/ShopProductActivity 读取） */
        public String shareCaption;
        public String shareLink;
        /**
         * An array rather than a List, and null when unset.
         */
        public String[] goodsImage;

    }

    public static class SpecTwoListBean implements Serializable {
        /**
         * specId : ssspec11111
         * specName : 11白色-绒布款
         * specPrice : 5555
         */

        public String specId;
        public String specName;
        public double specPrice;
    }

    public static class SpecListOneBean implements Serializable {
        /**
         * specId : ssspec001
         * sku : {"skuId":"skuCCC0001","expressFree":true,"expressType":0,"markPrice":520,"salePrice":520,"quantity":511,"expressPrice":0}
         * specName : S-44
         */

        public String specId;
        public SkuBean sku;
        public String specName;

        public static class SkuBean implements Serializable {
            /**
             * skuId : skuCCC0001
             * expressFree : true
             * expressType : 0
             * markPrice : 520.0
             * salePrice : 520.0
             * quantity : 511
             * expressPrice : 0
             */

            public String skuId;
            /**
             * In the sample, the expressFree sku has expressType 0 and expressPrice 0, while the
             * other sku has expressType 1 and expressPrice 4.
             */
            public boolean expressFree;
            public int expressType;
            public String imageSnap;
            public double markPrice;
            public double salePrice;
            public int quantity;
            public double expressPrice;
            /** 该规格所需积分（core/mine/mall/SpeciShowSelectActivity 显示价格时读取） */
            public double saleIntegral;
        }
    }
}
