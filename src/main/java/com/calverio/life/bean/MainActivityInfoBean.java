/*
 * Holds the full detail of one activity: descriptive text and images, prices and discount text,
 * group-buy state and button labels, status, sponsor and teacher, a share model and two lists of
 * purchase options. Each spec list goes with its title field, specOneTitle or specTwoTitle, and
 * every entry is one selectable option with its own id and price. The outer class and all three
 * nested classes are Serializable, so the whole tree serializes when its lists do. No method
 * derives anything, so agreement between fields such as statusVal and statusTxt, or isGroup and
 * the button texts, rests on whoever fills the object.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class MainActivityInfoBean implements Serializable {


    /**
     * address : string
     * askUrl : string
     * beginTimestamp : string
     * carouselImage : ["string"]
     * contentHtml : string
     * contentLink : string
     * discountPrice : 1
     * discountTxt : string
     * evaluateScore : 1
     * groupPrice : 1
     * guidePrice : 1
     * id : string
     * welfareDiscountTxt: 福利课参与人数
     * isAssure : true
     * isGroup : true
     * groupBtnTxt : 成团按钮  邀请好友参团
     * saleBtnTxt : 拼单按钮  单独购买
     * isOverfull : true
     * isSubjectTeacher : true
     * shareModel : {"caption":"string","details":"string","icon":"string","image":"string","link":"string","type":0}
     * sponsor : string
     * sponsorCustomerId : string
     * statusTxt : string
     * statusVal : string<-未拼团，string<-已拼团未成，string<-已拼团成功，string<-已单独购买，string<-未开售，string<-已结束售
     * teacher : string
     * teacherId : string
     * title : string
     * isGrouped : true
     * specOneList : [{"groupPrice":1,"id":"string","quantity":0,"salePrice":1,"title":"string"}]
     * specOneTitle : string
     * specSmallImage : string
     * specTwoList : [{"id":"string","price":1,"title":"string"}]
     * specTwoTitle : string
     * totalQuantity : 0
     * totalSignCount : 0
     */

    private String address;
    private String askUrl;
    private String beginTimestamp;
    private String contentHtml;
    private String contentLink;
    /**
     * The top-level prices (discountPrice, groupPrice, guidePrice) are Strings, while the prices
     * inside SpecOneListBean and SpecTwoListBean are doubles; code that compares the two must
     * convert one side first.
     */
    private String discountPrice;
    private String discountTxt;     //费用描述

    /**
     * evaluateScore is text, not a number, so it must be parsed before it is used as a score.
     */
    private String evaluateScore;   //5分值
    private String groupPrice;
    private String guidePrice;
    private String id;
    private String welfareDiscountTxt;      //福利课参与人数

    /**
     * Some boolean accessor pairs drop the is prefix and some keep it. isAssure/setAssure,
     * isGrouped/setGrouped, isSigned/setSigned and isSubjectTeacher/setSubjectTeacher expose the
     * JavaBeans properties assure, grouped, signed and subjectTeacher, while isIsGroup/setIsGroup
     * and isIsOverfull/setIsOverfull expose isGroup and isOverfull. Renaming any of these changes
     * the property name that introspection sees.
     */
    private boolean isAssure;       //是补贴费用
    private boolean isGroup;        //是拼课活动
    private String groupBtnTxt;        //成团按钮  邀请好友参团
    private String saleBtnTxt;        //单独购买    单独购买
    private boolean isOverfull;     //是满员活动
    private boolean isSubjectTeacher;
    /**
     * The share payload uses the nested ShareModelBean, a separate type from LiveInfo.ShareBean
     * even though the fields match, so one cannot be assigned to the other without copying field
     * by field.
     */
    private ShareModelBean shareModel;
    private String sponsor;         //主办方
    private String sponsorCustomerId;
    private String statusTxt;
    /**
     * statusVal is an int even though the sample in the class comment shows strings. statusTxt
     * holds its display text, and the two are set independently, so updating one does not update
     * the other.
     */
    private int statusVal;          //用这个参数取名字   未拼团，已拼团未成，已拼团成功，已单独购买，未开售，已结束售
    private String teacher;
    private String teacherId;
    private String title;
    private boolean isGrouped;      //是否已拼课
    /**
     * isSigned has no entry in the sample keys and stays false until setSigned runs.
     */
    private boolean isSigned;      //是否已报名（报名参与人）

    /**
     * totalQuantity is an int but totalSignCount is a String. Comparing them, for example 30
     * against "12", needs Integer.parseInt("12") first, and that call throws on non-numeric text.
     */
    private int totalQuantity;      //总数量
    private String totalSignCount;//参与数量

    private String specOneTitle;
    private String specSmallImage;
    private String specTwoTitle;
    /**
     * carouselImage, specOneList and specTwoList are null until their setters run, and their
     * getters return the stored list itself, not a copy.
     */
    private List<String> carouselImage;
    private List<SpecOneListBean> specOneList;
    private List<SpecTwoListBean> specTwoList;

    public String getAddress() {
        return address;
    }

    public String getAskUrl() {
        return askUrl;
    }

    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    /**
     * A null return means no images were set, and callers must check for it before iterating.
     */
    public List<String> getCarouselImage() {
        return carouselImage;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getContentLink() {
        return contentLink;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTxt() {
        return discountTxt;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public String getGroupBtnTxt() {
        return groupBtnTxt;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getId() {
        return id;
    }

    public String getSaleBtnTxt() {
        return saleBtnTxt;
    }

    public ShareModelBean getShareModel() {
        return shareModel;
    }

    /**
     * Returns the stored option list as is: null if it was never set, and an empty list passes
     * through unchanged.
     */
    public List<SpecOneListBean> getSpecOneList() {
        return specOneList;
    }

    public String getSpecOneTitle() {
        return specOneTitle;
    }

    public String getSpecSmallImage() {
        return specSmallImage;
    }

    public List<SpecTwoListBean> getSpecTwoList() {
        return specTwoList;
    }

    public String getSpecTwoTitle() {
        return specTwoTitle;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSponsorCustomerId() {
        return sponsorCustomerId;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public int getStatusVal() {
        return statusVal;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalSignCount() {
        return totalSignCount;
    }

    public String getWelfareDiscountTxt() {
        return welfareDiscountTxt;
    }

    public boolean isAssure() {
        return isAssure;
    }

    public boolean isGrouped() {
        return isGrouped;
    }

    public boolean isIsGroup() {
        return isGroup;
    }

    public boolean isIsOverfull() {
        return isOverfull;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public boolean isSubjectTeacher() {
        return isSubjectTeacher;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAskUrl(String askUrl) {
        this.askUrl = askUrl;
    }

    public void setAssure(boolean assure) {
        isAssure = assure;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setCarouselImage(List<String> carouselImage) {
        this.carouselImage = carouselImage;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountTxt(String discountTxt) {
        this.discountTxt = discountTxt;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public void setGroupBtnTxt(String groupBtnTxt) {
        this.groupBtnTxt = groupBtnTxt;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public void setGrouped(boolean grouped) {
        isGrouped = grouped;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGroup(boolean group) {
        isGroup = group;
    }

    public void setIsOverfull(boolean overfull) {
        isOverfull = overfull;
    }

    public void setSaleBtnTxt(String saleBtnTxt) {
        this.saleBtnTxt = saleBtnTxt;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public void setSpecOneList(List<SpecOneListBean> specOneList) {
        this.specOneList = specOneList;
    }

    public void setSpecOneTitle(String specOneTitle) {
        this.specOneTitle = specOneTitle;
    }

    public void setSpecSmallImage(String specSmallImage) {
        this.specSmallImage = specSmallImage;
    }

    public void setSpecTwoList(List<SpecTwoListBean> specTwoList) {
        this.specTwoList = specTwoList;
    }

    public void setSpecTwoTitle(String specTwoTitle) {
        this.specTwoTitle = specTwoTitle;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSponsorCustomerId(String sponsorCustomerId) {
        this.sponsorCustomerId = sponsorCustomerId;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public void setStatusVal(int statusVal) {
        this.statusVal = statusVal;
    }

    public void setSubjectTeacher(boolean subjectTeacher) {
        isSubjectTeacher = subjectTeacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setTotalSignCount(String totalSignCount) {
        this.totalSignCount = totalSignCount;
    }

    public void setWelfareDiscountTxt(String welfareDiscountTxt) {
        this.welfareDiscountTxt = welfareDiscountTxt;
    }

    /**
     * Share payload for this activity. Its fields mirror the shareModel sample in the outer class
     * comment, and each accessor touches one field.
     */
    public static class ShareModelBean implements Serializable {
        /**
         * caption : string
         * details : string
         * icon : string
         * image : string
         * link : string
         * type : 0
         */

        private String caption;
        private String details;
        private String icon;
        private String image;
        private String link;
        /**
         * type accepts any int; nothing here limits it to the sample values.
         */
        private int type;

        public String getCaption() {
            return caption;
        }

        public String getDetails() {
            return details;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * groupPrice : 1
     * id : string
     * quantity : 0
     * salePrice : 1
     * title : string
     */
    public static class SpecOneListBean implements Serializable {

        /**
         * Each entry in specOneList is one option carrying both a group price and a standalone
         * sale price plus its own quantity, so which price applies depends on the buying mode the
         * caller picks.
         */
        private double groupPrice;      //拼课价格
        private String id;
        /**
         * quantity is a primitive int that reads 0 when unset, which cannot be told apart from an
         * explicit 0.
         */
        private int quantity;
        private double salePrice;       //单独课价格
        private String title;

        public double getGroupPrice() {
            return groupPrice;
        }

        public String getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public String getTitle() {
            return title;
        }

        public void setGroupPrice(double groupPrice) {
            this.groupPrice = groupPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * id : string
     * price : 1
     * title : string
     */
    public static class SpecTwoListBean implements Serializable {

        /**
         * Each entry in specTwoList is one option; unlike SpecOneListBean it has a single price
         * and no quantity.
         */
        private String id;
        /**
         * price defaults to 0.0 when unset, so a zero here does not show by itself that a price
         * was supplied.
         */
        private double price;           //价格
        private String title;

        public String getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
